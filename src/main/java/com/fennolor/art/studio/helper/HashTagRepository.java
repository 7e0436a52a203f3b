/*
 * Keeps a "HashTag" index in the Realtime Database, one child per tag holding an entry per post
 * id, and pages posts out of it. saveHashTags and deleteHashTags write or clear tag/postId paths
 * in one updateChildren call. loadHashTagPosts divides a page size among several tags, queries
 * each by key with an optional cursor, merges the results without duplicate post ids and records
 * per-tag cursors for the next page. loadPostDetails then marks likes and attaches authors. The
 * cancelled flag is checked before most results are reported, and completedCount is per instance,
 * so one load should run per instance at a time.
 */
package com.fennolor.art.studio.helper;

import android.text.TextUtils;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.social.model.HashTagInMain;
import com.fennolor.art.studio.social.model.Post;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashTagRepository {
    private int completedCount;
    /**
     * Package-visible so HashTagQueryListener and HashTagUsersCallback can drop results once
     * setCancelled(true) has been called.
     */
    boolean cancelled;

    private static DatabaseReference hashTagRef() {
        return FirebaseDatabase.getInstance().getReference("HashTag");
    }

    public static void saveHashTags(String postId, List<String> hashTags, boolean hide) {
        if (hashTags != null && hashTags.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            for (String hash : hashTags) {
                // The slash-joined key makes updateChildren a multi-path update, writing
                // tag/postId for each tag without replacing that tag's other posts.
                map.put(hash + "/" + postId, new HashTagInMain().toMap(hide));
            }
            hashTagRef().updateChildren(map);
        }
    }

    public static void deleteHashTags(String postId, List<String> hashTags) {
        if (hashTags != null && hashTags.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            for (String hash : hashTags) {
                // Null values in a multi-path update delete those paths, removing the post from
                // each listed tag.
                map.put(hash + "/" + postId, null);
            }
            hashTagRef().updateChildren(map);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * existHashTags maps each tag to its cursor, empty for the first page. The callback gets
     * mapNext, the tags that may have more posts with their next cursors, and the merged post
     * list.
     */
    public void loadHashTagPosts(final Map<String, String> existHashTags, final int size, final HashTagMapCallback callback) {
        if (existHashTags == null || existHashTags.size() <= 0) {
            if (callback != null && !cancelled) {
                callback.onLoaded(null, null);
            }
            return;
        }
        completedCount = 0;
        final int total = existHashTags.size();
        final Map<String, String> mapNext = new HashMap<>();
        final List<Post> postList = new ArrayList<>();
        // Ignores its argument and reports the shared postList and mapNext once loadPostDetails
        // has finished.
        final PostsCallback handlePostsCallback = new PostsCallback() {
            @Override
            public void onPostsLoaded(List<Post> posts) {
                if (callback != null && !cancelled) {
                    callback.onLoaded(mapNext, postList);
                }
            }
        };
        // The page size is split evenly among tags with a floor of 2. For example, 10 across 3
        // tags gives 3 each, and 3 across 4 tags gives 0, which is raised to 2.
        int newSize = size/existHashTags.size();
        if (newSize < 2) {
            newSize = 2;
        }
        for (Map.Entry<String, String> hash : existHashTags.entrySet()) {
            final String cursor = hash.getValue();
            final String hashTag = hash.getKey();
            final int querySize = newSize;
            queryHashTagPosts(hash.getValue(), hash.getKey(), newSize, false, new PostsCallback() {
                @Override
                public void onPostsLoaded(List<Post> posts) {
                    completedCount++;
                    if (posts != null && posts.size() > 0) {
                        // A lone result is kept only on a first page; with a cursor it is dropped.
                        // No mapNext entry is made, so this tag stops paging.
                        if (posts.size() == 1) {
                            if (TextUtils.isEmpty(cursor)) {
                                removeDuplicates(postList, posts);
                                postList.addAll(posts);
                            }
                        } else {
                            if (!TextUtils.isEmpty(cursor)) {
                                // With a cursor, endAt includes the cursor key itself, so the last
                                // entry is dropped as the post already shown. A full page means
                                // more may follow. For example, with querySize 3 and 3 returned, 2
                                // remain, 2+1 ≥ 3, and the first post's id becomes the next
                                // cursor.
                                posts.remove(posts.size() - 1);
                                if (posts.size() + 1 >= querySize) {
                                    mapNext.put(hashTag, posts.get(0).postId);
                                }
                            } else {
                                if (posts.size() >= querySize) {
                                    mapNext.put(hashTag, posts.get(0).postId);
                                }
                            }
                            removeDuplicates(postList, posts);
                            postList.addAll(posts);
                        }
                    }
                    // Every tag counts toward total even when it returned nothing, so details load
                    // once, after the last tag answers.
                    if (completedCount >= total) {
                        loadPostDetails(postList, handlePostsCallback);
                    }
                }
            });
        }
    }

    /**
     * Removes from removedList, walking from its end, each post whose id already appears in
     * mainList; mainList is left unchanged.
     */
    private void removeDuplicates(List<Post> mainList, List<Post> removedList) {
        for (int i = removedList.size() - 1; i >= 0; i--) {
            if(containsPost(removedList.get(i), mainList)){
                removedList.remove(i);
            }
        }
    }

    private boolean containsPost(Post post, List<Post> postList) {
        for (Post local : postList) {
            if (local.postId.equals(post.postId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without a cursor, takes the last size keys under the lowercased tag; with one, takes the
     * last size keys up to and including startKey. detail becomes the listener's loadDetails.
     */
    public void queryHashTagPosts(String startKey, String hashTag, int size, boolean detail, final PostsCallback callback) {
        (startKey == null
                ? hashTagRef().child(hashTag.toLowerCase()).orderByKey().limitToLast(size)
                : hashTagRef().child(hashTag.toLowerCase()).orderByKey().endAt(startKey).limitToLast(size))
                .addListenerForSingleValueEvent(new HashTagQueryListener(this, callback, detail));
    }

    /**
     * Marks each post as liked when the current user's id is in its likedList, and collects each
     * author id once. It then lets UserRepository attach authors; an empty or null list reports
     * null without a lookup.
     */
    void loadPostDetails(List<Post> postList, final PostsCallback callback) {
        if (postList == null || postList.size() <= 0) {
            if (callback != null) {
                callback.onPostsLoaded(null);
            }
            return;
        }
        List<String> userIdList = new ArrayList<>();
        for (Post post : postList) {
            if (RemoteConfig.currentUser != null) {
                for (String likedUserId : post.likedList) {
                    if (likedUserId.equals(RemoteConfig.currentUser.userId)) {
                        post.setLikedByCurrentUser(true);
                        break;
                    }
                }
            }
            if (!AppUtils.contains(post.authorId, userIdList)) {
                userIdList.add(post.authorId);
            }
        }
        if (userIdList.size() > 0) {
            new UserRepository().attachAuthors(userIdList, postList, new UserRepository.PostsCallback() {
                @Override
                public void onPostsLoaded(List<Post> postList) {
                    if (callback != null) {
                        callback.onPostsLoaded(postList);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onPostsLoaded(null);
            }
        }
    }

    public interface HashTagMapCallback {
        void onLoaded(Map<String, String> existHashTags, List<Post> postList);
    }

    public interface PostsCallback {
        void onPostsLoaded(List<Post> postList);
    }
}
