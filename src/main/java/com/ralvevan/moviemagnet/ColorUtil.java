/*
 * Colour helpers for choosing a text contrast and a darker shade of a colour.
 */
package com.ralvevan.moviemagnet;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public class ColorUtil {

    /**
     * True when dark text reads better on the colour, by its perceived brightness.
     */
    public static boolean isColorLight(@ColorInt int color) {
        // Weighted sum of the channels, scaled to 0..1: pure white gives 1.0 and pure red 0.299,
        // so red counts as dark.
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return brightness >= 0.5;
    }

    /**
     * The same hue at 80% of its value, as used for the status bar.
     */
    @ColorInt
    public static int darkenColor(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
