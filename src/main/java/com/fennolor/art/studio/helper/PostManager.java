/*
 * Reads and writes posts under the Realtime Database "Post" node and their images in Firebase
 * Storage, along with the matching user counters, likes, notifications and hashtags. It keeps the
 * local Post and User objects in step with the server. Multi-post loads fan out one single-value
 * read per post, count the replies in instance fields, and deliver the shared list through
 * PostListCallback once the count reaches the number of requests. Because each load resets its
 * counter, loads of the same kind should not overlap on one instance. Creating a post runs
 * createPostWithServerTime, then ServerTime, the image upload, the download URL, createPost, and
 * finally the user and hashtag updates.
 */
package com.fennolor.art.studio.helper;

import android.app.Activity;
import android.net.Uri;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.social.model.Config;
import com.fennolor.art.studio.social.model.HashTagCategory;
import com.fennolor.art.studio.social.model.Like;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostManager {
    // Authors loaded so far for the current page
    int loadedAuthorCount;
    // Posts loaded so far in loadPostsByIds
    private int tagLoadCount;
    // Posts loaded so far in loadUserPosts
    private int loadedUserPostCount;

    /**
     * Reads each post whose id is a key of user.postIdList and sets the given user as its author,
     * with no separate author read. Every reply, success or cancel, increments
     * loadedUserPostCount. Posts missing on the server are skipped, so the list can be shorter
     * than the id map, and its order follows reply order.
     */
    public void loadUserPosts(final User user, final PostListCallback callback) {
        // A null or empty id map gives a null list rather than an empty one.
        if (user.postIdList != null && user.postIdList.size() > 0) {
            loadedUserPostCount = 0;
            final int total = user.postIdList.size();
            final List<Post> posts = new ArrayList<>();
            for (Map.Entry<String, Object> entry : user.postIdList.entrySet()) {
                observePost(entry.getKey(), new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        loadedUserPostCount++;
                        Post post = dataSnapshot.getValue(Post.class);
                        if (post != null) {
                            if (RemoteConfig.currentUser != null) {
                                for (String uid : post.likedList) {
                                    if (uid.equals(RemoteConfig.currentUser.userId)) {
                                        post.setLikedByCurrentUser(true);
                                        break;
                                    }
                                }
                            }
                            post.author = user;
                            posts.add(post);
                        }
                        // With ids {a, b, c}, the third reply, whichever id it belongs to, makes
                        // the count 3 and delivers the list.
                        if (callback != null && loadedUserPostCount >= total) {
                            callback.onPostsLoaded(posts);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        loadedUserPostCount++;
                        if (callback != null && loadedUserPostCount >= total) {
                            callback.onPostsLoaded(posts);
                        }
                    }
                });
            }
        } else {
            if (callback != null)
                callback.onPostsLoaded(null);
        }
    }

    public static DatabaseReference getPostRef() {
        return FirebaseDatabase.getInstance().getReference().child("Post");
    }

    /**
     * Removes the post in several independent writes with no completion callback: the database
     * node, the stored image, the author's count and id entry, and its hashtags. Nothing happens
     * when post or its id is null.
     */
    public void deletePost(final Activity activity, Post post, User currentUser, List<String> hashTags) {
        if (post != null && post.postId != null) {
            // Delete from DB
            getPostRef().child(post.postId).removeValue();

            // Delete image
            if (post.imageStorageName != null && !post.imageStorageName.equals("")) {
                StorageHelper.deleteImage(activity, post.imageStorageName);
            }

            // Update the user's post count and remove PostId from UserPostList
            if (currentUser != null) {
                currentUser.postCount--;
                // The clamp keeps the count non-negative: a stale count of 0 becomes -1 and is
                // reset to 0 before it is sent.
                if (currentUser.postCount < 0)
                    currentUser.postCount = 0;
                UserRepository.updatePostCount(currentUser.userId, currentUser.postCount);
                UserRepository.removePostId(currentUser.userId, post.postId);
                // Also removes the id from the in-memory map, so a later loadUserPosts with this
                // User skips the deleted post.
                currentUser.postIdList.remove(post.postId);
            }


            // Delete tags of post on server
            HashTagRepository.deleteHashTags(post.postId, hashTags);
        }
    }

    /**
     * The push key from ref.push() becomes the post id. The Post object is written before it is
     * returned, so the caller gets the id without waiting for the write.
     */
    private static Post createPost(User user, String body, String imgUrl, long time, String storageName, boolean isGif) {
        // This is the same "Post" path as getPostRef, reached here through getReference with a
        // path string.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Post");
        String postId = ref.push().getKey();
        // isGif picks between Post.TYPE_GIF and Post.TYPE_NORMAL.
        Post post = new Post(postId, user.userId, body, imgUrl, time, storageName, isGif ? Post.TYPE_GIF : Post.TYPE_NORMAL);
        ref.child(postId).setValue(post);
        return post;
    }

    /**
     * Reads once and stops listening, so the listener gets exactly one onDataChange or
     * onCancelled.
     */
    public static void observePost(String postId, ValueEventListener l) {
        getPostRef().child(postId).addListenerForSingleValueEvent(l);
    }

    private static void uploadImageAndCreatePost(File file, final User user, final String body, final SinglePostCallback callback, final long time, final List<String> hashTags, final boolean isGif) {
        // storageName is the storage path of the new image and is handed to createPost along with
        // the post's other data.
        final StorageReference storageRef = StorageHelper.getImageRef(user.userId, false);
        final String storageName = storageRef.getPath();

        // The continuation rethrows an upload failure, so a failed upload reaches the complete
        // listener as an unsuccessful task and ends in onFailure. The download URL is requested
        // only after a successful upload.
        storageRef.putFile(Uri.fromFile(file))
                .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                    @Override
                    public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                        if (!task.isSuccessful()) {
                            throw task.getException();
                        }
                        return storageRef.getDownloadUrl();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(Task<Uri> task) {
                        if (task.isSuccessful()) {
                            Uri downloadUri = task.getResult();
                            // The time is stored negated, so 1700 becomes -1700; an ascending sort
                            // on that value lists newer posts first.
                            Post post = createPost(user, body, downloadUri.toString(), -time, storageName, isGif);
                            // The post count and the id map are updated on the local User as well
                            // as on the server, so the caller's User stays current without a
                            // reload.
                            user.postCount++;
                            post.author = user;
                            // Update UserPostCount
                            UserRepository.updatePostCount(user.userId, user.postCount);
                            // Update PostId List
                            UserRepository.addPostId(user.userId, post.postId);
                            user.postIdList.put(post.postId, true);
                            // Save Tag
                            HashTagRepository.saveHashTags(post.postId, hashTags, false);

                            // Callback
                            if (callback != null) {
                                // The post given to onSuccess already carries its id, image URL
                                // and author, even though the database write from createPost may
                                // still be pending.
                                callback.onSuccess(post);
                            }

                        } else {
                            // Callback
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the post and then its author in two chained single reads, flagging posts the signed-in
     * user liked and authors they follow. The callback gets null when the post is missing or
     * either read is cancelled. If the author record is missing, the post is still delivered,
     * without an author.
     */
    public static void loadPost(String postId, final PostCallback callback) {
        getPostRef().child(postId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    Post post = dataSnapshot.getValue(Post.class);
                    if (post != null) {
                        if (RemoteConfig.currentUser != null) {
                            for (String uid : post.likedList) {
                                if (uid.equals(RemoteConfig.currentUser.userId)) {
                                    post.setLikedByCurrentUser(true);
                                    break;
                                }
                            }
                        }
                        UserRepository.observeUser(post.authorId, new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null) {
                                    User u = dataSnapshot.getValue(User.class);
                                    if (u != null) {
                                        post.author = u;
                                        if (RemoteConfig.currentUser != null) {
                                            for (String uid : u.followerList) {
                                                if (uid.equals(RemoteConfig.currentUser.userId)) {
                                                    post.author.followByCurrentUser(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (callback != null)
                                    callback.onPostLoaded(post);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                if (callback != null)
                                    callback.onPostLoaded(null);
                            }
                        });
                    } else {
                        if (callback != null)
                            callback.onPostLoaded(null);
                    }
                } else {
                    if (callback != null)
                        callback.onPostLoaded(null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (callback != null)
                    callback.onPostLoaded(null);
            }
        });
    }

    public void loadPostsByAuthor(final User author, final PostListCallback callback) {
        // Queries all posts whose authorId child equals the author's id. Every result gets the
        // given author object instead of a separate user read.
        getPostRef().orderByChild("authorId").equalTo(author.userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (callback != null)
                    callback.onPostsLoaded(null);
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Post> posts = new ArrayList<>();
                // A null snapshot yields an empty list here, while a cancelled query yields null.
                if (dataSnapshot != null && dataSnapshot.getChildren() != null) {
                    for (DataSnapshot c : dataSnapshot.getChildren()) {
                        if (c != null) {
                            Post post = c.getValue(Post.class);
                            if (post != null) {
                                posts.add(post);
                            }
                        }
                    }
                } else {
                    if (callback != null)
                        callback.onPostsLoaded(posts);
                    return;
                }
                for (Post p : posts) {
                    if (RemoteConfig.currentUser != null) {
                        for (String uid : p.likedList) {
                            if (uid.equals(RemoteConfig.currentUser.userId)) {
                                p.setLikedByCurrentUser(true);
                                break;
                            }
                        }
                    }
                    p.author = author;
                }
                if (callback != null)
                    callback.onPostsLoaded(posts);
            }
        });
    }

    /**
     * Uses the same fan-out as loadUserPosts, counted in tagLoadCount, but sets no author or like
     * flags and leaves out posts with hide set. With three ids, one missing and one hidden, the
     * callback gets a one-element list once the third reply arrives.
     */
    public void loadPostsByIds(List<String> postIds, final PostListCallback callback) {
        if (postIds != null && postIds.size() > 0) {
            tagLoadCount = 0;
            final int total = postIds.size();
            final List<Post> posts = new ArrayList<>();
            for (String s : postIds) {
                observePost(s, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        tagLoadCount++;
                        Post post = dataSnapshot.getValue(Post.class);
                        if (post != null && !post.hide) {
                            posts.add(post);
                        }
                        if (callback != null && tagLoadCount >= total) {
                            callback.onPostsLoaded(posts);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        tagLoadCount++;
                        if (callback != null && tagLoadCount >= total) {
                            callback.onPostsLoaded(posts);
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onPostsLoaded(null);
            }
        }
    }

    /**
     * Clears the like locally, then does a read-modify-write on the server copy. If the user's id
     * is found in likedList or likeDateTimeList, the whole post is written back and the like
     * notification is removed, and that removal reports to callback. Otherwise the callback gets
     * false.
     */
    public void unlikePost(Post post, final User currentUser, final NotificationHelper.NotificationCallback callback) {
        // Make likedByCurrentUser immediately
        for (int i = post.likedList.size() - 1; i >= 0; i--) {
            if (post.likedList.get(i).equals(currentUser.userId)) {
                post.likedList.remove(i);
                post.setLikedByCurrentUser(false);
            }
        }

        // Update on server
        final DatabaseReference postRef = FirebaseDatabase.getInstance().getReference("Post");
        final Post p = post;
        observePost(p.postId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    Post serverPost = dataSnapshot.getValue(Post.class);
                    if (serverPost != null) {
                        boolean modified = false;
                        // Walking backward keeps the indices valid while removing, so every copy
                        // of the user's id goes: [u, x, u] becomes [x].
                        for (int i = serverPost.likedList.size() - 1; i >= 0; i--) {
                            if (serverPost.likedList.get(i).equals(currentUser.userId)) {
                                serverPost.likedList.remove(i);
                                modified = true;
                            }
                        }
                        for (int i = serverPost.likeDateTimeList.size() - 1; i >= 0; i--) {
                            if (serverPost.likeDateTimeList.get(i).authorId.equals(currentUser.userId)) {
                                serverPost.likeDateTimeList.remove(i);
                                modified = true;
                            }
                        }
                        if (modified) {
                            // The local post adopts the server's list, so it also shows likes made
                            // by other users.
                            p.likedList = serverPost.likedList;
                            postRef.child(serverPost.postId).setValue(serverPost);
                            // Delete notification
                            new NotificationHelper().removeNotification(serverPost.postId, serverPost.authorId, currentUser.userId, null, Notification.TYPE_LIKE, callback);
                            // Returning here leaves the callback to removeNotification, so the
                            // onComplete(false) below is not also called.
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onComplete(false);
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

    /**
     * With pageSize < 0, the whole "Post" node is fetched. Otherwise pageSize caps the count, and
     * lastPostId, when given, is where the next page begins. Resets loadedAuthorCount, so only one
     * page load per instance should be in flight at a time.
     */
    public void loadPostPage(String lastPostId, int pageSize, final PostListCallback callback) {
        // This counter is shared with this load's PostListListener and AuthorLoadListeners, which
        // compare it with the number of posts on the page.
        loadedAuthorCount = 0;
        Query baseQuery;
        if (pageSize < 0) {
            baseQuery = getPostRef();
        } else if (lastPostId == null) {
            // Push keys sort in creation order, so the last pageSize keys are the newest posts;
            // with keys a to j and a page size of 3 this returns h, i and j.
            baseQuery = getPostRef().orderByKey().limitToLast(pageSize);
        } else {
            // endAt includes lastPostId itself: continuing from h with a size of 3 returns f, g
            // and h, so the boundary post appears on both pages.
            baseQuery = getPostRef().orderByKey().endAt(lastPostId).limitToLast(pageSize);
        }

        baseQuery.addListenerForSingleValueEvent(new PostListListener(this, callback));
    }

    /**
     * Gets null when a load had no ids to read or its main query was cancelled, and an empty list
     * when the read found nothing usable.
     */
    public interface PostListCallback {
        void onPostsLoaded(List<Post> posts);
    }

    public interface PostCallback {
        void onPostLoaded(Post post);
    }


    /**
     * onSuccess gets the created post; onFailure is used when the upload or the download-URL step
     * fails.
     */
    public interface SinglePostCallback {
        void onFailure();

        void onSuccess(Post post);
    }

    /**
     * Prefers the server clock from ServerTime and falls back to the device clock when that fails,
     * then hands the time to uploadImageAndCreatePost.
     */
    public static void createPostWithServerTime(final File file, final User user, final String body, final List<String> hashTags, final boolean isGif, final SinglePostCallback callback) {
        ServerTime.fetchServerTime(new ServerTime.TimeCallback() {
            @Override
            public void onSuccess(Long timestamp) {
                uploadImageAndCreatePost(file, user, body, callback, timestamp, hashTags, isGif);
            }

            @Override
            public void onFailure() {
                uploadImageAndCreatePost(file, user, body, callback, System.currentTimeMillis(), hashTags, isGif);
            }
        });
    }

    /**
     * Calls s.equals, so s must be non-null, while entries in the list may be null.
     */
    private boolean containsString(List<String> list, String s) {
        for (String e : list) {
            if (s.equals(e))
                return true;
        }
        return false;
    }

    /**
     * Sets the like locally first, then re-reads the post and adds the user only if the server
     * copy lacks them. It writes the whole post back and then adds a like notification that
     * reports to callback. A missing post or an existing server-side like gives the callback
     * false.
     */
    public void likePost(Post post, final User currentUser, final NotificationHelper.NotificationCallback callback) {
        // Make likedByCurrentUser immediately
        post.setLikedByCurrentUser(true);
        if (!containsString(post.likedList, currentUser.userId))
            post.likedList.add(currentUser.userId);

        // Update on server
        final Post p = post;
        observePost(p.postId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Post post = dataSnapshot.getValue(Post.class);
                if (post != null && !containsString(post.likedList, currentUser.userId)) {
                    post.likedList.add(currentUser.userId);

                    long now = System.currentTimeMillis();
                    // ServerValue.TIMESTAMP is a placeholder that the server replaces with its own
                    // time on write, while the notification receives now, taken from the device
                    // clock.
                    post.likeDateTimeList.add(new Like(ServerValue.TIMESTAMP, currentUser.userId));
                    // Update liked list
                    p.likedList = post.likedList;
                    // The local post takes the server's liked list, and setValue then replaces the
                    // whole post node with this copy.
                    getPostRef().child(post.postId).setValue(post);

                    // Add notification
                    new NotificationHelper().addNotificationToUser(now, new UserForNotification(currentUser.userId,
                            currentUser.displayName, currentUser.avatarUrl, null, ServerValue.TIMESTAMP), post.postId, post.authorId, Notification.TYPE_LIKE, callback);
                } else if (callback != null) {
                    callback.onComplete(false);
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

    /**
     * Records the mark with updateChildren, which writes only this user's child path under
     * Post.NOT_FUNNY_VALUE and leaves the rest of the post untouched. The mark holds the
     * Post.HIDE_PROPERTY_NAME entry set to false. When the local mark count reaches the
     * RemoteConfig threshold, the post's funny-category tags are saved with true as the flag; with
     * a threshold of 3, a post holding 2 marks reaches it on this call.
     */
    public void markNotFunny(Post post, User currentUser, List<String> tag) {
        // Update server
        Map<String, Object> notFunnyUpdate = new HashMap<>();
        notFunnyUpdate.put(Post.HIDE_PROPERTY_NAME, false);
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(Post.NOT_FUNNY_VALUE + "/" + currentUser.userId, notFunnyUpdate);
        getPostRef().child(post.postId).updateChildren(childUpdates);

        // Make immediate
        post.setNotFunnyByCurrentUser(true);
        // The same map object goes into the local notFunnyList, so getNotFunnyCount counts this
        // mark at once.
        post.notFunnyList.put(currentUser.userId, notFunnyUpdate);
        if (post.getNotFunnyCount() >= RemoteConfig.getNotFunnyToHide()) {
            List<String> tagUndetected = filterFunnyTags(AppUtils.normalizeTags(tag));
            // Add in HashTagPostlist
            HashTagRepository.saveHashTags(post.postId, tagUndetected, true);
        }
    }

    /**
     * Keeps the tags that belong to the remote-config category named exactly "Funny". The
     * category's tag list is copied so the config stays unchanged, and "Funny" is appended when
     * the copy lacks it. Each entry is lowercased and trimmed before AppUtils.contains tests it
     * against inputTags. The result is empty when there is no config or no such category.
     */
    public List<String> filterFunnyTags(List<String> inputTags) {
        List<String> output = new ArrayList<>();
        String textFunny = "Funny";
        Config config = RemoteConfig.config;
        if (config != null && config.hashTagCategory != null) {
            for (HashTagCategory category : config.hashTagCategory) {
                if (category.name.equals(textFunny)) {
                    List<String> tagListConfig = new ArrayList<>(category.hashTagList);
                    if (!AppUtils.contains(textFunny, tagListConfig)) {
                        tagListConfig.add(textFunny);
                    }
                    for (int i = 0; i < tagListConfig.size(); i++) {
                        String tag = tagListConfig.get(i).toLowerCase().trim();
                        if (AppUtils.contains(tag, inputTags)) {
                            output.add(tag);
                        }
                    }
                }
            }
        }
        return output;
    }

    public void unmarkNotFunny(Post post, User currentUser) {
        // Update server
        Map<String, Object> childUpdates = new HashMap<>();
        // In updateChildren, a null value deletes this user's mark on the server and leaves other
        // users' marks in place.
        childUpdates.put(Post.NOT_FUNNY_VALUE + "/" + currentUser.userId, null);
        getPostRef().child(post.postId).updateChildren(childUpdates);

        // Make immediate
        post.setNotFunnyByCurrentUser(false);
        post.notFunnyList.remove(currentUser.userId);
    }
}
