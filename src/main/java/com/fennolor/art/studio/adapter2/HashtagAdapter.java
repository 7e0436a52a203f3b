/*
 * Shows a list of hashtag strings as clickable RecyclerView rows. Each row is the root of the
 * caller-given layout, used directly as a TextView, and taps go to an optional listener that
 * receives the tag text.
 */
package com.fennolor.art.studio.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder> {
    private List<String> hashtags;
    private HashtagClickListener listener;
    private final int layoutRes;


    public HashtagAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * A null list is ignored and the previous list is kept. A list must be set before the
     * RecyclerView asks for the count, because getItemCount reads the field without a null check.
     */
    public void setHashtags(List<String> hashtags) {
        if (hashtags != null) {
            this.hashtags = hashtags;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new HashtagViewHolder(view);
    }

    public void setListener(HashtagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HashtagViewHolder holder, int position) {
        // Only the display gets the "#" prefix, so "sunset" shows as "#sunset" while the listener
        // still receives "sunset".
        final String hashtag = hashtags.get(position);
        holder.label.setText("#" + hashtag);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (listener != null) {
                    listener.onHashtagClick(hashtag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hashtags.size();
    }

    public interface HashtagClickListener {
        void onHashtagClick(String name);
    }

    public static class HashtagViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public HashtagViewHolder(View view) {
            super(view);
            // The layout's root view must itself be a TextView, or this cast fails.
            label = (TextView) view;
        }
    }
}
