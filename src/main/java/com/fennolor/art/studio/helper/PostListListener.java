/*
 * Handles the single read of a post page. It converts each child snapshot into a Post, flags posts
 * the signed-in user has liked, and starts one author read per post through
 * UserRepository.observeUser with an AuthorLoadListener. The posts list is created here and shared
 * with those listeners, which call the callback once the shared count reaches the number of
 * children.
 */
package com.fennolor.art.studio.helper;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.social.model.Post;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns a page snapshot into posts, then loads each author. The callback fires once the authors
 * are resolved, counted through postManager.loadedAuthorCount.
 */
class PostListListener implements ValueEventListener {
    final PostManager   postManager;

    final
    PostManager.PostListCallback callback;

    PostListListener(PostManager postManager,
                     PostManager.PostListCallback callback) {
        this.postManager = postManager;

        this.callback = callback;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        List<Post> posts = new ArrayList<>();
        Iterator<DataSnapshot> it = dataSnapshot.getChildren().iterator();
        // This count includes every child, even ones that fail to convert, and it is the target
        // each AuthorLoadListener waits for.
        long total = dataSnapshot.getChildrenCount();
        // An empty page gets an empty list right away, because the loop below starts no author
        // reads that could report.
        if (total <= 0L && callback != null) {
            callback.onPostsLoaded(posts);
        }
        while (it.hasNext()) {
            DataSnapshot c = it.next();
            Post post = c.getValue(Post.class);
            if (post != null) {
                if (RemoteConfig.currentUser != null) {
                    for (String uid : post.likedList) {
                        if (uid.equals(RemoteConfig.currentUser.userId)) {
                            post.setLikedByCurrentUser(true);
                            break;
                        }
                    }
                }
                // Every AuthorLoadListener gets this same posts list, so the callback receives
                // this list object rather than a separate one per author.
                UserRepository.observeUser(post.authorId, new AuthorLoadListener(this, post, total, posts));
                posts.add(post);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // A cancelled page read yields null, which callers can tell apart from the empty list
        // given for a page with no posts.
        if (callback != null)
            callback.onPostsLoaded(null);
    }
}
