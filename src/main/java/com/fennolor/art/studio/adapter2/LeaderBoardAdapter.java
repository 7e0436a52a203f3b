/*
 * Shows one leaderboard as a header row followed by ranked user rows, ranked by likes when type is
 * 1 or by followers when type is 2. Position 0 is always the header, so the user at index 0 of the
 * list is never shown. Each other position both picks the user and gives the rank shown: positions
 * 1 to 3 get medals, later ones a number. Follow state comes from the signed-in user's following
 * list, and taps on the follow button or the row go to the listener with the user and position.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.AppUtils;
import com.fennolor.art.studio.social.model.UserForLeaderBoard;
import com.fennolor.art.studio.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Read by adapter position with the header counted, so index 0 lies under the header row and
     * user rows use indexes 1 to size - 1.
     */
    private List<UserForLeaderBoard> users;
    private Context context;
    /**
     * 1 picks the likes trophy, icon and count, and 2 the follower ones; any other value leaves
     * those views as the layout gives them.
     */
    private int type;
    /**
     * Replaced by the default string on the first header bind when empty.
     */
    private String title;
    private LeaderBoardListener listener;

    public LeaderBoardAdapter(Context context, List<UserForLeaderBoard> users, int type, String headerTitle)
    {
        this.context = context;
        this.users = users;
        this.type = type;
        this.title = headerTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // View types come from getItemViewType: 1 is the header and anything else is a user row.
        if (viewType == 1)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_social_leader_board_tab_header, parent, false);
            return new LeaderBoardHeaderViewHolder(view);
        } else
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_social_leader_board_tab, parent, false);
            return new LeaderBoardUserViewHolder(view);
        }
    }

    public void setListener(LeaderBoardListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        // Counts the header slot too, since it uses the whole list size: a list of 10 gives one
        // header and 9 user rows.
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        if (viewType == 1)
        {
            LeaderBoardHeaderViewHolder headerHolder = (LeaderBoardHeaderViewHolder) holder;
            if (this.type == 1)
            {
                headerHolder.trophyView.setImageResource(R.drawable.like_trophy);
            } else if (this.type == 2)
            {
                headerHolder.trophyView.setImageResource(R.drawable.follower_trophy);
            }
            // The default title is written back to the field, so later binds reuse it without
            // looking it up again.
            if (TextUtils.isEmpty(title))
            {
                title = context.getString(R.string.leader_board_title_default);
            }
            headerHolder.titleView.setText(title);
        } else if (viewType == 2)
        {
            LeaderBoardUserViewHolder userHolder = (LeaderBoardUserViewHolder) holder;
            final UserForLeaderBoard user = users.get(position);

            // A null entry leaves the reused row as it was bound before.
            if (user != null)
            {
                if (!TextUtils.isEmpty(user.displayName))
                {
                    userHolder.nameView.setText(user.displayName);
                }

                // Every branch sets the button's visibility, so a reused row cannot keep the
                // previous user's state. When no user is signed in, the button still shows Follow.
                if (RemoteConfig.currentUser == null)
                {
                    userHolder.followButton.setVisibility(View.VISIBLE);
                    userHolder.followButton.setText("Follow");
                } else if (RemoteConfig.currentUser.userId.equals(user.userId))
                {
                    // Hide follow button for current user
                    userHolder.followButton.setVisibility(View.GONE);
                } else if (user.isFollowingByUser(RemoteConfig.currentUser.followingList))
                {
                    userHolder.followButton.setVisibility(View.VISIBLE);
                    userHolder.followButton.setText("Following");
                } else
                {
                    userHolder.followButton.setVisibility(View.VISIBLE);
                    userHolder.followButton.setText("Follow");
                }

                // The rank is the adapter position, because position 0 is the header. Position 1
                // gets gold, 2 silver and 3 bronze, while position 7 shows "7" in the custom font.
                // Views are made INVISIBLE rather than GONE so the row keeps its layout space
                // either way.
                if (position == 1)
                {
                    userHolder.medalView.setImageResource(R.drawable.ic_gold_medal);
                    userHolder.medalView.setVisibility(View.VISIBLE);
                    userHolder.rankView.setVisibility(View.INVISIBLE);
                } else if (position == 2)
                {
                    userHolder.medalView.setImageResource(R.drawable.ic_silver_medal);
                    userHolder.medalView.setVisibility(View.VISIBLE);
                    userHolder.rankView.setVisibility(View.INVISIBLE);
                } else if (position == 3)
                {
                    userHolder.medalView.setImageResource(R.drawable.ic_bronze_medal);
                    userHolder.medalView.setVisibility(View.VISIBLE);
                    userHolder.rankView.setVisibility(View.INVISIBLE);
                } else
                {
                    userHolder.medalView.setVisibility(View.INVISIBLE);
                    userHolder.rankView.setText(position + "");
                    ImageUtils.applyCustomFont(context, userHolder.rankView);
                    userHolder.rankView.setVisibility(View.VISIBLE);
                }

                if (type == 1)
                {
                    userHolder.subIconView.setImageResource(R.drawable.ic_love_leader_board);
                    // formatCount shapes the number, and then the unit word is appended.
                    userHolder.subView.setText(AppUtils.formatCount(user.likeTotal) + " likes");
                } else if (type == 2)
                {
                    userHolder.subIconView.setImageResource(R.drawable.ic_follower_leader_board);
                    userHolder.subView.setText(AppUtils.formatCount(user.followerTotal) + " followers");
                }

                // An empty or missing URL first cancels any pending load into this ImageView, so a
                // late load for an earlier user cannot replace the default avatar.
                if (user.avatarUrl != null && !user.avatarUrl.equals(""))
                {
                    RequestCreator requestCreator = Picasso.with(context).load(user.avatarUrl);
                    requestCreator.placeholder(R.drawable.ic_avatar_user_2);
                    requestCreator.error(R.drawable.ic_avatar_user_2);
                    requestCreator.fit();
                    requestCreator.into(userHolder.avatarView);
                } else
                {
                    Picasso.with(context).cancelRequest(userHolder.avatarView);
                    userHolder.avatarView.setImageResource(R.drawable.ic_avatar_user_2);
                }

                // position is captured at bind time and passed on as is.
                userHolder.followButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (listener != null)
                        {
                            listener.onFollowClick(user, position);
                        }
                    }
                });

                userHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (listener != null)
                        {
                            listener.onItemClick(user, position);
                        }
                    }
                });
            }
        }
    }

    // Position 0 is the header, every other position is a user
    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
        {
            return 1;
        }
        return 2;
    }

    /**
     * Both callbacks get the row's user and its adapter position, which is also that user's index
     * in the list.
     */
    public interface LeaderBoardListener
    {
        void onFollowClick(UserForLeaderBoard user, int position);

        void onItemClick(UserForLeaderBoard user, int position);
    }

    /**
     * Holds the seven views of a user row, looked up once when the row is created.
     */
    public class LeaderBoardUserViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameView;
        private TextView subView;
        private ImageView avatarView;
        private Button followButton;
        private ImageView medalView;
        private TextView rankView;
        private ImageView subIconView;

        public LeaderBoardUserViewHolder(View itemView)
        {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_item_list_user_name);
            subView = itemView.findViewById(R.id.txt_item_leader_board_sub);
            avatarView = itemView.findViewById(R.id.imv_item_leader_board_avatar);
            followButton = itemView.findViewById(R.id.btn_item_leader_board_follow);
            medalView = itemView.findViewById(R.id.imv_item_leader_board_medal);
            rankView = itemView.findViewById(R.id.txt_item_leader_board_rank);
            subIconView = itemView.findViewById(R.id.imv_item_leader_board_sub);
        }
    }

    /**
     * Static, as it uses nothing from the adapter.
     */
    private static class LeaderBoardHeaderViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView trophyView;
        private TextView titleView;

        public LeaderBoardHeaderViewHolder(View itemView)
        {
            super(itemView);

            trophyView = itemView.findViewById(R.id.imv_leader_board_trophy);
            titleView = itemView.findViewById(R.id.txt_leader_board_title);
        }
    }
}
