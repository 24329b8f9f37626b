/*
 * Mixes video rows and ad frames in one RecyclerView by handing video rows to an inner
 * VideoListAdapter built over the same path list. Three parallel lists describe each position:
 * itemTypes picks the view type, itemIndexes maps a video position to its path index, and items
 * sets the row count. Video rows are created and bound by the inner adapter; ad frames are plain
 * FrameLayouts that get no binding here.
 */
package com.elnevan.crop;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * MyVideos' list of videos and ad places. An item whose type is null is a video, shown as
 * VideoListAdapter shows it; any other type (an empty slot, or a loaded ad) gets an ad frame.
 */
public class MixedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = -1;
    private final Context context;
    private final List<Object> itemIndexes;
    private final List<Object> items;
    private final List<Object> itemTypes;
    private final VideoListAdapter videoAdapter;

    /**
     * itemIndexes gives each position's index in videoPaths. MyVideos passes false for the last
     * argument, and nothing here reads it.
     */
    public MixedGridAdapter(Context context, List<Object> itemIndexes, List<Object> items, List<Object> itemTypes, ArrayList<String> videoPaths, boolean flag) {
        this.context = context;
        this.itemIndexes = itemIndexes;
        this.items = items;
        this.itemTypes = itemTypes;
        this.videoAdapter = new VideoListAdapter(context, videoPaths);
    }

    @Override
    public int getItemViewType(int position) {
        Object type = itemTypes.get(position);
        // Null maps to -1 for a video; any other entry must be an Integer or the cast throws
        // ClassCastException, and an ad type equal to -1 would be taken for a video.
        return type == null ? TYPE_VIDEO : (Integer) type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            return videoAdapter.onCreateViewHolder(parent, viewType);
        }
        FrameLayout adFrame = new FrameLayout(context);
        adFrame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(adFrame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_VIDEO) {
            // The cast holds because video-typed holders only come from videoAdapter. The position
            // is translated through itemIndexes: at position 3 with index 2 there, the row shows
            // videoPaths.get(2).
            videoAdapter.onBindViewHolder((VideoListAdapter.ViewHolder) holder, (Integer) itemIndexes.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
