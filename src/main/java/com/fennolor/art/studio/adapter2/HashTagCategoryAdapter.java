/*
 * Shows hashtag categories as rows with a rounded-corner background image, a title and a selection
 * marker, and keeps at most one category marked selected. selectCategory sets the selected flag on
 * the model objects and refreshes every row. Taps only report the category and position to the
 * listener, so the owner decides when to call selectCategory.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.social.model.HashTagCategory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class HashTagCategoryAdapter extends RecyclerView.Adapter<HashTagCategoryAdapter.HashTagCategoryViewHolder>
{
    private List<HashTagCategory> categories;
    private Context context;
    private final int radiusPx;
    private HashTagCategoryListener listener;

    public HashTagCategoryAdapter(Context context)
    {
        this.context = context;
        // The dimension comes back in pixels as a float and is cut down to an int for the corner
        // transformation.
        this.radiusPx = (int) this.context.getResources().getDimension(R.dimen.radius_item_main_list);
    }

    /**
     * Clears every flag before setting the one at position, so exactly one category is selected
     * after the call; position must be a valid index. A full refresh is needed because the
     * previously selected row may be anywhere in the list.
     */
    public void selectCategory(int position)
    {
        for (HashTagCategory item : categories)
        {
            item.setSelected(false);
        }

        categories.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public void setListener(HashTagCategoryListener listener)
    {
        this.listener = listener;
    }

    public void setCategories(List<HashTagCategory> categories)
    {
        // A null list is ignored and the previous list stays. Until a non-null list is set,
        // getItemCount throws because categories is null.
        if (categories != null)
        {
            this.categories = categories;
            notifyDataSetChanged();
        }
    }

    @Override
    public HashTagCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hash_tag_feed_category, parent, false);
        return new HashTagCategoryAdapter.HashTagCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HashTagCategoryViewHolder holder, final int position)
    {
        final HashTagCategory category = categories.get(position);
        RequestCreator requestCreator = Picasso.with(context).load(category.imageUrl);

        if (requestCreator != null)
        {
            // Tags the request with the context, so all image loads of this adapter can be paused
            // or cancelled together through Picasso's tag calls.
            requestCreator.tag(context);
            requestCreator.placeholder(R.drawable.place_holder_item_even);
            requestCreator.error(R.drawable.place_holder_item_even);
            requestCreator.transform(new RoundedCornersTransformation(radiusPx, 0));
            // fit sizes the bitmap to the ImageView, and centerCrop fills that size by cropping
            // the overflow.
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.into(holder.imageView);
        }

        holder.titleView.setText(category.name);

        // Both branches set visibility, so a reused row does not keep an old selection marker.
        if (category.isItemSelected())
        {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else
        {
            holder.selectedView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // The tap does not change the selection itself.
                    listener.onCategoryClick(category, position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return categories.size();
    }

    public interface HashTagCategoryListener
    {
        void onCategoryClick(HashTagCategory category, int position);
    }

    public static class HashTagCategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        ImageView imageView;
        View selectedView;

        public HashTagCategoryViewHolder(final View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_item_hash_tag_category_title);
            imageView = itemView.findViewById(R.id.imv_item_hash_tag_category_bg);
            selectedView = itemView.findViewById(R.id.vie_item_hash_tag_category_selected);
        }
    }
}
