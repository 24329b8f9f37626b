/*
 * Starts the animatable and posts one delayed listener callback after ms milliseconds on the
 * handler's thread. The end is timed by the delay alone, not by the animation, so a delay shorter
 * or longer than the animation reports the end early or late. Each start call posts a further
 * callback.
 */
package com.elnevan.crop;

import android.graphics.drawable.Animatable;
import android.os.Handler;

/**
 * Starts an animation and reports its end through the handler once the given time has passed.
 */
public class TimedAnimationRunner {
    private final Animatable animatable;
    private final Handler handler;
    private final AnimationEndListener listener;

    public TimedAnimationRunner(Animatable animatable, Handler handler, AnimationEndListener listener) {
        this.animatable = animatable;
        this.handler = handler;
        this.listener = listener;
    }

    public void start(long ms) {
        animatable.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd();
            }
        }, ms);
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
