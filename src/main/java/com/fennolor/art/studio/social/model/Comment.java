/*
 * Plain data holder for one comment in the Firebase Realtime Database: the public fields map to
 * stored keys, @Exclude keeps author and the highlight flag out of reads and writes, and the empty
 * constructor lets the database create instances.
 */
package com.fennolor.art.studio.social.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One comment stored in Post.commentList; the author is filled in after loading.
 */
@IgnoreExtraProperties
public class Comment {
    public String commentId;
    public String content;
    public long dateTime;
    public String authorId;
    @Exclude
    public User author;
    @Exclude
    private boolean mHighlight;

    public Comment() {
    }

    public Comment(String commentId, String content, long dateTime, String authorId) {
        this.commentId = commentId;
        this.content = content;
        this.dateTime = dateTime;
        this.authorId = authorId;
    }

    @Exclude
    public boolean isHighlight() {
        return mHighlight;
    }

    @Exclude
    public void setHighlight(boolean highlight) {
        mHighlight = highlight;
    }
}
