/*
 * Plays the video at the path extra in a VideoView as soon as it is created. The share button
 * turns the same path into a content URI through the app's FileProvider, whose authority is the
 * package name plus .fileprovider, and offers it to a chooser as video/mp4.
 */
package com.elnevan.crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Plays the video at the extra "path" and shares that file.
 */
public class SharingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharing);

        final String path = getIntent().getStringExtra("path");
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(path);
        videoView.start();

        findViewById(R.id.shareVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // provider's configured paths.
                Uri uri = FileProvider.getUriForFile(SharingActivity.this, getPackageName() + ".fileprovider", new File(path));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant is what lets the receiving app open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
            }
        });
    }
}
