/*
 * Reads and writes user records under the "User" node of the Firebase Realtime Database, keyed by
 * user id, and keeps follow relationships in step on both users. Every read is a single-value read
 * through observeUser. Whole-object writes use setValue and field changes use updateChildren in
 * updateUser. Follow and unfollow re-read the author, edit the follower and following lists, save
 * both users whole, and add or remove a follow notification through NotificationHelper. loadUsers
 * and attachAuthors are instance methods because they share the completedCount field.
 */
package com.fennolor.art.studio.helper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.social.model.Follow;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRepository {

    private static DatabaseReference userReference() {
        return FirebaseDatabase.getInstance().getReference("User");
    }

    /**
     * Joins the entries with "|" and appends idToken last, so ["a","b"] and "t" give "a|b|t". A
     * null or empty list returns "empty" and drops idToken.
     */
    private static String joinWithPipe(String idToken, List<String> identifierList) {
        if (identifierList != null && identifierList.size() > 0) {
            String tokenList = "";
            for (int i = 0; i < identifierList.size(); i++) {
                String token = identifierList.get(i);
                tokenList = i > 0 ? tokenList + "|" + token : tokenList + token;
            }
            return tokenList + "|" + idToken; // set current token as last element in list
        }
        return "empty";
    }

    /**
     * Returns null for a null snapshot, and also for a node with no value.
     */
    public static User toUser(DataSnapshot dataSnapshot) {
        return dataSnapshot != null ? dataSnapshot.getValue(User.class) : null;
    }

    /**
     * Sets RemoteConfig.currentUser from one read of the user node, creating the user when nothing
     * is stored. onSuccess runs once currentUser is set. On a cancelled read only onFailure runs,
     * and currentUser is left as it was.
     */
    public static void loadOrCreateUser(final String idToken,
                                        final FirebaseUser firebaseUser,
                                        String userId,
                                        final LoadCallback callback) {

        observeUser(userId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User user = toUser(dataSnapshot);
                if (user != null) {
                    RemoteConfig.currentUser = user;
                } else {
                    // if user could not be loaded, create & save current user
                    String photoUrl = firebaseUser.getPhotoUrl() == null ? "" : firebaseUser.getPhotoUrl().toString();
                    // A missing photo is stored as an empty string. The stored instance id is the
                    // provider list joined with idToken.
                    RemoteConfig.currentUser = createUser(firebaseUser.getUid(),
                            firebaseUser.getDisplayName(), firebaseUser.getEmail(),
                            photoUrl, joinWithPipe(idToken, firebaseUser.getProviders()));
                }
                Crashlytics.setUserIdentifier(RemoteConfig.currentUser.userId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Despite the name this is a one-shot read: the listener fires once with the current value and
     * is then detached.
     */
    public static void observeUser(String userId, ValueEventListener listener) {
        userReference().child(userId).addListenerForSingleValueEvent(listener);
    }

    /**
     * Only matters for a listener that has not fired yet, since single-value listeners detach
     * themselves after firing.
     */
    public static void removeListener(String userId, ValueEventListener listener) {
        userReference().child(userId).removeEventListener(listener);
    }

    /**
     * setValue replaces the whole node, so any child not held in the User object is deleted.
     */
    public static void saveUser(User user) {
        DatabaseReference userRef = userReference().child(user.userId);
        userRef.setValue(user);
    }

    public static void updatePostCount(String userId, int newCount) {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put(User.POST_COUNT, newCount);
        updateUser(userId, updateMap);
    }

    /**
     * A null listener or an empty id makes this a silent no-op, and no callback runs.
     */
    public static void loadUserOnce(String userId, ValueEventListener listener) {
        if (listener != null && !TextUtils.isEmpty(userId))
            userReference().child(userId).addListenerForSingleValueEvent(listener);
    }

    /**
     * Replaces the whole post id child with the given map. Other user fields are untouched.
     */
    public static void updatePostIdList(String currentUserId, Map<String, Object> postIdList) {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put(User.POST_ID_LIST, postIdList);
        updateUser(currentUserId, updateMap);
    }

    /**
     * updateChildren writes only the listed keys. A key may be a slash path that reaches one
     * nested child, and a null value deletes that child.
     */
    public static void updateUser(String userId, Map<String, Object> params) {
        userReference().child(userId).updateChildren(params);
    }

    public static void addPostId(String currentUserId, String postId) {
        Map<String, Object> updateMap = new HashMap<>();
        // The slash path sets a single entry in the post id map without rewriting the rest of it.
        updateMap.put(User.POST_ID_LIST + "/" + postId, true);
        updateUser(currentUserId, updateMap);
    }

    public static void removePostId(String currentUserId, String postId) {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put(User.POST_ID_LIST + "/" + postId, null);
        updateUser(currentUserId, updateMap);
    }

    /**
     * Reads the author fresh. It removes the current user from the author's follower lists and
     * removes the author from the current user's following list, saving each user whole only if
     * its list changed. The follow notification is removed only when something changed. A missing
     * author, nothing to change or a cancelled read reports onComplete(false).
     */
    public static void unfollowUser(final String userId,
                                    final User currentUser,
                                    final NotificationHelper.NotificationCallback notificationCallback) {

        observeUser(userId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    User author = dataSnapshot.getValue(User.class);
                    boolean isChanged = false;
                    boolean removed;
                    // Walks backwards so that removing an entry does not shift the entries still
                    // to be checked. Every matching entry is removed, not just the first.
                    for (int i = author.followerList.size() - 1; i >= 0; i--) {
                        if (author.followerList.get(i).equals(currentUser.userId)) {
                            author.followerList.remove(i);
                            isChanged = true;
                        }
                    }

                    for (int i = author.followerDateTimeList.size() - 1; i >= 0; i--) {
                        if (author.followerDateTimeList.get(i).authorId.equals(currentUser.userId)) {
                            author.followerDateTimeList.remove(i);
                            isChanged = true;
                        }
                    }

                    if (isChanged) // update UserFollower
                        saveUser(author);

                    removed = false;
                    // The passed-in currentUser object is changed in place, so callers see the new
                    // following list.
                    for (int i = currentUser.followingList.size() - 1; i >= 0; i--) {
                        if (currentUser.followingList.get(i).equals(author.userId)) {
                            currentUser.followingList.remove(i);
                            removed = true;
                        }
                    }

                    if (removed)  // update UserFollowing
                        saveUser(currentUser);

                    if (isChanged || removed) {
                        new NotificationHelper().removeNotification(null,
                                author.userId, currentUser.userId,
                                null, Notification.TYPE_FOLLOW,
                                notificationCallback);
                    } else if (notificationCallback != null) {
                        notificationCallback.onComplete(false);
                    }

                } else {
                    if (notificationCallback != null) {
                        notificationCallback.onComplete(false);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (notificationCallback != null) {
                    notificationCallback.onComplete(false);
                }
            }
        });
    }

    /**
     * Updates the caller's author object for display first, then runs the remote unfollow. The
     * remote step reads its own copy of the author, so the changes made here to author are not
     * written by this method.
     */
    public static void unfollow(User author,
                                final User currentUser,
                                final NotificationHelper.NotificationCallback notificationCallback) {
        for (int i = author.followerList.size() - 1; i >= 0; i--) {
            if (author.followerList.get(i).equals(currentUser.userId)) {
                author.followerList.remove(i);
            }
        }

        author.followByCurrentUser(false); // update for UserFollower
        UserRepository.unfollowUser(author.userId, currentUser, notificationCallback);
    }

    /**
     * The one-shot listener is registered before the whole user is written.
     */
    public static void saveUserWithListener(User currentUser, ValueEventListener listener) {
        DatabaseReference userRef = userReference().child(currentUser.userId);
        userRef.addListenerForSingleValueEvent(listener);
        userRef.setValue(currentUser);
    }

    /**
     * Version 18 and "2.13.0" match what migrateUserVersion upgrades to, so a new user is already
     * current. The returned object still holds the ServerValue.TIMESTAMP placeholders, and the
     * write is not awaited.
     */
    public static User createUser(String userId, String displayName, String email, String photoUrl, String instanceId) {
        User user = new User(userId, displayName, email, photoUrl,
                instanceId, 18, "2.13.0", ServerValue.TIMESTAMP, ServerValue.TIMESTAMP);
        userReference().child(userId).setValue(user);
        return user;
    }

    /**
     * An empty list reports an empty result at once. Otherwise one read starts per id, and the
     * callback runs when the finished-read count reaches the list size. Missing or failed users
     * are left out. The result follows arrival order, not idList order, and a duplicate id is read
     * and added twice.
     */
    public void loadUsers(List<String> idList, final UsersCallback callback) {
        if (idList.size() == 0) {
            if (callback != null) {
                callback.onUsersLoaded(new ArrayList<User>());
            }
        } else {
            final int total;
            // This counter is reset here and by attachAuthors, so each instance should run one
            // such load at a time.
            completedCount = 0;
            final List<User> userList = new ArrayList<>();
            total = idList.size();
            for (String userId : idList) {
                observeUser(userId, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        completedCount++;
                        if (dataSnapshot != null) {
                            User user = dataSnapshot.getValue(User.class);
                            if (user != null) {
                                userList.add(user);
                            }
                        }

                        // Cancelled reads count as well, so the callback runs once every read has
                        // ended, even if none succeeded.
                        if (completedCount >= total) {
                            if (callback != null) {
                                callback.onUsersLoaded(userList);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        completedCount++;
                        if (completedCount >= total) {
                            if (callback != null) {
                                callback.onUsersLoaded(userList);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Sets each loaded user as the author of every post in postList with that authorId, then
     * returns the same list once all reads have ended. Posts whose author is missing or failed to
     * load keep their previous author value. With an empty idList no read starts, so the callback
     * is not invoked.
     */
    public void attachAuthors(List<String> idList, final List<Post> postList, final PostsCallback callback) {
        final int total;
        completedCount = 0;
        total = idList.size();
        for (String userId : idList) {
            observeUser(userId, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    completedCount++;
                    if (dataSnapshot != null) {
                        User user = dataSnapshot.getValue(User.class);
                        if (user != null) {
                            attachAuthor(user);
                        }
                    }
                    if (completedCount >= total) {
                        if (callback != null) {
                            callback.onPostsLoaded(postList);
                        }
                    }
                }

                private void attachAuthor(User user) {
                    for (Post post : postList) {
                        if (post.authorId.equals(user.userId))
                            post.author = user;
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    completedCount++;
                    if (completedCount >= total) {
                        if (callback != null) {
                            callback.onPostsLoaded(postList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Finished-read counter shared by loadUsers and attachAuthors. Each method resets it to 0
     * before starting its reads.
     */
    private int completedCount;

    public interface PostsCallback {
        void onPostsLoaded(List<Post> postList);
    }

    public interface UsersCallback {
        void onUsersLoaded(List<User> userList);
    }

    /**
     * Result of loadOrCreateUser and uploadAvatar. When a callback is given, one of its two
     * methods is called per attempt.
     */
    public interface LoadCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Reads the author fresh. It adds the current user as a follower, with a server-stamped Follow
     * record, only if not already listed, then adds the author to the following list if missing.
     * Each user is written whole only when changed. A notification is sent only for a newly added
     * follower; otherwise onComplete(false) is reported.
     */
    public static void followUserRemote(final String authorId, final User currentUser,
                                        final NotificationHelper.NotificationCallback callback) {
        observeUser(authorId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    User author = dataSnapshot.getValue(User.class);
                    boolean notificationAdded = false;

                    if (!AppUtils.contains(currentUser.userId, author.followerList)) {
                        // update for UserFollower
                        author.followerList.add(currentUser.userId);
                        Follow follow = new Follow(ServerValue.TIMESTAMP, currentUser.userId);
                        author.followerDateTimeList.add(follow);
                        notificationAdded = true;
                        userReference().child(author.getUserId()).setValue(author);
                    }

                    if (!AppUtils.contains(author.userId, currentUser.followingList)) {
                        // update for UserFollowing
                        currentUser.followingList.add(author.userId);
                        userReference().child(currentUser.getUserId()).setValue(currentUser);
                    }

                    // create notification
                    if (notificationAdded) {
                        // The first argument is the device clock time, while the embedded user
                        // record carries a server timestamp.
                        new NotificationHelper().addNotification(
                                System.currentTimeMillis(),
                                new UserForNotification(currentUser.userId, currentUser.displayName,
                                        currentUser.avatarUrl, null, ServerValue.TIMESTAMP),
                                null, author, Notification.TYPE_FOLLOW,
                                callback);

                    } else if (callback != null) {
                        callback.onComplete(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onComplete(false);
                    }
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
     * Marks the caller's author object as followed and adds the follower id locally for immediate
     * display. It then runs the remote follow, which works on its own fresh copy of the author.
     */
    public static void followUser(User author, User currentUser, NotificationHelper.NotificationCallback callback) {
        author.followByCurrentUser(true);
        if (!AppUtils.contains(currentUser.userId, author.followerList)) {
            author.followerList.add(currentUser.userId);
        }

        UserRepository.followUserRemote(author.userId, currentUser, callback);
    }

    /**
     * Uploads an avatar image to Firebase storage and stores its download URL on the user
     *
     * @param uri the uri to the image
     */
    public static void uploadAvatar(Activity activity, final User currentUser, Uri uri, final LoadCallback callback) {
        // The storage path is kept so it can be saved as the user's avatarStorageName after a
        // successful upload.
        final StorageReference imageReference = StorageHelper.getImageRef(currentUser.userId, true);
        final String storageName = imageReference.getPath();

        UploadTask uploadTask = imageReference.putFile(uri);
        Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                // Rethrowing the upload error fails the chained task. The completion listener then
                // sees an unsuccessful result instead of asking for a download URL.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                // Continue with the task to get the download URL
                return imageReference.getDownloadUrl();
            }
        });
        urlTask.addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(Task<Uri> task) {
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();

                    // set new value
                    currentUser.avatarUrl = downloadUri.toString();

                    // A previously stored avatar image is deleted before its storage name is
                    // replaced. Users without one skip this step.
                    if (!TextUtils.isEmpty(currentUser.avatarStorageName) && !currentUser.avatarStorageName.equals("")) {
                        StorageHelper.deleteImage(activity, currentUser.avatarStorageName);
                    }

                    currentUser.avatarStorageName = storageName;
                    // The new URL and storage name go out in one whole-user write, which is issued
                    // before onSuccess is called.
                    saveUser(currentUser);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
