/*
 * Clicks a row through the list's touch handling. The main looper is idled before the gesture, so
 * the row is bound, and after it, so the click's posted work has run.
 */
package com.elnevan.crop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Taps a RecyclerView row the way a finger does: a down, then an up, at its centre. */
final class Taps {
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Coordinates are in the list's space: a row at top 100 that is 80 high is hit at y 140.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
