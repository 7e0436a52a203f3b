/*
 * Binds a list of comments to social comment rows in a RecyclerView. Each row shows the content, a
 * relative time, the author's name and avatar, and an edit button that appears only on the
 * signed-in user's own comments. The list is handed in through setComments and read directly by
 * getItemCount and onBindViewHolder, so it must be set before the adapter is queried. Taps are not
 * handled here: they go to the CommentListener, if one is set, with the comment or author and the
 * bound position, and removeComment lets the owner drop a row afterwards.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.config.TimeFormatter;
import com.fennolor.art.studio.social.model.Comment;
import com.fennolor.art.studio.social.model.User;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>
{
    /**
     * Held by reference, not copied, so removeComment shrinks the caller's own list as well.
     */
    private List<Comment> comments;
    private Context context;
    private CommentListener listener;

    public CommentAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Removes the item, lets the view animate its removal, then rebinds the rows from that
     * position on. Those rows' click handlers capture the position at bind time, so this gives
     * them their shifted positions. position must be a valid index, or the List throws.
     */
    public void removeComment(int position)
    {
        comments.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, comments.size());
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must call a notify
     * method itself when the adapter is already attached.
     */
    public void setComments(List<Comment> comments)
    {
        this.comments = comments;
    }

    public void setListener(CommentListener listener)
    {
        this.listener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position)
    {
        final Comment comment = comments.get(position);

        // Both branches set the background, so a reused row drops the highlight of the comment it
        // showed before.
        if (comment.isHighlight())
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.social_item_highlight));
        } else
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // Text and time are cleared when this comment has no content, so a recycled row never
        // keeps the text and time of an earlier comment.
        if (comment.content != null && !comment.content.equals(""))
        {
            holder.contentView.setText(comment.content);

            // A dateTime of zero or less is taken as unset and clears the time view.
            if (comment.dateTime > 0)
            {
                holder.dateTimeView.setText(TimeFormatter.formatRelativeTime(context, comment.dateTime));
            } else
            {
                holder.dateTimeView.setText("");
            }
        } else
        {
            holder.contentView.setText("");
            holder.dateTimeView.setText("");
        }

        if (comment.author != null)
        {
            if (!comment.author.getDisplayName().equals(""))
            {
                holder.userNameView.setText(comment.author.getDisplayName());
            }

            // With no avatar URL any pending request is cancelled and the default avatar is shown,
            // so a recycled row never keeps the previous author's avatar.
            if (comment.author.avatarUrl != null && !comment.author.avatarUrl.equals(""))
            {
                RequestCreator requestCreator = Picasso.with(context).load(comment.author.avatarUrl);
                requestCreator.placeholder(R.drawable.ic_avatar_user_2);
                requestCreator.error(R.drawable.ic_avatar_user_2);
                requestCreator.fit();
                requestCreator.into(holder.avatarView);
            } else
            {
                Picasso.with(context).cancelRequest(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.ic_avatar_user_2);
            }
        }

        // Edit button for current user
        if (RemoteConfig.currentUser != null && RemoteConfig.currentUser.userId != null && comment.authorId != null && RemoteConfig.currentUser.userId.equals(comment.authorId))
        {
            // The button is shown only when there is a signed-in user, both ids are non-null and
            // the ids are equal. In every other case it is hidden, so a reused row never keeps
            // another comment's edit button.
            holder.editButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // position is the one captured when this row was bound.
                        listener.onCommentClick(v, comment, position);
                    }
                }
            });
            holder.editButton.setVisibility(View.VISIBLE);
        } else
        {
            holder.editButton.setVisibility(View.GONE);
        }

        // Name and avatar taps both report comment.author, which is passed even when null because
        // these listeners are set outside the author check.
        holder.userNameView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onAuthorClick(comment.author, position);
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onAuthorClick(comment.author, position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Throws if setComments has not been called, since comments starts as null.
        return comments.size();
    }

    /**
     * Looks up its five views once at creation, so each bind only sets their content.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder
    {
        private TextView contentView;
        private TextView dateTimeView;
        private TextView userNameView;
        private ImageView avatarView;
        private ImageButton editButton;

        public CommentViewHolder(View itemView)
        {
            super(itemView);
            contentView = itemView.findViewById(R.id.txt_item_comment_content);
            dateTimeView = itemView.findViewById(R.id.txt_item_comment_date_time);
            userNameView = itemView.findViewById(R.id.txt_item_comment_user_name);
            avatarView = itemView.findViewById(R.id.imv_item_comment_avatar);
            editButton = itemView.findViewById(R.id.imv_item_comment_edit);
        }
    }

    /**
     * onCommentClick fires only from the edit button, with that button as the view; onAuthorClick
     * fires from both the name and the avatar.
     */
    public interface CommentListener
    {
        void onCommentClick(View view, Comment comment, int position);

        void onAuthorClick(User user, int position);
    }
}
