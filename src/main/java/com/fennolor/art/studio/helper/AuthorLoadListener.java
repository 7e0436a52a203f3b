/*
 * Resolves the author of one post during a page load started by PostManager.loadPostPage, with one
 * instance per post created by PostListListener. Every instance increments the same counter on the
 * PostManager reached through its PostListListener, on success and on cancellation alike. It
 * compares that counter with total, the child count of the page snapshot. All instances share the
 * posts list, so the callback hands over that list with whatever authors have arrived.
 */
package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

/**
 * Fills in the author for one post, and fires the page callback when the shared
 * loadedAuthorCount counter reaches total.
 */
class AuthorLoadListener implements ValueEventListener {
    final PostListListener listener;
    final Post post;
    final long total;
    final List posts;

    AuthorLoadListener(
            PostListListener listener, Post post, long total, List posts) {
        this.listener = listener;
        this.post = post;
        this.total = total;
        this.posts = posts;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Counting comes before any null check, so a missing or unreadable user still moves the
        // page toward completion.
        listener.postManager.loadedAuthorCount++;
        if (dataSnapshot != null) {
            User u = dataSnapshot.getValue(User.class);
            if (u != null) {
                post.author = u;
                if (RemoteConfig.currentUser != null) {
                    // Marks the author as followed when the signed-in user's id appears in the
                    // author's followerList.
                    for (String uid: u.followerList) {
                        if (uid.equals(RemoteConfig.currentUser.userId)) {
                            post.author.followByCurrentUser(true);
                            break;
                        }
                    }
                }
            }
        }

        // With >=, a listener that fires again after completion re-delivers the list.
        // loadedAuthorCount is reset only by loadPostPage.
        if (listener.callback != null && listener.postManager.loadedAuthorCount >= total) {
            listener.callback.onPostsLoaded(posts);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Example: on a page of 3 posts where two authors load and one read is cancelled, the
        // counter still reaches 3 here and the list is delivered, with that one post left without
        // an author.
        listener.postManager.loadedAuthorCount++;
        if (listener.callback != null && listener.postManager.loadedAuthorCount >= total) {
            listener.callback.onPostsLoaded(posts);
        }
    }

}
