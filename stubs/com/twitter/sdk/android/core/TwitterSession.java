// Stand-in for com.twitter.sdk.android.core.TwitterSession (Twitter Kit).
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;

    /**
     * The user id and name are dropped here, while Twitter Kit's session keeps them for getUserId
     * and getUserName.
     */
    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
