/*
 * Draws a horizontal two-colour bar for a 0–100 percentage. setProgress stores the value and
 * redraws, setPercentage animates toward a target by feeding setProgress, and onDraw splits the
 * width at progress percent. Both colours are resolved from resource ids when set, and stay 0,
 * which draws transparent, until a setter runs.
 */
package com.elnevan.crop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A bar that shows a percentage: the done part in the success colour, the rest in the fail colour.
 */
public class ProgressDownloadView extends View {
    private final Paint paint = new Paint();
    private float progress;
    private int colorSuccess;
    private int colorFail;

    public ProgressDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Moves the bar from its current value to the given one, animated through setProgress.
     */
    public void setPercentage(float percentage) {
        // Starts from the current progress, so the bar moves on from wherever it is, and runs for
        // ValueAnimator's default duration of 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, percentage);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setColorSuccess(int colorRes) {
        colorSuccess = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setColorFail(int colorRes) {
        colorFail = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Values are not clamped. At 40 on a 200 px wide bar the split is at 80 px: success covers
        // 0–80 and fail 80–200.
        float done = getWidth() * progress / 100f;
        paint.setColor(colorSuccess);
        canvas.drawRect(0, 0, done, getHeight(), paint);
        paint.setColor(colorFail);
        canvas.drawRect(done, 0, getWidth(), getHeight(), paint);
    }
}
