/*
 * Fills a RecyclerView of linked apps: each row inflates app_item and takes the icon and title at
 * the same index of two arrays, which are held as given. The row count comes from the icon array
 * alone, so titles must be at least as long as icons or binding a row past its end throws, and any
 * extra titles are never shown.
 */
package com.elnevan.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows each linked app's icon and title; icons and titles are parallel arrays.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private final Context context;
    private final int[] icons;
    private final String[] titles;

    public AppAdapter(Context context, int[] icons, String[] titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row, while parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.title.setText(titles[position]);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            title = itemView.findViewById(R.id.app_title);
        }
    }
}
