/*
 * Binds a list of users to rows with a name, an avatar and a follow button whose label shows
 * whether the signed-in user follows that user. The list comes through setUsers and is read
 * directly by getItemCount and onBindViewHolder, so it must be set before the adapter is queried.
 * Taps on the avatar or name report a user tap, and taps on the follow button report a follow tap.
 * Each goes to the listener, if one is set, with the bound position.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.social.model.User;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListViewHolder>
{
    private List<User> users;
    private Context context;
    private UserListListener listener;

    public UserListAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must notify when the
     * adapter is already showing rows.
     */
    public void setUsers(List<User> users)
    {
        this.users = users;
    }

    public void setListener(UserListListener listener)
    {
        this.listener = listener;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_list_user, parent, false);
        return new UserListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, final int position)
    {
        final User user = users.get(position);

        // A null entry leaves the reused row as it was bound before.
        if (user != null)
        {
            // Both branches set the background, so a highlight never carries over to a reused row.
            if (user.isHighLight())
            {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.social_item_highlight));
            } else
            {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }

            if (!user.getDisplayName().equals(""))
            {
                holder.nameView.setText(user.getDisplayName());
            }

            if (user.avatarUrl != null && !user.avatarUrl.equals(""))
            {
                RequestCreator requestCreator = Picasso.with(context).load(user.avatarUrl);
                requestCreator.placeholder(R.drawable.ic_avatar_user_2);
                requestCreator.error(R.drawable.ic_avatar_user_2);
                requestCreator.fit();
                requestCreator.into(holder.avatarView);
            } else
            {
                // Cancelling first stops a pending load for an earlier user from replacing the
                // default avatar once it finishes.
                Picasso.with(context).cancelRequest(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.ic_avatar_user_2);
            }

            // Every branch sets visibility, so a reused row never keeps another user's button, and
            // with nobody signed in the button is hidden. Here the check runs on the listed user
            // with the signed-in user's id, whereas the leaderboard checks the signed-in user's
            // following list.
            if (RemoteConfig.currentUser == null)
            {
                holder.followButton.setVisibility(View.GONE);
            } else if (RemoteConfig.currentUser.userId.equals(user.userId))
            {
                // Hide follow button for current user
                holder.followButton.setVisibility(View.GONE);
            } else if (user.isFollowedByUser(RemoteConfig.currentUser.userId))
            {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setText("Following");
            } else
            {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setText("Follow");
            }

            holder.followButton.setOnClickListener(new View.OnClickListener()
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

            // Avatar and name report the same onUserClick, so tapping either one is treated as a
            // tap on the user.
            holder.avatarView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onUserClick(user, position);
                    }
                }
            });

            holder.nameView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onUserClick(user, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // Throws if setUsers has not been called, since users starts as null.
        return users.size();
    }

    public interface UserListListener
    {
        void onUserClick(User user, int position);

        void onFollowClick(User user, int position);
    }

    /**
     * Looks up the three views once at creation, so each bind only sets their content.
     */
    public class UserListViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameView;
        private ImageView avatarView;
        private Button followButton;

        public UserListViewHolder(View itemView)
        {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_item_list_user_name);
            avatarView = itemView.findViewById(R.id.imv_item_list_user_avatar);
            followButton = itemView.findViewById(R.id.btn_item_social_follow);
        }
    }

}
