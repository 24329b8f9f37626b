/*
 * Robolectric tests of how ElasticDownloadView is built and drawn: the handover from intro to
 * progress bar and its timing, skipIntro and how a state restore undoes it, and the bar colours by
 * default and from DownloadViewConfig. Views come from inflate(). resetConfig lowers the static
 * flags after every test so settings don't leak into the next.
 */
package com.elnevan.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElasticDownloadViewTest {

    /** Built as a layout's inflater builds it: the constructor, then onFinishInflate. */
    private ElasticDownloadView inflate() {
        ElasticDownloadView view = new ElasticDownloadView(RuntimeEnvironment.getApplication(), null);
        view.onFinishInflate();
        return view;
    }

    private static View intro(View view) {
        return view.findViewById(R.id.intro_view);
    }

    private static ProgressDownloadView progress(View view) {
        return view.findViewById(R.id.progress_download_view);
    }

    @After
    public void resetConfig() {
        DownloadViewConfig.hasSuccessColor = false;
        DownloadViewConfig.hasFailColor = false;
        DownloadViewConfig.skipIntro = false;
    }

    @Test
    public void introPlaysThenProgressShowsAndFollowsSetProgress() {
        ElasticDownloadView view = inflate();
        assertEquals(View.INVISIBLE, progress(view).getVisibility());
        view.playIntro();
        // Idling 599 ms and then 1 ms pins the handover at exactly 600 ms: one millisecond short
        // the intro still shows, and at 600 the bar is shown and the intro hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(599));
        assertEquals(View.VISIBLE, intro(view).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, progress(view).getVisibility());
        assertEquals(View.INVISIBLE, intro(view).getVisibility());

        // The view reports 40 straight away; the inner bar is checked only after idling for a
        // second.
        view.setProgress(40);
        assertEquals(40, view.getProgress(), 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40, progress(view).getProgress(), 0);
    }

    @Test
    public void skipIntroShowsProgressAtOnceAndARestoreShowsTheIntroAgain() {
        DownloadViewConfig.skipIntro = true;
        ElasticDownloadView view = inflate();
        assertEquals(View.VISIBLE, progress(view).getVisibility());
        assertEquals(View.INVISIBLE, intro(view).getVisibility());

        // saveHierarchyState only stores views that have an id, so one is set first. After the
        // restore the intro is visible again even though skipIntro is still set.
        view.setId(1);
        SparseArray<Parcelable> state = new SparseArray<>();
        view.saveHierarchyState(state);
        view.restoreHierarchyState(state);
        assertEquals(View.VISIBLE, intro(view).getVisibility());
    }

    private static int[] barColours(ElasticDownloadView view) {
        ProgressDownloadView bar = progress(view);
        // The bar has no parent to lay it out, so it is laid out by hand at 100x10. At 50 percent
        // the split falls at x=50, so x=10 samples the success part and x=90 the fail part.
        bar.layout(0, 0, 100, 10);
        bar.setProgress(50);
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return new int[]{bitmap.getPixel(10, 5), bitmap.getPixel(90, 5)};
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barIsDrawnInTheConfiguredColoursOrWhiteAndColorPrimary() {
        Context context = RuntimeEnvironment.getApplication();
        // Each barColours call inflates a fresh view that reads DownloadViewConfig as it stands
        // then, so the setters below only affect the third inflation.
        assertEquals(ContextCompat.getColor(context, R.color.white), barColours(inflate())[0]);
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary), barColours(inflate())[1]);

        DownloadViewConfig.setSuccessColor(R.color.colorAccent);
        DownloadViewConfig.setFailColor(R.color.colorPrimaryDark);
        int[] colours = barColours(inflate());
        assertEquals(ContextCompat.getColor(context, R.color.colorAccent), colours[0]);
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimaryDark), colours[1]);
    }
}
