// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth), with no auth server: a
// credential names its account itself. A Google ID token is read as the JWT it is (claims sub,
// name, email, picture); a Twitter access token "<user id>-<rest>" gives the Twitter user id; a
// Facebook token names its account by itself. Each account keeps one uid for the life of the app.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        // A new default FirebaseApp gets a fresh instance, which drops the signed-in user and
        // every remembered uid, whereas the library keeps sign-in state across restarts.
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        try {
            user = resolve(credential);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        // The current user is set before the call returns, while the library sets it only once the
        // sign-in task completes.
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private FirebaseUser resolve(AuthCredential credential) throws FirebaseAuthException {
        String provider = credential.getProvider();
        String sub;
        String name = null, email = null, picture = null;
        if (credential instanceof GoogleAuthCredential) {
            // The token's payload is read with no signature, issuer or audience check, where the
            // library has the server verify it.
            JSONObject claims = decodeJwt(((GoogleAuthCredential) credential).token);
            sub = claims.optString("sub", "");
            name = claims.has("name") ? claims.optString("name") : null;
            email = claims.has("email") ? claims.optString("email") : null;
            picture = claims.has("picture") ? claims.optString("picture") : null;
        } else if (credential instanceof TwitterAuthCredential) {
            String token = ((TwitterAuthCredential) credential).token;
            String secret = ((TwitterAuthCredential) credential).secret;
            // A token not shaped as digits, a dash and more, or a null or empty secret, fails here
            // as ERROR_INVALID_CREDENTIAL with no server check.
            sub = token != null && token.matches("[0-9]+-.+") && secret != null && !secret.isEmpty()
                    ? token.substring(0, token.indexOf('-')) : "";
        } else {
            String token = ((FacebookAuthCredential) credential).token;
            sub = token == null ? "" : token;
        }
        if (sub.isEmpty()) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired.");
        }
        String accountKey = provider + ":" + sub;
        FirebaseUser known = accounts.get(accountKey);
        String uid = known != null ? known.getUid() : newUid();
        FirebaseUser user = new FirebaseUser(uid, name != null ? name : known != null ? known.getDisplayName() : null,
                email != null ? email : known != null ? known.getEmail() : null,
                picture != null ? Uri.parse(picture) : known != null ? known.getPhotoUrl() : null, provider);
        accounts.put(accountKey, user);
        return user;
    }

    private static JSONObject decodeJwt(String token) throws FirebaseAuthException {
        try {
            String[] parts = token.split("\\.");
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new JSONObject(new String(payload, "UTF-8"));
        } catch (Exception e) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired.");
        }
    }

    private static String newUid() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom r = new SecureRandom();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 28; i++) b.append(chars.charAt(r.nextInt(chars.length())));
        return b.toString();
    }
}
