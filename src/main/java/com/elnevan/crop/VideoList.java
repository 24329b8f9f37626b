/*
 * Queries MediaStore for the file path of every external video, sorted by DATE_ADDED descending,
 * and collects them into videoPaths. It then shows them through VideoListAdapter and opens
 * SharingActivity for a tapped row. The query runs once in onCreate on the main thread, so videos
 * added later appear only when the activity is created again.
 */
package com.elnevan.crop;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the device's videos, newest first; a tap opens SharingActivity with that video's path.
 */
public class VideoList extends AppCompatActivity {
    private final ArrayList<String> videoPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);

        // Only the DATA column is requested, so column 0 read below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videoPaths.add(cursor.getString(0));
            }
            cursor.close();
        }

        RecyclerView videoList = findViewById(R.id.recyclerView);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list, so a tap's position indexes videoPaths directly.
        videoList.setAdapter(new VideoListAdapter(this, videoPaths));
        videoList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(VideoList.this, SharingActivity.class);
                i.putExtra("path", videoPaths.get(position));
                startActivity(i);
            }
        }));
    }
}
