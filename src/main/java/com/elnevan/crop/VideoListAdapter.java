/*
 * Binds each path in the list to a video_item row: the thumbnail comes from ThumbnailUtils and the
 * label is the last segment of the path. The list is held as given, so row positions match the
 * caller's list index for index.
 */
package com.elnevan.crop;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * One row a video: its thumbnail, when one can be made, and its file name.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> paths;

    public VideoListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = paths.get(position);
        // The thumbnail is decoded on the main thread each time a row binds, with no cache.
        // createVideoThumbnail returns null when the file can't be decoded, and that clears the
        // image instead of leaving a recycled row's old one.
        holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
        holder.name.setText(new File(path).getName());
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            name = itemView.findViewById(R.id.video_name);
        }
    }
}
