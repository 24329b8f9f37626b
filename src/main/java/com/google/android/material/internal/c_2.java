package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Draws one foreground drawable over its content, placed by the gravity in t. The bounds are
 * cached and recomputed in draw() only while v is set.
 */
public class c_2 extends LinearLayoutCompat {
    private Drawable q;
    private final Rect r_2;
    private final Rect s;
    private int t;
    protected boolean u;
    boolean v;

    public c_2(Context context) {
        this(context, (AttributeSet)null);
    }

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.r_2 = new Rect();
        this.s = new Rect();
        // 119 is Gravity.FILL, so by default the foreground stretches over the whole area.
        this.t = 119;
        this.u = true;
        this.v = false;
        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        this.t = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.t);
        Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            this.setForeground(d);
        }

        // True makes the foreground cover the whole view, padding included. False keeps it inside
        // the padding.
        this.u = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        a.recycle();
    }

    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable foreground = this.q;
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }

    }

    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable foreground = this.q;
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }

    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable foreground = this.q;
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(this.getDrawableState());
        }

    }

    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations and scheduled frames coming from the foreground drawable
        // would be rejected for this view.
        return super.verifyDrawable(who) || who == this.q;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR-ing keeps a pending recompute from being cleared by a later layout pass that reports
        // no change before draw runs.
        this.v |= changed;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.v = true;
    }

    public void draw(Canvas canvas) {
        // Content is drawn first so the foreground lands on top of it.
        super.draw(canvas);
        Drawable foreground = this.q;
        if (foreground != null) {
            // Recompute the foreground bounds only after a layout or size change
            if (this.v) {
                // Cleared before recomputing. The bounds then stay cached until the next layout or
                // size change.
                this.v = false;
                Rect selfBounds = this.r_2;
                Rect overlayBounds = this.s;
                // The canvas is in view-local coordinates, so the rectangle starts at 0,0 rather
                // than at getLeft/getTop.
                int w = this.getRight() - this.getLeft();
                int h = this.getBottom() - this.getTop();
                if (this.u) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom());
                }

                // With FILL the result equals selfBounds. Otherwise the intrinsic size is placed
                // inside it: a 24x24 drawable with CENTER in a 100x60 view gets 38,18,62,42.
                Gravity.apply(this.t, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }

    }

    public void setForegroundGravity(int foregroundGravity) {
        // The comparison uses the raw argument, before the defaults below are added.
        if (this.t != foregroundGravity) {
            // Default to start when no horizontal gravity is given
            if ((foregroundGravity & 8388615) == 0) {
                foregroundGravity |= 8388611;
            }

            // Default to top when no vertical gravity is given
            if ((foregroundGravity & 112) == 0) {
                foregroundGravity |= 48;
            }

            this.t = foregroundGravity;
            if (this.t == 119 && this.q != null) {
                Rect padding = new Rect();
                this.q.getPadding(padding);
            }

            this.requestLayout();
        }

    }

    public int getForegroundGravity() {
        return this.t;
    }

    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (this.q != drawable) {
            if (this.q != null) {
                // Detach the old drawable so its invalidations and scheduled frames stop reaching
                // this view.
                this.q.setCallback(null);
                this.unscheduleDrawable(this.q);
            }

            this.q = drawable;
            if (drawable != null) {
                // Drawing must be enabled for draw() to run at all. A null foreground turns it
                // back off.
                this.setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    // Bring the new drawable to the current view state now instead of waiting for
                    // the next state change.
                    drawable.setState(this.getDrawableState());
                }

                if (this.t == 119) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                this.setWillNotDraw(true);
            }

            this.requestLayout();
            this.invalidate();
        }

    }

    public Drawable getForeground() {
        return this.q;
    }
}
