/*
 * Window transition that clips views with a circle centred on a point set by the caller.
 * setPosition, setRadius and setColor must be called before the transition runs. onAppear grows
 * the circle from 0 to radius while a colour tint fades out; onDisappear does the reverse; both
 * build their animation through reveal.
 */
package com.ralvevan.moviemagnet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * Reveals appearing views with a circle growing from position (window coordinates) to radius, and
 * hides disappearing ones with the circle shrinking back. A tint of the given colour covers each
 * view while it is hidden and fades as the circle opens.
 */
public class CircularReveal extends Visibility {

    private int[] position = new int[2];
    private float radius;
    private int color = Color.TRANSPARENT;

    public void setPosition(int[] position) {
        this.position = position;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return reveal(view, 0, radius, 255, 0);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return reveal(view, radius, 0, 0, 255);
    }

    private Animator reveal(final View view, float fromRadius, float toRadius, int fromAlpha, int toAlpha) {
        int[] origin = new int[2];
        // Turns the window position into the view's own coordinates: a position of (540, 900) with
        // the view at (0, 300) centres the circle at (540, 600).
        view.getLocationInWindow(origin);
        final ColorDrawable tint = new ColorDrawable(color);
        tint.setBounds(0, 0, view.getWidth(), view.getHeight());
        // The overlay is drawn above the view's content, so the view's own background is left
        // untouched.
        view.getOverlay().add(tint);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ViewAnimationUtils.createCircularReveal(view, position[0] - origin[0], position[1] - origin[1], fromRadius, toRadius),
                ObjectAnimator.ofInt(tint, "alpha", fromAlpha, toAlpha));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the tint whether the circle opened or closed; after a disappear it would
                // otherwise stay as a fully opaque cover.
                view.getOverlay().remove(tint);
            }
        });
        return set;
    }
}
