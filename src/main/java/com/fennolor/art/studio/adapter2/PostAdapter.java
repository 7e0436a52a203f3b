/*
 * Shows posts as image cells loaded with Picasso, fitted and center-cropped to a caller-set width
 * and height. Taps go to an optional listener, and an overlay marks the row at selectedPosition.
 * The size setters must be called before cells are created, because onCreateViewHolder is the only
 * place the sizes are applied.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.social.model.Post;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    private List<Post> posts;
    private Context context;
    private int itemLayoutRes;
    private PostClickListener listener;

    private float width;
    private float height;
    /**
     * -1 matches no position, so no row counts as selected.
     */
    private int selectedPosition = -1;
    private boolean showSocialActions;

    public PostAdapter(List<Post> posts, Context context, int itemLayoutRes) {
        this.posts = posts;
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setShowSocialActions(boolean showSocialActions) {
        this.showSocialActions = showSocialActions;
    }

    @Override
    public int getItemCount() {
        // The list from the constructor or from setPosts must not be null.
        return posts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        PostViewHolder holder = new PostViewHolder(view);
        // The float sizes are truncated, so 180.7 becomes 180. The default of 0 keeps the layout's
        // own size.
        holder.setSize((int) width, (int) height);
        return holder;
    }

    public void setListener(PostClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {
        final Post post = posts.get(position);

        RequestCreator requestCreator = Picasso.with(context).load(post.imagePath);
        if (requestCreator != null) {
            if (position % 2 == 0) {
                requestCreator.placeholder(R.color.place_holder_even);
                // Tagging with the context lets Picasso pause, resume or cancel all of this
                // screen's loads by that one tag.
                requestCreator.tag(context);
                requestCreator.error(R.color.place_holder_even);
            } else {
                requestCreator.placeholder(R.color.place_holder_even);
                requestCreator.tag(context);
                requestCreator.error(R.color.place_holder_even);
            }
            // fit waits for the view's measured size, and centerCrop fills that size by cropping
            // whatever overflows.
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(holder.image);
        }

        // The handler is attached only if a listener exists at bind time. A listener set later
        // reaches a row only after that row is rebound.
        if (listener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPostClick(post, position);
                }
            });
        }
        if (holder.overlay != null) {
            if (position == selectedPosition) {
                holder.overlay.setVisibility(View.VISIBLE);
            } else {
                holder.overlay.setVisibility(View.GONE);
            }
        }
    }

    public interface PostClickListener {
        void onPostClick(Post post, int position);
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        // never looked up, so it stays null
        private ImageView overlay;

        public PostViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imv_item_profile_social);
        }

        /**
         * A value of zero or less keeps the layout's own dimension.
         */
        public void setSize(int width, int height) {
            if (width > 0) {
                image.getLayoutParams().width = width;
            }

            if (height > 0) {
                image.getLayoutParams().height = height;
            }
        }
    }
}
