package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.social.model.HashTagInMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a hashtag query result into post ids, skipping hidden entries, then loads those posts.
 */
class HashTagQueryListener implements com.google.firebase.database.m {
    final HashTagRepository.PostsCallback callback;
    final boolean loadDetails;
    final HashTagRepository repository;

    HashTagQueryListener(HashTagRepository repository, HashTagRepository.PostsCallback callback, boolean loadDetails) {
        this.repository = repository;
        this.callback = callback;
        this.loadDetails = loadDetails;
    }

    @Override
    public void a(com.google.firebase.database.a_2 dataSnapshot) {
        if (dataSnapshot != null && dataSnapshot.a() != null) {
            List<String> postIdList = new ArrayList<>();
            for (com.google.firebase.database.a_2 data : dataSnapshot.a()) {
                // The child key is the post id, matching the layout written by saveHashTags.
                if (data != null && !data.a(HashTagInMain.class).hide) {
                    postIdList.add(data.c());
                }
            }
            if (postIdList.size() > 0) {
                new PostManager().loadPostsByIds(postIdList, new HashTagUsersCallback(this));
            } else {
                // No callback is delivered once the repository has been cancelled.
                if (callback != null && !repository.cancelled) {
                    callback.onPostsLoaded(null);
                }
            }
        } else {
            if (callback != null && !repository.cancelled) {
                callback.onPostsLoaded(null);
            }
        }
    }

    @Override
    public void a(com.google.firebase.database.b_2 databaseError) {
        if (callback != null && !repository.cancelled) {
            callback.onPostsLoaded(null);
        }
    }
}
