/*
 * Wraps AnimatedVectorDrawableCompat.create; callers get null back when the resource can't be
 * inflated as an animated vector.
 */
package com.elnevan.crop.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Loads an animated vector on releases whose platform can't inflate one (before API 21).
 */
public class DrawableLoader {
    public static Drawable load(Context context, int resId) {
        return AnimatedVectorDrawableCompat.create(context, resId);
    }
}
