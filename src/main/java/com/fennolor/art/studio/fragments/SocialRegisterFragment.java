package com.fennolor.art.studio.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.s;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.LoadingOverlay;
import com.fennolor.art.studio.helper.UserRepository;
import com.fennolor.art.studio.utils.DialogHelper;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.utils.Logger;
import com.facebook.FacebookException;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.q;
import com.twitter.sdk.android.core.t;

/**
 * Screen that signs the user in with Google, Facebook or Twitter through Firebase Auth, reports
 * the outcome to an optional LoginListener and then removes itself from the activity's fragment
 * manager.
 */
public class SocialRegisterFragment extends Fragment {
    private FirebaseAuth firebaseAuth;
    private com.google.android.gms.common.api.d_2 apiClient;
    private com.google.android.gms.auth.api.signin.d_2 signInClient;
    private com.facebook.f_2 callbackManager;
    private LoginButton facebookButton;
    private LoginListener loginListener;
    private TwitterLoginButton twitterButton;
    private LoadingOverlay loadingView;
    private android.support.v4.app.i_2 activity;

    /**
     * Signs out of any existing Google session first so the account picker is shown again instead
     * of silently reusing the last account.
     */
    private void launchGoogleSignIn() {
        if (apiClient != null && apiClient.a(com.google.android.gms.auth.a.a_2.e)){
            apiClient.b();
        }
        Intent signInIntent = signInClient.h();
        // Request code 904 must match the check in the activity-result handler; Facebook and
        // Twitter results arrive there as well.
        startActivityForResult(signInIntent, 904);
    }

    @Override
    public void R() {
        super.R();
        // apiClient stays null if building it threw IllegalStateException, so every use is
        // guarded.
        if (apiClient != null){
            apiClient.a(c());
            apiClient.d();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_social_register, container, false);
        // Builds sign-in options that request an ID token for the web client id, which Firebase
        // needs to turn the Google account into a credential.
        GoogleSignInOptions.a_2 googleSignInOptions = new GoogleSignInOptions.a_2(GoogleSignInOptions.q);
        googleSignInOptions.b();
        googleSignInOptions.a(b(R.string.default_web_client_id));
        GoogleSignInOptions gso = googleSignInOptions.a();
        activity = c();
        // Building the client can throw IllegalStateException; the screen then carries on without
        // it and sign-in still works through signInClient.
        try{
            com.google.android.gms.common.api.d_2.a_2 api = new com.google.android.gms.common.api.d_2.a_2(c());
            api.a(c(), null);
            api.a(com.google.android.gms.auth.a.a_2.e, gso);
            apiClient = api.a();
        }catch (IllegalStateException ex){
        }
        signInClient = com.google.android.gms.auth.api.signin.a_2.a(c(), gso);
        firebaseAuth = FirebaseAuth.getInstance();
        loadingView = new LoadingOverlay();
        loadingView.a(activity, (ViewGroup)rootView, android.support.v4.content.b_2.a(activity, R.color.loading_background));
        ((TextView)rootView.findViewById(R.id.txt_social_register_sub_title)).setText(String.format(b(R.string.social_register_sub_title), b(R.string.main_title).replace(" ","")));
        ((RelativeLayout) rootView.findViewById(R.id.rlt_social_register_google)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGoogleSignIn();
            }
        });
        rootView.findViewById(R.id.rtl_preview_sticker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRegister();
            }
        });
        //facebook
        callbackManager = com.facebook.f_2.a_2.a();
        facebookButton = (LoginButton) rootView.findViewById(R.id.login_button);
        // Email and public profile are the read permissions requested from Facebook.
        facebookButton.setReadPermissions("email", "public_profile");
        facebookButton.setFragment(this);
        facebookButton.a(callbackManager, new com.facebook.h_2<com.facebook.login.o>() {
            @Override
            public void a(com.facebook.login.o loginResult) {
                Logger.a("facebook:onSuccess:" + loginResult.a());
                handleFacebookAccessToken(loginResult.a());
            }

            @Override
            public void a() {
                Logger.a("facebook:onCancel");
            }

            @Override
            public void a(FacebookException exception) {
                Logger.a("facebook:onError" + exception);
                onLoginResult(null, exception.getLocalizedMessage());
            }
        });
        // The Facebook row is hidden, so Facebook login cannot be started from this layout even
        // though its callback is wired.
        rootView.findViewById(R.id.rlt_social_register_facebook).setVisibility(View.GONE);
        //twitter
        twitterButton = (TwitterLoginButton) rootView.findViewById(R.id.default_twitter_login_button);
        twitterButton.setCallback(new com.twitter.sdk.android.core.b_2<t>() {
            @Override
            public void a(com.twitter.sdk.android.core.l<t> result) {
                Logger.a( "twitterLogin:success" + result);
                handleTwitterSession(result.a);
            }

            @Override
            public void a(TwitterException exception) {
                Logger.a( "twitterLogin:failure" + exception.getLocalizedMessage());
                onLoginResult(null,exception.getLocalizedMessage());
            }
        });
        rootView.findViewById(R.id.rlt_social_register_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Twitter login is only started when the app named by twitter_package is
                // installed; otherwise a toast is shown and nothing else happens.
                if (ImageUtils.a(b(R.string.twitter_package), activity)){
                    twitterButton.performClick();
                }else{
                    Toast.makeText(activity, b(R.string.save_image_no_twitter_app), Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    public boolean onBackPressed(){
        closeRegister();
        return true;
    }

    /**
     * Hides the loading overlay and commits a transaction that removes this fragment; every
     * success, failure and back path ends here.
     */
    public void closeRegister(){
        loadingView.a();
        s ftClose = activity.c().a();
        ftClose.d(this);
        ftClose.b();
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        //google
        if (requestCode == 904) {
            GoogleSignInAccount account = null;
            com.google.android.gms.tasks.i_2<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.a(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                account = task.a(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // A failed Google sign-in reports failure with no detail text and closes the
                // screen.
                onLoginResult(null, null);
            }
        }
        //facebook
        callbackManager.a(requestCode, resultCode, data);
        //twitter
        twitterButton.a(requestCode, resultCode, data);
    }

    /**
     * Each handle method shows the loading overlay, exchanges the provider token for a Firebase
     * credential and reports through onLoginResult; the task listener is bound to the activity.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        loadingView.b();
        com.google.firebase.auth.b_2 credential = com.google.firebase.auth.m.a(acct.w(), null);
        firebaseAuth.a(credential)
                .a(activity, new com.google.android.gms.tasks.e_2<com.google.firebase.auth.c_2>() {
                    @Override
                    public void a(com.google.android.gms.tasks.i_2<com.google.firebase.auth.c_2> task) {
                        if (task.e()) {
                            // Sign in success, update UI with the signed-in user's information
                            com.google.firebase.auth.h_2 user = firebaseAuth.a();
                            onLoginResult(user, "");
                            ScreenAnalytics.logEvent(activity,"SignInMethod","Google");
                        } else {
                            onLoginResult(null, task.a().getLocalizedMessage());
                        }
                    }
                });
    }

    private void handleFacebookAccessToken(com.facebook.a_2 token) {
        Logger.a("handleFacebookAccessToken:" + token);
        loadingView.b();
        com.google.firebase.auth.b_2 credential = com.google.firebase.auth.f_2.a(token.h());
        firebaseAuth.a(credential)
                .a(activity, new com.google.android.gms.tasks.e_2<com.google.firebase.auth.c_2>() {
                    @Override
                    public void a(com.google.android.gms.tasks.i_2<com.google.firebase.auth.c_2> task) {
                        if (task.e()) {
                            Logger.a( "signInWithCredential:success");
                            com.google.firebase.auth.h_2 user = firebaseAuth.a();
                            onLoginResult(user, "");
                            ScreenAnalytics.logEvent(activity,"SignInMethod","Facebook");
                        } else {
                            Logger.a( "signInWithCredential:failure" + task.a().getLocalizedMessage());
                            onLoginResult(null, task.a().getLocalizedMessage());
                        }
                    }
                });
    }

    private void handleTwitterSession(t session) {
        Logger.a( "handleTwitterSession:" + session);
        loadingView.b();
        // Twitter needs both the token and the secret of the session's auth object to form a
        // Firebase credential.
        com.google.firebase.auth.b_2 credential = com.google.firebase.auth.s.a(((q) session.a()).b, ((q) session.a()).c);
        firebaseAuth.a(credential)
                .a(activity, new com.google.android.gms.tasks.e_2<com.google.firebase.auth.c_2>() {
                    @Override
                    public void a(com.google.android.gms.tasks.i_2<com.google.firebase.auth.c_2> task) {
                        if (task.e()) {
                            Logger.a( "signInWithCredential:success");
                            com.google.firebase.auth.h_2 user = firebaseAuth.a();
                            onLoginResult(user, "");
                            ScreenAnalytics.logEvent(activity,"SignInMethod","Twitter");
                        } else {
                            Logger.a( "signInWithCredential:failure" + task.a().getLocalizedMessage());
                            onLoginResult(null, task.a().getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * A null user means failure: a toast is shown, with ": message" appended only when the message
     * is non-empty, the listener is told and the screen closes.
     */
    private void onLoginResult(com.google.firebase.auth.h_2 user, String errorMessage) {
        if (user == null) {
            String detailError = "";
            if (!TextUtils.isEmpty(errorMessage)) {
                detailError = ": " + errorMessage;
            }
            Toast.makeText(activity, b(R.string.login_fail) + detailError, Toast.LENGTH_LONG).show();
            if (loginListener != null) {
                loginListener.onLoginFailed();
            }
            closeRegister();
        } else {
            // The signed-in user is synced to the user store before success is reported, so a sync
            // failure counts as a failed login.
            UserRepository.syncUserAccount(activity.getPackageName(), user,
                    FirebaseAuth.getInstance().a().u(),
                    new UserRepository.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            // A report status of 1 signs the user out again, clears the cached
                            // user and shows a blocking dialog instead of reporting success; the
                            // listener is not called on this path.
                            if (RemoteConfig.currentUser != null && RemoteConfig.currentUser.reportStatus == 1) {
                                FirebaseAuth.getInstance().b();
                                RemoteConfig.currentUser = null;
                                DialogHelper.a(activity, b(R.string.block_user_title), b(R.string.block_user_message), true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeRegister();
                                    }
                                });
                            }else {
                                Toast.makeText(activity, "Login success", Toast.LENGTH_LONG).show();
                                if (loginListener != null) {
                                    loginListener.onLoginSucceeded();
                                }
                                closeRegister();
                            }
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(activity, b(R.string.login_fail), Toast.LENGTH_LONG).show();
                            if (loginListener != null) {
                                loginListener.onLoginFailed();
                            }
                            closeRegister();
                        }
                    });
        }
    }

    public interface LoginListener {
        void onLoginSucceeded();
        void onLoginFailed();
    }
}
