/*
 * Glide target that puts a loaded bitmap into any view and passes a colour taken from it to
 * setColor, which subclasses supply. Glide calls onLoadStarted, then onResourceReady or
 * onLoadCleared. Each of these ends in setDrawable, which uses the image slot for an ImageView and
 * the background for any other view. getCurrentDrawable reads back that same slot, so a transition
 * can start from whatever is shown.
 */
package com.ralvevan.moviemagnet;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a loaded bitmap in the view (an ImageView's image, any other view's background), the
 * placeholder while loading and when cleared, and hands the bitmap's dominant colour to setColor.
 */
public abstract class BitmapTarget extends ViewTarget<View, Bitmap> implements Transition.ViewAdapter {

    public BitmapTarget(View view) {
        super(view);
    }

    public abstract void setColor(int color);

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
        // A transition that returns false has not set the drawable itself, so the bitmap is set
        // directly; with no transition it is set at once.
        if (transition == null || !transition.transition(resource, this))
            setDrawable(new BitmapDrawable(view.getResources(), resource));
        // Palette's generate runs on this thread for every ready bitmap; DKGRAY is used when no
        // dominant swatch is found.
        setColor(Palette.from(resource).generate().getDominantColor(Color.DKGRAY));
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(drawable);
        else
            view.setBackground(drawable);
    }
}
