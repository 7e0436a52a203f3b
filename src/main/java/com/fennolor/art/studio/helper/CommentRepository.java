package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.social.model.Comment;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes comments stored inside each post record under the "Post" node.
 */
public class CommentRepository {
    private int completedCount;

    /**
     * Read-modify-write: the post is read, the comment appended and the whole post written back,
     * so two concurrent writers can overwrite each other's comments.
     */
    private static void addCommentAndNotify(Post post, String content, long commentTime, User currentUser, BooleanCallback callback) {
        PostManager.observePost(post.postId, new com.google.firebase.database.m() {
            @Override
            public void a(com.google.firebase.database.a_2 snapshot) {
                if (snapshot != null) {
                    Post postNew = snapshot.a(Post.class);
                    if (postNew != null) {
                        // A fresh push key on the posts node serves only as a unique comment id.
                        String commentId = postsRef().f().d();
                        Comment comment = new Comment(commentId, content,commentTime,currentUser.userId);
                        comment.author = currentUser;
                        postNew.commentList.add(comment);
                        // The caller's local post gets the same comment so the UI matches without
                        // reloading.
                        post.commentList.add(comment);
                        // The callback reports true once notifications complete, whatever their
                        // own result.
                        postsRef().e(postNew.postId).a(postNew);
                        NotificationHelper notificationHelper = new NotificationHelper();
                        notificationHelper.notifyCommenters(commentTime, new UserForNotification(currentUser.userId,
                                currentUser.displayName, currentUser.avatarUrl,commentId, com.google.firebase.database.j.a),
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
            public void a(com.google.firebase.database.b_2 error) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });


    }

    private static com.google.firebase.database.c_2 postsRef() {
        return com.google.firebase.database.e_2.b().a("Post");
    }

    /**
     * Prefers server time as the comment timestamp; if fetching it fails, the caller's commentTime
     * is used instead.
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
     * completedCount is instance state, so overlapping calls on one object disturb each other's
     * counting.
     */
    public void loadCommentAuthors(List<Comment> commentList, CommentsCallback callback) {
        completedCount = 0;
        if (commentList.size() > 0) {
            for (final Comment commentLocal : commentList) {
                UserRepository.loadUser(commentLocal.authorId, new com.google.firebase.database.m() {
                    @Override
                    public void a(com.google.firebase.database.a_2 snapshot) {
                        completedCount++;
                        if (snapshot != null) {
                            commentLocal.author = snapshot.a(User.class);
                        }
                        // onLoaded fires once every author lookup has answered, success or error;
                        // failed lookups leave author unchanged.
                        if (completedCount >= commentList.size()) {
                            if (callback != null) {
                                callback.onLoaded(commentList);
                            }
                        }
                    }

                    @Override
                    public void a(com.google.firebase.database.b_2 error) {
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
     * Removes every comment with the deleted id from a fresh copy of the post and writes the whole
     * post back; false when nothing matched or the post could not be read.
     */
    public static void removeComment(Post post, Comment deletedComment, BooleanCallback callback) {
        com.google.firebase.database.c_2 postRef = postsRef();
        PostManager.observePost(post.postId, new com.google.firebase.database.m() {
            @Override
            public void a(com.google.firebase.database.a_2 snapshot) {
               if (snapshot != null){
                   Post postNew = snapshot.a(Post.class);
                   if (postNew != null && postNew.commentList != null) {
                       boolean isChange = false;
                       // The notification step receives the list as it was before removal.
                       final List<Comment> clonedList = new ArrayList<>(postNew.commentList);
                       // Iterates backwards so removing by index does not skip elements.
                       for (int i = postNew.commentList.size() - 1; i >= 0; i--)
                           if (postNew.commentList.get(i).commentId.equals(deletedComment.commentId)) {
                               postNew.commentList.remove(i);
                               isChange = true;
                           }
                       if (isChange) {
                           postRef.e(postNew.postId).a(postNew);
                           NotificationHelper notificationHelper = new NotificationHelper();
                           notificationHelper.notifyPostCommenters(postNew.postId, postNew.authorId, deletedComment.authorId, deletedComment.commentId, 1, clonedList, new NotificationHelper.NotificationCallback() {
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
            public void a(com.google.firebase.database.b_2 error) {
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
