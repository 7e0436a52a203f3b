// Stand-in for com.facebook.login.widget.LoginButton (Facebook Login SDK), with no Facebook app or
// server: a click opens the login screen for a result; the account is the one in the result Intent
// handed back (string extras "access_token", "user_id"); a result without it is a cancel.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions;
    private Fragment fragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen by action name instead of through the SDK's login manager; with
                // no fragment and a context that is not an Activity, a click does nothing.
                Intent intent = new Intent("com.facebook.FacebookActivity");
                intent.putExtra("permissions", readPermissions == null ? new String[0] : readPermissions.toArray(new String[0]));
                int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        this.readPermissions = Arrays.asList(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        String token = data == null ? null : data.getStringExtra("access_token");
                        // Failures end in onCancel and never in onError, unlike the SDK, which
                        // reports login errors through onError.
                        if (resultCode == Activity.RESULT_OK && token != null && !token.isEmpty()) {
                            callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra("user_id"))));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }
}
