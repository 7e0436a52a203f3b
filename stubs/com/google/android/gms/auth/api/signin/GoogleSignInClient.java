// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In): the sign-in
// Intent opens the account picker; its result Intent carries the chosen account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("requestEmail", options.requestEmail);
        intent.putExtra("serverClientId", options.serverClientId);
        return intent;
    }
}
