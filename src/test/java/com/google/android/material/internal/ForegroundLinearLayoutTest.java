/*
 * Robolectric tests of where ForegroundLinearLayout places its foreground after a layout and draw
 * pass, based on gravity and padding. They also check that the XML attributes are read and that a
 * state-list foreground follows the layout's pressed state.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLinearLayoutTest {
    /**
     * Wraps the application in the AppCompat theme, so the layouts are built against that theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat);

    /**
     * Measures at exactly 100 by 60, lays out at the origin and draws on a bare Canvas. The bounds
     * are read after draw, the pass in which the layout places its foreground.
     */
    private static Rect drawnBounds(ForegroundLinearLayout layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 60);
        layout.draw(new Canvas());
        return layout.getForeground().getBounds();
    }

    private static GradientDrawable square24() {
        GradientDrawable square = new GradientDrawable();
        // setSize fixes the intrinsic size that gravity placement uses.
        square.setSize(24, 24);
        return square;
    }

    @Test
    public void foregroundIsPlacedByGravity() {
        ForegroundLinearLayout centered = new ForegroundLinearLayout(context);
        centered.setForeground(square24());
        centered.setForegroundGravity(Gravity.CENTER);
        // Centred, the left edge is (100-24)/2 = 38 and the top is (60-24)/2 = 18; right and
        // bottom are 24 further.
        assertEquals(new Rect(38, 18, 62, 42), drawnBounds(centered));

        ForegroundLinearLayout filled = new ForegroundLinearLayout(context);
        filled.setForeground(square24());
        // With no gravity set, the square is stretched over the whole 100 by 60.
        assertEquals(new Rect(0, 0, 100, 60), drawnBounds(filled));
    }

    @Test
    public void attributesAreReadAndOutsidePaddingKeepsInsideIt() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@drawable/adapp1")
                .addAttribute(android.R.attr.foregroundGravity, "center")
                .addAttribute(com.google.android.material.R.attr.foregroundInsidePadding, "false")
                .build();
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context, attrs);
        // The padding leaves a box starting at (10, 5), so centring 48 gives a left edge of 10+16
        // = 26 and a top of 5+1 = 6.
        layout.setPadding(10, 5, 10, 5);
        assertEquals(Gravity.CENTER, layout.getForegroundGravity());
        // adapp1 is 48x48, centred in the 80x50 inside the padding.
        assertEquals(new Rect(26, 6, 74, 54), drawnBounds(layout));
    }

    @Test
    public void statefulForegroundFollowsPressedState() {
        ColorDrawable pressed = new ColorDrawable(0xFF000000);
        ColorDrawable normal = new ColorDrawable(0xFFFFFFFF);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // A StateListDrawable takes the first matching entry, and the empty set matches any state,
        // so it has to be added last.
        states.addState(new int[0], normal);
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context);
        layout.setForeground(states);
        assertSame(normal, states.getCurrent());
        // This changes the layout's drawable state, which reaches the foreground, so the pressed
        // entry becomes current.
        layout.setPressed(true);
        assertSame(pressed, states.getCurrent());
    }
}
