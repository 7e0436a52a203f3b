// Stand-in for com.facebook.AccessToken (Facebook Login SDK).
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    /**
     * The library's constructor also takes app id, permissions and expiry.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED userId:" + userId + "}";
    }
}
