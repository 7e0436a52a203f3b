// Stand-in for com.twitter.sdk.android.core.TwitterAuthException (Twitter Kit).
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String detailMessage) {
        super(detailMessage);
    }
}
