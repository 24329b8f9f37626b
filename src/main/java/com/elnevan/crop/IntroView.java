/*
 * An image view that holds an animated start drawable and plays it once for a fixed time. reset
 * installs the drawable and runs from the constructor, so startEnterAnimation always has a
 * drawable to cast and run. When the run ends, the registered EnterAnimationListener is called, so
 * setListener must come before that moment.
 */
package com.elnevan.crop;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.elnevan.crop.drawable.DrawableLoader;

public class IntroView extends ImageView {
  private static final String TAG = IntroView.class.getSimpleName();
  private EnterAnimationListener listener;

  public IntroView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.reset();
  }

  public void reset() {
    this.setImageResource(android.R.color.transparent);
    // From Lollipop the platform inflates the animated drawable itself; older versions load it
    // through DrawableLoader.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.setImageResource(R.drawable.avd_start);
      Drawable drawable = this.getDrawable();
      if (drawable != null) {
        drawable.invalidateSelf();
      }
    } else {
      this.setImageDrawable(DrawableLoader.load(this.getContext(),R.drawable.avd_start));
    }

  }

  public void startEnterAnimation() {
    // The drawable is cast to Animatable, which requires reset to have installed an animated
    // drawable.
    Animatable drawable = (Animatable)this.getDrawable();
    TimedAnimationRunner.AnimationEndListener aniFinished = new TimedAnimationRunner.AnimationEndListener() {
      public void onAnimationEnd() {
        Log.d(IntroView.TAG, "Enter animation finished");
        IntroView.this.listener.onEnterAnimationEnd();
      }
    };
    (new TimedAnimationRunner(drawable, new Handler(), aniFinished)).start(600L);
  }

  public void setListener(IntroView.EnterAnimationListener listener) {
    this.listener = listener;
  }

  public interface EnterAnimationListener {
    void onEnterAnimationEnd();
  }
}
