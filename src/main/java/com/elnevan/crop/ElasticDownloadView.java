/*
 * A frame view that shows an intro animation and then a progress view in the same space. It
 * inflates a layout holding both children, and IntroView calls back into this view when its
 * animation ends, which swaps the intro out for the progress view. onFinishInflate finds both
 * children and sets the progress view's colours. On the first layout pass it gives the intro the
 * progress view's size. setProgress forwards each value to the progress view and keeps a copy for
 * getProgress.
 */
package com.elnevan.crop;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ElasticDownloadView extends FrameLayout implements IntroView.EnterAnimationListener {
    private IntroView introView;
    private ProgressDownloadView progressView;
    private int backgroundColor;
    /**
     * Last value given to setProgress and returned by getProgress; it stays 0 until the first
     * call.
     */
    private float progress;


    public ElasticDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this frame, so onFinishInflate can look
        // them up by id.
        inflater.inflate(R.layout.view_elasticdownload, this, true);
    }

    /**
     * IntroView calls this when its enter animation ends: the intro is hidden, the progress view
     * is shown, and the progress view's current value is set on it again now that it is visible.
     */
    @Override
    public void onEnterAnimationEnd() {
        this.introView.setVisibility(View.INVISIBLE);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressView.setProgress(this.progressView.getProgress());
    }

    public void playIntro() {
        this.introView.startEnterAnimation();
    }

    public float getProgress() {
        return this.progress;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.introView = this.findViewById(R.id.intro_view);
        this.introView.setListener(this);
        this.progressView = this.findViewById(R.id.progress_download_view);
        this.progressView.setColorSuccess(DownloadViewConfig.hasSuccessColor ? DownloadViewConfig.successColor() : R.color.white);
        this.progressView.setColorFail(DownloadViewConfig.hasFailColor ? DownloadViewConfig.failColor() : R.color.colorPrimary);
        this.progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the sizing below runs only
                // once; before Jelly Bean only the older removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ElasticDownloadView.this.progressView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ElasticDownloadView.this.progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Size the intro view to match the laid-out progress view
                ElasticDownloadView.this.introView.getLayoutParams().width = ElasticDownloadView.this.progressView.getWidth();
                ElasticDownloadView.this.introView.getLayoutParams().height = ElasticDownloadView.this.progressView.getHeight();
                ElasticDownloadView.this.progressView.setBackgroundColor(ElasticDownloadView.this.backgroundColor);
            }
        });
        // With skipIntro the progress view is visible from the start, so nothing waits on
        // onEnterAnimationEnd to reveal it.
        if (DownloadViewConfig.skipIntro) {
            this.introView.setVisibility(View.INVISIBLE);
            this.progressView.setVisibility(View.VISIBLE);
        }

    }

    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        this.introView.reset();
        this.introView.setVisibility(View.VISIBLE);
    }

    /**
     * The value goes to the progress view first and is then cached, so getProgress returns the
     * last value passed here.
     */
    public void setProgress(float progress) {
        this.progressView.setPercentage(progress);
        this.progress = progress;
    }
}
