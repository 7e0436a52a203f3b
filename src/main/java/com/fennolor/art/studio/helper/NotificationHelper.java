/*
 * Keeps per-user notification lists in the database in step with comments, replies and other
 * actions on posts. Adding goes through addNotificationToUser, which loads the target user and
 * lets addNotification merge the actor into a matching notification or create a new one before
 * saving the user; removal loads the user and strips the actor's entry. notifyCommenters and
 * notifyPostCommenters pick the targets: the post owner when someone else acts, or the commenters
 * when the owner acts. Callers learn of the end of the work through NotificationCallback, and
 * fan-out calls share the completedCount field.
 */
package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.social.model.Comment;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
    /**
     * success is false only when a user read was cancelled; the other paths report true.
     */
    public interface NotificationCallback {
        void onComplete(boolean success);
    }

    /**
     * Counts finished sub-operations of the current fan-out; it is reset to zero when a fan-out
     * starts and is shared by every fan-out on this instance.
     */
    private int completedCount;

    /**
     * A new push key under PostManager's reference; used as the id of new notifications.
     */
    private static String newNotificationId() {
        return PostManager.getPostRef().push().getKey();
    }

    /**
     * Undoes the notification made for one comment. When actorId differs from ownerId, the actor's
     * entry is removed from the owner's notification of the given type; when they are equal, the
     * owner's reply entry for commentId is removed from each distinct non-owner commenter.
     * Example: comments by A, B, the owner (the given id) and C give targets A and B, and C is
     * left alone.
     */
    public void notifyPostCommenters(final String postId, final String ownerId, final String actorId, final String commentId, final int type
            , List<Comment> comments, final NotificationCallback callback) {
        if (ownerId.equals(actorId)) {
            if(comments.size() > 0) {
                // commenters before the given comment, other than the owner
                final List<String> all = new ArrayList<>();

                for(int i = 0; i < comments.size(); i++) {
                    Comment comment = comments.get(i);

                    // Stopping here limits the targets to comments listed before the given one; if
                    // the id is not present, every comment is scanned.
                    if(comment.commentId.equals(commentId)) {
                        break;
                    }
                    if(!comment.authorId.equals(ownerId) && !all.contains(comment.authorId)) {
                        all.add(comment.authorId);
                    }
                }
                if(all.size() <= 0) {
                    if(callback != null) {
                        callback.onComplete(true);
                    }
                } else {
                    // The caller's callback fires once, when the count reaches the number of
                    // targets, and its success value is the one from whichever removal finished
                    // last.
                    completedCount = 0;
                    for(String id : all) {
                        removeNotification(postId, id, ownerId, commentId, Notification.TYPE_REPLY, new NotificationCallback() {
                            @Override
                            public void onComplete(boolean success) {
                                completedCount++;

                                if(completedCount >= all.size()) {
                                    if(callback != null) {
                                        callback.onComplete(success);
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                if(callback != null) {
                    callback.onComplete(true);
                }
            }
        } else {
            removeNotification(postId, ownerId, actorId, commentId, type, callback);
        }
    }

    /**
     * Sends notifications for a new comment. If the actor is not the owner, the owner gets a
     * comment-type notification; if the owner comments, each distinct commenter other than the
     * owner gets a reply-type one. Example: comments by A, the owner, A and B give targets A and
     * B, so two requests run and the callback fires after the second one completes.
     */
    public void notifyCommenters(final long time, final UserForNotification actor, final String postId, final String ownerId
            , List<Comment> comments, final NotificationCallback callback) {
        if (ownerId.equals(actor.userId)) {
            if (comments.size() > 0) {
                final List<String> all = new ArrayList<>();
                for (Comment comment : comments) {
                    if (!comment.authorId.equals(ownerId) && !all.contains(comment.authorId)) {
                        all.add(comment.authorId);
                    }
                }
                if (all.size() <= 0) {
                    if (callback != null) {
                        callback.onComplete(true);
                    }
                } else {
                    completedCount = 0;
                    for (String id : all) {
                        addNotificationToUser(time, actor, postId, id, Notification.TYPE_REPLY, new NotificationCallback() {
                            @Override
                            public void onComplete(boolean success) {
                                completedCount++;

                                if (completedCount >= all.size()) {
                                    if (callback != null) {
                                        callback.onComplete(success);
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                if (callback != null) {
                    callback.onComplete(true);
                }
            }
        } else {
            addNotificationToUser(time, actor, postId, ownerId, Notification.TYPE_COMMENT, callback);
        }
    }

    /**
     * Merges the actor into the owner's in-memory notification list and writes the whole user
     * back. Nothing changes when owner is null or the actor is the owner, but the callback still
     * gets true; in the other case it gets true right after saveUser is called, with no result
     * from the save.
     */
    public void addNotification(final long time, final UserForNotification actor, final String postId, User owner, final int type, final NotificationCallback callback) {
        if (owner != null && !owner.userId.equals(actor.userId)) {
            boolean newNotificationCreated = false;
            for (Notification notification : owner.notificationsList) {
                boolean equalsType;
                // type 4 is matched by type only, the others also by post
                if (type == Notification.TYPE_FOLLOW) {
                    equalsType = notification != null
                            && type == notification.type;
                } else {
                    equalsType = notification != null
                            && notification.postId != null && notification.postId.equals(postId)
                            && type == notification.type;
                }
                // A match keeps only users not yet seen, appends the actor and marks the
                // notification unseen with a fresh time, so the owner sees it as new again; the
                // break means only the first match is touched.
                if (equalsType) {
                    List<UserForNotification> notSeenList = new ArrayList<>();
                    for (UserForNotification userForNotification : notification.listUser) {
                        if (!userForNotification.seen) {
                            notSeenList.add(userForNotification);
                        }
                    }
                    notification.listUser = notSeenList;
                    notification.listUser.add(actor);
                    notification.type = type;
                    // ServerValue.TIMESTAMP is a placeholder that the database replaces with its
                    // own clock when the user is written.
                    notification.setDateTime(ServerValue.TIMESTAMP);
                    notification.seen = false;
                    newNotificationCreated = true;
                    break;
                }
            }
            // With no match, a new unseen notification is appended, with a fresh push key and the
            // actor as its sole user.
            if (!newNotificationCreated) {
                List<UserForNotification> listUser = new ArrayList<>();
                listUser.add(actor);

                Notification notification = new Notification(newNotificationId(), type, postId, listUser, Notification.getDateTime(ServerValue.TIMESTAMP), false);
                owner.notificationsList.add(notification);
            }
            UserRepository.saveUser(owner);
        }
        if (callback != null) {
            callback.onComplete(true);
        }
    }

    public void addNotificationToUser(final long time, final UserForNotification actor
            , final String postId, final String userId, final int type, final NotificationCallback callback) {
        // A user that decodes to null still reaches addNotification, which then only fires the
        // callback.
        UserRepository.observeUser(userId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    User owner = dataSnapshot.getValue(User.class);
                    addNotification(time, actor, postId, owner, type, callback);
                } else {
                    if (callback != null) {
                        callback.onComplete(true);
                    }
                }
            }

            // A cancelled read reports false and changes nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (callback != null) {
                    callback.onComplete(false);
                }
            }
        });
    }

    /**
     * Removes the actor's entry from the owner's matching notification and drops notifications left without users.
     */
    public void removeNotification(final String postId, final String ownerId, final String actorId, final String commentId, final int type, final NotificationCallback callback) {
        UserRepository.observeUser(ownerId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    User owner = dataSnapshot.getValue(User.class);
                    if (owner != null && owner.notificationsList != null) {
                        boolean changeUser = false;
                        // Walking the list from the end lets entries be removed by index without
                        // shifting the ones not yet visited.
                        for (int i = owner.notificationsList.size() - 1; i >= 0; i--) {
                            Notification notification = owner.notificationsList.get(i);
                            boolean equalsType;
                            if (type == Notification.TYPE_FOLLOW) {
                                equalsType = notification != null
                                        && type == notification.type;
                            } else {
                                equalsType = notification != null
                                        && notification.postId != null && notification.postId.equals(postId)
                                        && type == notification.type;
                            }
                            if (equalsType) {
                                // Users are scanned from the end, so the latest matching entry is
                                // the one removed, and the break removes at most one per
                                // notification.
                                for (int j = notification.listUser.size() - 1; j >= 0; j--) {
                                    UserForNotification userForNotification = notification.listUser.get(j);
                                    boolean delete;
                                    // types 1 and 2 also match the comment
                                    if (type == Notification.TYPE_COMMENT || type == Notification.TYPE_REPLY) {
                                        delete = userForNotification != null && userForNotification.userId.equals(actorId) && commentId != null && userForNotification.commentId.equals(commentId);
                                    } else {
                                        delete = userForNotification != null && userForNotification.userId.equals(actorId);
                                    }
                                    if (delete) {
                                        notification.listUser.remove(j);
                                        changeUser = true;
                                        break;
                                    }
                                }
                            }
                            // This check runs for every notification, matched or not, so any empty
                            // one found on the way is dropped too.
                            if (notification.listUser.size() <= 0) {
                                owner.notificationsList.remove(i);
                                changeUser = true;
                            }
                        }
                        // The user is written back only if something was removed; the callback
                        // below gets true either way.
                        if (changeUser)
                            UserRepository.saveUser(owner);
                    }
                }
                if (callback != null) {
                    callback.onComplete(true);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (callback != null) {
                    callback.onComplete(false);
                }
            }
        });
    }
}
