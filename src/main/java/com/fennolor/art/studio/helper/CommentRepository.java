/*
 * Adds and removes comments stored inside each Post record under the "Post" node, and fills in the
 * authors of a list of comments. Both write paths read the post through PostManager.observePost,
 * edit its commentList, write the whole post back with setValue, and then ask NotificationHelper
 * to notify commenters. They report true once notification completes, whatever its result. A null
 * snapshot, a missing post or a cancelled read reports false; removeComment also reports false
 * when nothing matched. addComment first tries to use the server time and falls back to the
 * caller's time. loadCommentAuthors keeps its progress in an instance counter, so each instance
 * should run one load at a time.
 */
package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.social.model.Comment;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class CommentRepository {
    /**
     * Number of author lookups answered in the current loadCommentAuthors run; reset to zero at
     * its start and compared with the list size.
     */
    private int completedCount;

    /**
     * Runs with whichever time addComment settled on; the same value becomes the comment time and
     * is passed to the notifier.
     */
    private static void addCommentAndNotify(Post post, String content, long commentTime, User currentUser, BooleanCallback callback) {
        PostManager.observePost(post.postId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null) {
                    Post postNew = snapshot.getValue(Post.class);
                    if (postNew != null) {
                        // push().getKey() only generates a unique key on the client; nothing is
                        // written at that child of "Post".
                        String commentId = postsRef().push().getKey();
                        Comment comment = new Comment(commentId, content,commentTime,currentUser.userId);
                        comment.author = currentUser;
                        postNew.commentList.add(comment);
                        // The comment is also appended to the caller's post object, so an
                        // in-memory list shown from it matches what was written.
                        post.commentList.add(comment);
                        postsRef().child(postNew.postId).setValue(postNew);
                        NotificationHelper notificationHelper = new NotificationHelper();
                        // The notifier receives the freshly read commentList, which already
                        // includes the new comment, and ServerValue.TIMESTAMP, which the database
                        // replaces with its own time when written.
                        notificationHelper.notifyCommenters(commentTime, new UserForNotification(currentUser.userId,
                                currentUser.displayName, currentUser.avatarUrl,commentId, ServerValue.TIMESTAMP),
                                post.postId, post.authorId, postNew.commentList, new NotificationHelper.NotificationCallback() {
                            @Override
                            public void onComplete(boolean result) {
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });


    }

    private static DatabaseReference postsRef() {
        return FirebaseDatabase.getInstance().getReference("Post");
    }

    /**
     * Either branch goes on to add the comment, so a failed time fetch never blocks posting; it
     * only changes which clock stamps it.
     */
    public static void addComment(Post post, String content, long commentTime, User currentUser, BooleanCallback callback) {
        ServerTime.fetchServerTime(new ServerTime.TimeCallback() {
            @Override
            public void onSuccess(Long serverTime) {
                addCommentAndNotify(post, content, serverTime, currentUser,callback);
            }

            @Override
            public void onFailure() {
                addCommentAndNotify(post, content, commentTime, currentUser, callback);
            }
        });
    }

    /**
     * Starts one observeUser lookup per comment. Each answer, success or cancel, increments
     * completedCount, and the answer that makes it reach the list size triggers onLoaded. For
     * example, with 3 comments the third answer reports. The list reported is the same one passed
     * in, with authors filled where found. An empty list reports at once.
     */
    public void loadCommentAuthors(List<Comment> commentList, CommentsCallback callback) {
        completedCount = 0;
        if (commentList.size() > 0) {
            for (final Comment commentLocal : commentList) {
                UserRepository.observeUser(commentLocal.authorId, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        completedCount++;
                        if (snapshot != null) {
                            // getValue returns null when the user node has no data, so such a
                            // comment ends with a null author.
                            commentLocal.author = snapshot.getValue(User.class);
                        }
                        if (completedCount >= commentList.size()) {
                            if (callback != null) {
                                callback.onLoaded(commentList);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        completedCount++;
                        if (completedCount >= commentList.size()) {
                            if (callback != null) {
                                callback.onLoaded(commentList);
                            }
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onLoaded(commentList);
            }
        }
    }

    /**
     * Removes every comment whose id matches, writes the post back, and notifies commenters only
     * when something was removed.
     */
    public static void removeComment(Post post, Comment deletedComment, BooleanCallback callback) {
        DatabaseReference postRef = postsRef();
        PostManager.observePost(post.postId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
               if (snapshot != null){
                   Post postNew = snapshot.getValue(Post.class);
                   if (postNew != null && postNew.commentList != null) {
                       boolean isChange = false;
                       // Copied before removal, so the notifier still sees the deleted comment
                       // among the post's comments.
                       final List<Comment> clonedList = new ArrayList<>(postNew.commentList);
                       // Walking from the end keeps the remaining indices valid after each
                       // remove(i).
                       for (int i = postNew.commentList.size() - 1; i >= 0; i--)
                           if (postNew.commentList.get(i).commentId.equals(deletedComment.commentId)) {
                               postNew.commentList.remove(i);
                               isChange = true;
                           }
                       if (isChange) {
                           postRef.child(postNew.postId).setValue(postNew);
                           NotificationHelper notificationHelper = new NotificationHelper();
                           // The notifier gets the deleted comment's author and id with
                           // TYPE_COMMENT.
                           notificationHelper.notifyPostCommenters(postNew.postId, postNew.authorId, deletedComment.authorId, deletedComment.commentId, Notification.TYPE_COMMENT, clonedList, new NotificationHelper.NotificationCallback() {
                               @Override
                               public void onComplete(boolean result) {
                                   if (callback != null) {
                                       callback.onResult(true);
                                   }
                               }
                           });
                       }
                       else {
                           if (callback != null) {
                               callback.onResult(false);
                           }
                       }
                   }else {
                       if (callback != null) {
                           callback.onResult(false);
                       }
                   }
               }else {
                   if (callback != null) {
                       callback.onResult(false);
                   }
               }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public interface CommentsCallback {
        void onLoaded(List<Comment> commentList);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }
}
