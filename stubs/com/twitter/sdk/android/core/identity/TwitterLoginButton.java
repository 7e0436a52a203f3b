// Stand-in for com.twitter.sdk.android.core.identity.TwitterLoginButton (Twitter Kit), with no
// Twitter app or server: a click opens the authorize screen for a result (request code 140); the
// session is the one in the result Intent handed back (string extras "tk" token, "ts" secret);
// any other result is a failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;
    private Callback<TwitterSession> callback;
    private boolean authorizing;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) throw new IllegalStateException("Callback must not be null, did you call setCallback?");
                if (getContext() instanceof Activity) {
                    authorizing = true;
                    ((Activity) getContext()).startActivityForResult(new Intent("com.twitter.sdk.android.core.identity.OAuthActivity"),
                            DEFAULT_AUTH_REQUEST_CODE);
                }
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTH_REQUEST_CODE || !authorizing || callback == null) return;
        authorizing = false;
        String token = data == null ? null : data.getStringExtra("tk");
        String secret = data == null ? null : data.getStringExtra("ts");
        if (resultCode == Activity.RESULT_OK && token != null && secret != null) {
            // The session gets user id 0 and no name here, where Twitter Kit fills in the
            // signed-in account's.
            callback.success(new Result<>(new TwitterSession(new TwitterAuthToken(token, secret), 0, null)));
        } else {
            callback.failure(new TwitterAuthException("Authorize failed."));
        }
    }
}
