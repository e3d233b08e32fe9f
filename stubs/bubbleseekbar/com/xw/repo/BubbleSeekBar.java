/*
 * Draws no bubble and ignores the library's own XML attributes, which the real BubbleSeekBar reads
 * for its range and look.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the BubbleSeekBar library, which no registry serves: a plain SeekBar, whose
 * getProgress() and setProgress(int) are what the search screen calls.
 */
public class BubbleSeekBar extends SeekBar {

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
