/*
 * Draws the leaderboard tabs as a row of joined buttons. Each button's shape depends on where the
 * tab sits, and its colours show whether it is selected. Selection lives in the tab models:
 * selectTab clears every flag, sets one and redraws all tabs, while a tap only reports the
 * position to the listener.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.social.model.LeaderBoardTab;

import java.util.List;

public class LeaderBoardTabAdapter extends RecyclerView.Adapter<LeaderBoardTabAdapter.LeaderBoardTabViewHolder>
{
    private List<LeaderBoardTab> tabs;
    private Context context;
    private LeaderBoardTabListener listener;

    public LeaderBoardTabAdapter(Context context, List<LeaderBoardTab> tabs)
    {
        this.context = context;
        this.tabs = tabs;
    }

    /**
     * Exactly one tab is selected after the call; position must be a valid index. Every tab is
     * redrawn because both the old and the new selected tab change their look.
     */
    public void selectTab(int position)
    {
        for (LeaderBoardTab item : tabs)
        {
            item.setSelected(false);
        }

        tabs.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public void setListener(LeaderBoardTabListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(LeaderBoardTabViewHolder holder, final int position)
    {
        final LeaderBoardTab tab = tabs.get(position);

        if (tab != null)
        {
            // The first tab gets the left-rounded shape, the last the right-rounded shape and any
            // other the bordered middle shape. With three tabs, positions 0, 1 and 2 get left,
            // middle and right. With a single tab, position 0 is also the last, and the first
            // branch gives it the left shape.
            if (position == 0)
            {
                if (tab.isSelectedTab())
                {
                    holder.tabButton.setBackgroundResource(R.drawable.btn_background_radius_left_pressed);
                    holder.tabButton.setTextColor(Color.WHITE);
                } else
                {
                    holder.tabButton.setBackgroundResource(R.drawable.btn_background_radius_left);
                    holder.tabButton.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                }
            } else if (position == getItemCount() - 1)
            {
                if (tab.isSelectedTab())
                {
                    holder.tabButton.setBackgroundResource(R.drawable.btn_background_radius_right_pressed);
                    holder.tabButton.setTextColor(Color.WHITE);
                } else
                {
                    holder.tabButton.setBackgroundResource(R.drawable.btn_background_radius_right);
                    holder.tabButton.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                }
            } else
            {
                if (tab.isSelectedTab())
                {
                    // The selected middle tab is drawn with a plain colour instead of a drawable.
                    holder.tabButton.setBackgroundColor(ContextCompat.getColor(context, R.color.color_main));
                    holder.tabButton.setTextColor(Color.WHITE);
                } else
                {
                    holder.tabButton.setBackgroundResource(R.drawable.btn_background_border);
                    holder.tabButton.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                }
            }
            // Each branch above sets both background and text colour, so a reused button never
            // keeps the look of another tab.
            holder.tabButton.setText(tab.header);

            holder.tabButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // The tap changes no selection on its own; the tab is only marked once
                        // selectTab is called.
                        listener.onTabClick(position);
                    }
                }
            });
        }
    }

    @Override
    public LeaderBoardTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_leader_board_title, parent, false);
        return new LeaderBoardTabViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // Reads the list passed to the constructor; a null list makes this throw.
        return tabs.size();
    }

    public class LeaderBoardTabViewHolder extends RecyclerView.ViewHolder
    {
        private Button tabButton;

        public LeaderBoardTabViewHolder(View itemView)
        {
            super(itemView);
            tabButton = itemView.findViewById(R.id.btn_item_leader_board_tab);
        }
    }

    public interface LeaderBoardTabListener
    {
        void onTabClick(int position);
    }
}
