/*
 * Handles one hashtag query for HashTagRepository. It keeps the keys of entries whose
 * HashTagInMain is not hidden, treats those keys as post ids, and loads the posts through
 * PostManager; HashTagUsersCallback continues from there. An empty result, no visible entries or a
 * cancelled query all report null, unless the repository has been cancelled, in which case nothing
 * is reported.
 */
package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.social.model.HashTagInMain;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

class HashTagQueryListener implements ValueEventListener {
    final HashTagRepository.PostsCallback callback;
    /**
     * Decides whether HashTagUsersCallback sends the loaded posts through loadPostDetails or
     * returns them as they are.
     */
    final boolean loadDetails;
    final HashTagRepository repository;

    HashTagQueryListener(HashTagRepository repository, HashTagRepository.PostsCallback callback, boolean loadDetails) {
        this.repository = repository;
        this.callback = callback;
        this.loadDetails = loadDetails;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot != null && dataSnapshot.getChildren() != null) {
            List<String> postIdList = new ArrayList<>();
            for (DataSnapshot data : dataSnapshot.getChildren()) {
                // Entries are stored at tag/postId by saveHashTags, so each child key is a post
                // id; the hide flag filters out posts saved as hidden.
                if (data != null && !data.getValue(HashTagInMain.class).hide) {
                    postIdList.add(data.getKey());
                }
            }
            if (postIdList.size() > 0) {
                new PostManager().loadPostsByIds(postIdList, new HashTagUsersCallback(this));
            } else {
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
    public void onCancelled(DatabaseError databaseError) {
        if (callback != null && !repository.cancelled) {
            callback.onPostsLoaded(null);
        }
    }
}
