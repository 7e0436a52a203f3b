/*
 * Continues a hashtag query after PostManager loads the posts. When the listener asked for
 * details, it hands them to loadPostDetails; otherwise it returns them directly, unless the
 * repository was cancelled.
 */
package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.social.model.Post;

import java.util.List;

class HashTagUsersCallback implements PostManager.PostListCallback {
    final HashTagQueryListener queryListener;

    HashTagUsersCallback(HashTagQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    @Override
    public void onPostsLoaded(List<Post> postList) {
        if (queryListener.loadDetails) {
            queryListener.repository.loadPostDetails(postList, queryListener.callback);
        } else {
            if (queryListener.callback != null && !queryListener.repository.cancelled) {
                queryListener.callback.onPostsLoaded(postList);
            }
        }
    }
}
