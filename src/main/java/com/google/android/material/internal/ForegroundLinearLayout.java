/*
 * Adds a foreground layer to a LinearLayoutCompat. The drawable comes from android:foreground at
 * inflation or from setForeground later, and stays wired to the view's state, hotspot, jump and
 * invalidation callbacks. Layout and size changes only set foregroundBoundsChanged; the next
 * draw() turns that into bounds from the view size, the padding when foregroundInPadding is false,
 * and foregroundGravity. Setting a foreground or a gravity requests a layout, which leads back
 * into that path.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Draws one foreground drawable over its content, placed by foregroundGravity. The bounds are
 * cached and recomputed in draw() only while foregroundBoundsChanged is set.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {
    private Drawable foreground;
    /**
     * Scratch rectangles reused on every bounds recompute, so draw() allocates nothing: selfBounds
     * is the container and overlayBounds the gravity result handed to setBounds.
     */
    private final Rect selfBounds;
    private final Rect overlayBounds;
    private int foregroundGravity;
    /**
     * Read only when the bounds are recomputed, so a direct change shows after the next layout or
     * size change, since it doesn't set foregroundBoundsChanged.
     */
    protected boolean foregroundInPadding;
    /**
     * Starts false, is raised by onLayout and onSizeChanged, and is lowered by draw().
     */
    boolean foregroundBoundsChanged;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.selfBounds = new Rect();
        this.overlayBounds = new Rect();
        // By default the foreground stretches over the whole area.
        this.foregroundGravity = Gravity.FILL;
        this.foregroundInPadding = true;
        this.foregroundBoundsChanged = false;
        // The defaults set above are what the reads fall back to when the XML leaves an attribute
        // out; defStyle is passed as the default style attribute, and no default style resource is
        // used.
        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        // Stored raw here, without the START and TOP defaults that setForegroundGravity adds.
        this.foregroundGravity = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            // foregroundInPadding is only read in draw(), so setting the drawable before the flag
            // is read from the XML changes nothing.
            this.setForeground(d);
        }

        // True makes the foreground cover the whole view, padding included. False keeps it inside
        // the padding.
        this.foregroundInPadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // The TypedArray goes back for reuse and must not be read after this.
        a.recycle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawableHotspotChanged(float x, float y) {
        // Passes the touch point on so a ripple foreground starts where the view was touched;
        // setHotspot needs API 21, which the TargetApi annotation covers.
        super.drawableHotspotChanged(x, y);
        Drawable foreground = this.foreground;
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }

    }

    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable foreground = this.foreground;
        if (foreground != null) {
            // Skips any running state transition so the foreground matches the view's state at
            // once, as the base class does for the background.
            foreground.jumpToCurrentState();
        }

    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable foreground = this.foreground;
        // A drawable that isn't stateful ignores state, so setState is skipped for it.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(this.getDrawableState());
        }

    }

    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations and scheduled frames coming from the foreground drawable
        // would be rejected for this view.
        return super.verifyDrawable(who) || who == this.foreground;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR-ing keeps a pending recompute from being cleared by a later layout pass that reports
        // no change before draw runs.
        this.foregroundBoundsChanged |= changed;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change always moves the area the foreground covers, so it marks the bounds
        // unconditionally.
        this.foregroundBoundsChanged = true;
    }

    public void draw(Canvas canvas) {
        // Content is drawn first so the foreground lands on top of it.
        super.draw(canvas);
        Drawable foreground = this.foreground;
        if (foreground != null) {
            // Recompute the foreground bounds only after a layout or size change
            if (this.foregroundBoundsChanged) {
                // Cleared before recomputing. The bounds then stay cached until the next layout or
                // size change.
                this.foregroundBoundsChanged = false;
                Rect selfBounds = this.selfBounds;
                Rect overlayBounds = this.overlayBounds;
                // The canvas is in view-local coordinates, so the rectangle starts at 0,0 rather
                // than at getLeft/getTop.
                int w = this.getRight() - this.getLeft();
                int h = this.getBottom() - this.getTop();
                if (this.foregroundInPadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom());
                }

                // With FILL the result equals selfBounds. Otherwise the intrinsic size is placed
                // inside it: a 24x24 drawable with CENTER in a 100x60 view gets 38,18,62,42.
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            // Drawn on every frame the view draws, whether or not the bounds were just recomputed.
            foreground.draw(canvas);
        }

    }

    public void setForegroundGravity(int foregroundGravity) {
        // The comparison uses the raw argument, before the defaults below are added.
        if (this.foregroundGravity != foregroundGravity) {
            // Default to start when no horizontal gravity is given
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }

            // Default to top when no vertical gravity is given
            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }

            // With those defaults, CENTER_HORIZONTAL alone gains TOP, and 0 becomes START|TOP.
            this.foregroundGravity = foregroundGravity;
            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }

            this.requestLayout();
        }

    }

    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (this.foreground != drawable) {
            if (this.foreground != null) {
                // Detach the old drawable so its invalidations and scheduled frames stop reaching
                // this view.
                this.foreground.setCallback(null);
                this.unscheduleDrawable(this.foreground);
            }

            this.foreground = drawable;
            if (drawable != null) {
                // Drawing must be enabled for draw() to run at all. A null foreground turns it
                // back off.
                this.setWillNotDraw(false);
                // With the view as callback, the drawable's invalidateSelf and scheduled frames
                // come back to this view and pass verifyDrawable.
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    // Bring the new drawable to the current view state now instead of waiting for
                    // the next state change.
                    drawable.setState(this.getDrawableState());
                }

                if (this.foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                this.setWillNotDraw(true);
            }

            // requestLayout gives onLayout the chance to mark the bounds for recompute, and
            // invalidate schedules the redraw that shows the new drawable or drops the old one.
            this.requestLayout();
            this.invalidate();
        }

    }

    public Drawable getForeground() {
        return this.foreground;
    }
}
