/*
 * Robolectric tests for VideoList and SharingActivity. The first test registers a fake media store
 * under MediaStore.AUTHORITY, so VideoList's query gets two paths. It checks that both rows appear
 * and that a tap opens SharingActivity with the tapped path. The second test writes a four-byte
 * file and starts SharingActivity with its path. It checks that the VideoView plays that file,
 * then follows the share button to the send intent and queries that intent's stream Uri back
 * through the resolver.
 */
package com.elnevan.crop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListAndSharingTest {

    /** The device's media store, holding two videos. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same two rows, with selection, arguments and sort order
            // ignored. Each row has one value, so the caller must ask for a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.mp4"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.mp4"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void videoListShowsTheMediaStoreVideosAndATapOpensSharing() {
        // Registered before the activity is built. The count is checked straight after setup with
        // no looper idle, so the query runs within setup.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        VideoList activity = Robolectric.buildActivity(VideoList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is old.mp4, the second row the provider returns, so the list keeps the cursor's
        // order.
        Taps.tapRow(list, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/old.mp4", open.getStringExtra("path"));
    }

    @Test
    public void sharingShowsTheVideoAndSharesThatFile() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "VideoCropper/clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Four bytes, the size the shared stream must report.
            out.write("clip".getBytes());
        }
        Intent intent = new Intent().putExtra("path", video.getAbsolutePath());
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, intent).setup().get();
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoPath());

        activity.findViewById(R.id.shareVideo).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, the form a chooser takes.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A null projection returns the Uri's OpenableColumns, here the file's name and size.
        try (Cursor file = activity.getContentResolver().query(stream, null, null, null, null)) {
            file.moveToFirst();
            assertEquals("clip.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
