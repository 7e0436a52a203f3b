/*
 * Signs a user in with Google, Facebook or Twitter and then exchanges that provider's token for a
 * Firebase Auth sign-in, showing a loading overlay while the exchange runs. The Google result
 * arrives in onActivityResult under request code 904. The Facebook and Twitter results arrive
 * through the SDK callbacks registered in onCreateView; onActivityResult forwards every result to
 * those SDKs as well. Each provider path builds an AuthCredential and calls signInWithCredential.
 * Every success or failure, apart from a cancelled Facebook login, ends in onLoginResult. That
 * method toasts, loads or creates the user record, refuses a blocked user, tells the LoginListener
 * and removes the fragment. onCreateView must run before anything else, because it sets activity,
 * loadingView, the clients and the buttons that every other method uses.
 */
package com.fennolor.art.studio.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.TwitterSession;

public class SocialRegisterFragment extends Fragment {
    private FirebaseAuth firebaseAuth;
    /**
     * Stays null when building the client in onCreateView throws IllegalStateException, which is
     * why launchGoogleSignIn and onPause both check it before use.
     */
    private GoogleApiClient apiClient;
    private GoogleSignInClient signInClient;
    private CallbackManager callbackManager;
    private LoginButton facebookButton;
    /**
     * Optional; every use is null-checked, so a fragment without a listener still signs in and
     * closes.
     */
    private LoginListener loginListener;
    private TwitterLoginButton twitterButton;
    private LoadingOverlay loadingView;
    /**
     * Captured once in onCreateView and used by the asynchronous completion handlers, the toasts
     * and closeRegister instead of calling getActivity() each time.
     */
    private android.support.v4.app.FragmentActivity activity;

    /**
     * Only the GoogleSignInClient starts the flow. The older apiClient, when its sign-in API is
     * connected, first has its default account cleared. Request code 904 is the value
     * onActivityResult matches to route the result to the Google branch.
     */
    private void launchGoogleSignIn() {
        if (apiClient != null && apiClient.hasConnectedApi(Auth.GOOGLE_SIGN_IN_API)){
            apiClient.clearDefaultAccountAndReconnect();
        }
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, 904);
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopAutoManage must receive the same activity that was given to enableAutoManage in
        // onCreateView, or that activity keeps managing the client.
        if (apiClient != null){
            apiClient.stopAutoManage(getActivity());
            apiClient.disconnect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_social_register, container, false);
        GoogleSignInOptions.Builder googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        googleSignInOptions.requestEmail();
        // The ID token requested here is what firebaseAuthWithGoogle later turns into a Firebase
        // credential; without requestIdToken, acct.getIdToken() would have nothing to pass.
        googleSignInOptions.requestIdToken(getString(R.string.default_web_client_id));
        GoogleSignInOptions gso = googleSignInOptions.build();
        activity = getActivity();
        // enableAutoManage can throw IllegalStateException, for example when the activity already
        // auto-manages a client under the same id. The exception is swallowed, so apiClient is
        // left unset and sign-in still works through signInClient.
        try{
            GoogleApiClient.Builder api = new GoogleApiClient.Builder(getActivity());
            api.enableAutoManage(getActivity(), null);
            api.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
            apiClient = api.build();
        }catch (IllegalStateException ex){
        }
        signInClient = GoogleSignIn.getClient(getActivity(), gso);
        firebaseAuth = FirebaseAuth.getInstance();
        loadingView = new LoadingOverlay();
        // The overlay is attached to this fragment's root view here. Provider handlers call
        // startAnimation when a credential exchange begins, and closeRegister hides it.
        loadingView.show(activity, (ViewGroup)rootView, android.support.v4.content.ContextCompat.getColor(activity, R.color.loading_background));
        ((TextView)rootView.findViewById(R.id.txt_social_register_sub_title)).setText(String.format(getString(R.string.social_register_sub_title), getString(R.string.main_title).replace(" ","")));
        ((RelativeLayout) rootView.findViewById(R.id.rlt_social_register_google)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGoogleSignIn();
            }
        });
        // Closing this way removes the fragment without calling the LoginListener, so the host
        // gets neither success nor failure.
        rootView.findViewById(R.id.rtl_preview_sticker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRegister();
            }
        });
        //facebook
        callbackManager = CallbackManager.Factory.create();
        // setFragment(this) routes the login result to this fragment's onActivityResult, which
        // passes it on to callbackManager so the callback below fires.
        facebookButton = (LoginButton) rootView.findViewById(R.id.login_button);
        facebookButton.setReadPermissions("email", "public_profile");
        facebookButton.setFragment(this);
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.log("facebook:onSuccess:" + loginResult.getAccessToken());
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Logger.log("facebook:onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.log("facebook:onError" + exception);
                onLoginResult(null, exception.getLocalizedMessage());
            }
        });
        // The Facebook entry row is hidden, while the button's callback stays registered.
        rootView.findViewById(R.id.rlt_social_register_facebook).setVisibility(View.GONE);
        //twitter
        twitterButton = (TwitterLoginButton) rootView.findViewById(R.id.default_twitter_login_button);
        // Success hands the session to handleTwitterSession; failure goes straight to
        // onLoginResult with the SDK's message, so the toast shows it.
        twitterButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Logger.log( "twitterLogin:success" + result);
                handleTwitterSession(result.data);
            }

            @Override
            public void failure(TwitterException exception) {
                Logger.log( "twitterLogin:failure" + exception.getLocalizedMessage());
                onLoginResult(null,exception.getLocalizedMessage());
            }
        });
        rootView.findViewById(R.id.rlt_social_register_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TwitterLoginButton is clicked only when the package named by twitter_package
                // is installed; otherwise only a toast is shown and no login starts.
                if (ImageUtils.isPackageInstalled(getString(R.string.twitter_package), activity)){
                    twitterButton.performClick();
                }else{
                    Toast.makeText(activity, getString(R.string.save_image_no_twitter_app), Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Always closes the fragment and returns true, so the caller treats the back press as handled.
     */
    public boolean onBackPressed(){
        closeRegister();
        return true;
    }

    public void closeRegister(){
        loadingView.hide();
        FragmentTransaction ftClose = activity.getSupportFragmentManager().beginTransaction();
        ftClose.remove(this);
        // commitAllowingStateLoss lets the removal go through even when it is triggered from an
        // asynchronous callback after the activity has saved its state.
        ftClose.commitAllowingStateLoss();
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //google
        if (requestCode == 904) {
            GoogleSignInAccount account = null;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // A cancelled or failed Google sign-in passes a null message, so the toast shows
                // only the login_fail text.
                onLoginResult(null, null);
            }
        }
        //facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
        //twitter
        twitterButton.onActivityResult(requestCode, resultCode, data);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        loadingView.startAnimation();
        // Only the ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            // The message is ignored when a user is given; the empty string only
                            // fills the parameter.
                            onLoginResult(user, "");
                            ScreenAnalytics.logEvent(activity,"SignInMethod","Google");
                        } else {
                            onLoginResult(null, task.getException().getLocalizedMessage());
                        }
                    }
                });
    }

    private void handleFacebookAccessToken(AccessToken token) {
        Logger.log("handleFacebookAccessToken:" + token);
        loadingView.startAnimation();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Logger.log( "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            onLoginResult(user, "");
                            ScreenAnalytics.logEvent(activity,"SignInMethod","Facebook");
                        } else {
                            Logger.log( "signInWithCredential:failure" + task.getException().getLocalizedMessage());
                            onLoginResult(null, task.getException().getLocalizedMessage());
                        }
                    }
                });
    }

    private void handleTwitterSession(TwitterSession session) {
        Logger.log( "handleTwitterSession:" + session);
        loadingView.startAnimation();
        // Twitter credentials need both the OAuth token and its secret from the session's auth
        // token.
        AuthCredential credential = TwitterAuthProvider.getCredential(session.getAuthToken().token, session.getAuthToken().secret);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Logger.log( "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            onLoginResult(user, "");
                            ScreenAnalytics.logEvent(activity,"SignInMethod","Twitter");
                        } else {
                            Logger.log( "signInWithCredential:failure" + task.getException().getLocalizedMessage());
                            onLoginResult(null, task.getException().getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * With a null user it builds the toast from login_fail plus ": message" when a message exists,
     * e.g. "Login failed" with "Network error" gives "Login failed: Network error". It then
     * reports failure and closes. With a user it loads or creates the user record, keyed by the
     * package name and the uid of the current Firebase user, before deciding the outcome.
     */
    private void onLoginResult(FirebaseUser user, String errorMessage) {
        if (user == null) {
            String detailError = "";
            if (!TextUtils.isEmpty(errorMessage)) {
                detailError = ": " + errorMessage;
            }
            Toast.makeText(activity, getString(R.string.login_fail) + detailError, Toast.LENGTH_LONG).show();
            if (loginListener != null) {
                loginListener.onLoginFailed();
            }
            closeRegister();
        } else {
            UserRepository.loadOrCreateUser(activity.getPackageName(), user,
                    FirebaseAuth.getInstance().getCurrentUser().getUid(),
                    new UserRepository.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            // A reportStatus of 1 blocks the user: they are signed out again and
                            // RemoteConfig.currentUser is cleared. The listener is not called in
                            // this branch, and the fragment closes only when the dialog button is
                            // clicked.
                            if (RemoteConfig.currentUser != null && RemoteConfig.currentUser.reportStatus == 1) {
                                FirebaseAuth.getInstance().signOut();
                                RemoteConfig.currentUser = null;
                                DialogHelper.showAlertDialog(activity, getString(R.string.block_user_title), getString(R.string.block_user_message), true, new DialogInterface.OnClickListener() {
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
                            Toast.makeText(activity, getString(R.string.login_fail), Toast.LENGTH_LONG).show();
                            if (loginListener != null) {
                                loginListener.onLoginFailed();
                            }
                            closeRegister();
                        }
                    });
        }
    }

    /**
     * onLoginSucceeded fires only after the user record loads and the user is not blocked.
     * onLoginFailed fires for provider, Firebase or user-record errors; closing by hand or being
     * blocked calls neither.
     */
    public interface LoginListener {
        void onLoginSucceeded();
        void onLoginFailed();
    }
}
