/*
 * Robolectric tests of MyVideos, which lists the files in the VideoCropper folder of external
 * storage. Each test writes empty files there with chosen modification times, then launches the
 * activity and reads the adapter. Online, every file is listed and ad slots of view type 200 are
 * added. Offline, only .mp4 files are listed. Both lists put the newest file first. A tap on a
 * video starts SharingActivity with that file's path, a tap on a slot starts nothing, and an empty
 * folder gives a toast.
 */
package com.elnevan.crop;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    private File folder;

    @Before
    public void setUp() {
        // LoadVideosTask's background work runs at once; its result still comes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folder = new File(Environment.getExternalStorageDirectory(), "VideoCropper");
        // mkdirs returns false when the folder already exists, so its result is left unchecked.
        folder.mkdirs();
    }

    /**
     * Fails the test if the file already exists. The modification time is the sort key, and the
     * absolute path is what the started intents must carry.
     */
    private String video(String name, long modified) throws Exception {
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
        return file.getAbsolutePath();
    }

    private MyVideos launch() {
        // setup runs create, start and resume. The idle then runs the task's result, which is
        // posted to the main looper, so the adapter is filled before any assertion.
        MyVideos activity = Robolectric.buildActivity(MyVideos.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Works only for rows already laid out, because findViewHolderForAdapterPosition gives null
     * for any other row.
     */
    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_name)).getText().toString();
    }

    @Test
    public void onlineListHasAdSlotsEveryFifthPlaceFromFour() throws Exception {
        String[] paths = new String[10];
        for (int i = 0; i < 10; i++) {
            // Times step by one second, so v9 at 109000 is the newest and heads the list.
            paths[i] = video("v" + i + ".mp4", 100000L + i * 1000);
        }
        MyVideos activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Ten videos plus slots at positions 4 and 9 make 12 items.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(200, list.getAdapter().getItemViewType(4));
        assertEquals(200, list.getAdapter().getItemViewType(9));
        assertEquals("v9.mp4", rowName(list, 0));
        assertEquals("v6.mp4", rowName(list, 3));

        Taps.tapRow(list, 4);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 7 comes after the slot at 4, so it holds the seventh video counting newest
        // first. That is v3, hence paths[3].
        Taps.tapRow(list, 7);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(paths[3], open.getStringExtra("path"));
        assertTrue(open.getBooleanExtra("showing", false));
    }

    @Test
    public void offlineListShowsOnlyMp4NewestFirst() throws Exception {
        video("a.mp4", 100000L);
        video("b.mp4", 300000L);
        String c = video("c.mp4", 200000L);
        // notes.txt is the newest file, yet it must be left out because it is not .mp4.
        video("notes.txt", 400000L);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the activity takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);

        MyVideos activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("b.mp4", rowName(list, 0));
        assertEquals("c.mp4", rowName(list, 1));
        assertEquals("a.mp4", rowName(list, 2));

        Taps.tapRow(list, 1);
        assertEquals(c, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void emptyFolderShowsTheToast() {
        launch();
        assertEquals("No Saved Videos", ShadowToast.getTextOfLatestToast());
    }
}
