/*
 * Shows social notifications as rows, each with a summary sentence, a relative time and an avatar.
 * The time and avatar come from the first user in the notification's user list, while the sentence
 * names up to two users and counts the rest. onBindViewHolder tints unseen rows, turns the numeric
 * type into an action phrase, builds the sentence with bold names and loads the first user's
 * avatar through Picasso. The constructor's list is used as given, and row taps go to an optional
 * listener with the position and the notification.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.config.TimeFormatter;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.social.model.Notification;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private List<Notification> notifications;
    private NotificationClickListener listener;

    public NotificationAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    public void setListener(NotificationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor needs a real list, even if it is empty.
        return notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_notification, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {
        final Notification notification = notifications.get(position);
        // A null entry skips the whole bind, including the click listener.
        if (notification != null) {
            // Unseen notifications get the highlight color and seen ones white. Both branches set
            // a color, so a recycled row never keeps the other one.
            if (!notification.seen == true) {
                holder.itemView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.social_item_highlight));
            } else {
                holder.itemView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            }
            String contentAction = "";
            // Type 3 is a like, 1 a comment, 2 a reply and 4 a follow. Any other type leaves the
            // phrase empty, so the sentence ends after "recently ".
            if (notification.type == 3) {
                contentAction = "liked your post";
            } else if (notification.type == 1) {
                contentAction = "commented on your post";
            } else if (notification.type == 2) {
                contentAction = "replied to your comment";
            } else if (notification.type == 4) {
                contentAction = "started following you";
            }
            // One user gives text such as "A recently liked your post", with the name in bold.
            if (notification.listUser.size() == 1) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(ImageUtils.makeBoldSpannable(notification.listUser.get(0).displayName));
                spannableStringBuilder.append(" recently ");
                spannableStringBuilder.append(contentAction);
                holder.contentText.setText(spannableStringBuilder);
            } else if (notification.listUser.size() == 2) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(ImageUtils.makeBoldSpannable(notification.listUser.get(0).displayName));
                spannableStringBuilder.append(" and ");
                spannableStringBuilder.append(ImageUtils.makeBoldSpannable(notification.listUser.get(1).displayName));
                spannableStringBuilder.append(" recently ");
                spannableStringBuilder.append(contentAction);
                holder.contentText.setText(spannableStringBuilder);
            } else if (notification.listUser.size() > 2) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(ImageUtils.makeBoldSpannable(notification.listUser.get(0).displayName));
                spannableStringBuilder.append(" , ");
                spannableStringBuilder.append(ImageUtils.makeBoldSpannable(notification.listUser.get(1).displayName));
                // Only the users after the first two are counted. With 5 users, count is 3 and the
                // text reads "A , B and 3 others people recently …". With 3 users, count is 1 and
                // the word is " other ".
                int count = notification.listUser.size() - 2;
                spannableStringBuilder.append(" and " + count + (count > 1 ? " others " : " other ") + "people recently ");
                spannableStringBuilder.append(contentAction);
                holder.contentText.setText(spannableStringBuilder);
            }
            if (notification.listUser.size() > 0) {
                // A time of zero or less hides the time view instead of showing a formatted value.
                if (notification.listUser.get(0).getDateTime() > 0) {
                    holder.dateTimeText.setVisibility(View.VISIBLE);
                    String dateTimePost = TimeFormatter.formatRelativeTime(context, notification.listUser.get(0).getDateTime());
                    holder.dateTimeText.setText(dateTimePost);
                } else {
                    holder.dateTimeText.setVisibility(View.GONE);
                }
                // No load starts for a null or empty URL; the default avatar is shown instead.
                if (notification.listUser.get(0).avatarUrl != null && !notification.listUser.get(0).avatarUrl.equals("")) {
                    RequestCreator requestCreator = Picasso.with(context).load(notification.listUser.get(0).avatarUrl);
                    requestCreator.placeholder(R.drawable.ic_avatar_user_2);
                    requestCreator.error(R.drawable.ic_avatar_user_2);
                    requestCreator.fit();
                    requestCreator.into(holder.avatar);
                } else {
                    // Cancelling first stops an earlier Picasso load, still pending for this
                    // recycled view, from replacing the default avatar.
                    Picasso.with(context).cancelRequest(holder.avatar);
                    holder.avatar.setImageResource(R.drawable.ic_avatar_user_2);
                }
            }

            // The position and notification are fixed when the row is bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNotificationClick(position, notification);
                    }
                }
            });
        }
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private ImageView avatar;
        private TextView dateTimeText;

        public NotificationViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.txt_item_notification_content);
            avatar = (ImageView) view.findViewById(R.id.imv_item_notification_avatar);
            dateTimeText = (TextView) view.findViewById(R.id.txt_item_notification_date_time);

        }
    }

    public interface NotificationClickListener {
        void onNotificationClick(int position, Notification notification);
    }

}
