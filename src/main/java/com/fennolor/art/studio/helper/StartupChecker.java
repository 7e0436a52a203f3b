/*
 * Runs the app's start checks: it loads the signed-in user and the remote config into
 * RemoteConfig's static fields, and it may show an update dialog. configLoaded and userLoaded are
 * true when idle and go false while a run is in flight, and each async path sets its flag back;
 * notifyCallbacks fires the queued listeners once both flags are true. A load call made during a
 * run only queues its listener and shows the progress view, so every waiting listener is answered
 * by the run already in flight.
 */
package com.fennolor.art.studio.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.utils.Logger;
import com.fennolor.art.studio.social.model.Config;
import com.fennolor.art.studio.social.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class StartupChecker {

    /**
     * Both flags start true so that the first load call begins a run.
     */
    private boolean configLoaded = true;
    private boolean userLoaded = true;
    private List<StartupListener> callbacks = new ArrayList<>();
    private View progressView;
    /**
     * Decides whether listeners get onFailure or onSuccess; only the config path sets it true.
     */
    private boolean failed;

    /**
     * Listeners are cleared after firing, so each gets one call per run, and a later load must add
     * its listener again.
     */
    private void notifyCallbacks() {
        if (configLoaded && userLoaded && callbacks != null) {
            if (failed) {
                for (StartupListener c : callbacks) {
                    c.onFailure();
                }
            } else {
                for (StartupListener c : callbacks) {
                    c.onSuccess();
                }
            }
            callbacks.clear();
        }

        if (configLoaded && userLoaded) {
            // all requests done
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: with both flags true and a network present, a call resets them to false and starts
     * both loads; a second call before they finish adds its listener and returns. Without a
     * network the run ends at once, and the listeners get onSuccess.
     */
    public void load(Activity activity, int versionCode, boolean useDefaultConfig,
                     View progressView, boolean showErrorToastOnFail, StartupListener listener) {
        this.progressView = progressView;
        if (listener != null) {
            this.callbacks.add(listener);
        }
        if (userLoaded && configLoaded) {
            failed = false;
            configLoaded = false;
            userLoaded = false;
            if (ImageUtils.isNetworkAvailable(activity)) {

                // loadUser starts before loadConfig, but either may finish first, and
                // notifyCallbacks acts only after the second one finishes.
                loadUser();

                loadConfig(activity, versionCode, useDefaultConfig, showErrorToastOnFail);
            } else {
                if (showErrorToastOnFail) {
                    Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }

                // no network -> finish loading
                configLoaded = true;
                userLoaded = true;
                failed = false;
                notifyCallbacks();
            }
        } else {
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            Logger.log("getting user -> return");
        }
    }

    /**
     * Fetches the user only when none is cached and someone is signed in; otherwise its flag is
     * set at once. A cancelled read also counts as done and does not set failed.
     */
    private void loadUser() {
        if (RemoteConfig.currentUser == null) {
            if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().getUid() != null) {
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }

                UserRepository.observeUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A null decoded value is still stored, clearing RemoteConfig.currentUser.
                        if (dataSnapshot != null) {
                            RemoteConfig.currentUser = dataSnapshot.getValue(User.class);
                            AppUtils.migrateUserVersion(RemoteConfig.currentUser);
                        }
                        userLoaded = true;
                        notifyCallbacks();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        userLoaded = true;
                        notifyCallbacks();
                    }
                });
            } else {
                userLoaded = true;
                notifyCallbacks();
            }
        } else {
            userLoaded = true;
            notifyCallbacks();
        }
    }

    /**
     * Reads the config only when none is cached, and a cached one goes straight to
     * handleForceUpdate. Listeners end with onSuccess when handleForceUpdate shows a dialog or the
     * read is cancelled, and with onFailure when the config is missing or no dialog is shown.
     */
    private void loadConfig(Activity activity, int versionCode, boolean useDefaultConfig, boolean showErrorToastOnFail) {
        if (RemoteConfig.config == null) {
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }

            ConfigRepository.addConfigListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        // The decoded value is cached even when null, so a null result makes the
                        // next load read it again.
                        RemoteConfig.config = dataSnapshot.getValue(Config.class);
                        Config config = RemoteConfig.config;
                        if (config != null) {
                            boolean done = handleForceUpdate(activity, config, versionCode, useDefaultConfig);
                            if (done) {
                                configLoaded = true;
                                failed = false;
                                notifyCallbacks();
                                return;
                            }
                        }
                    }
                    configLoaded = true;
                    failed = true;
                    notifyCallbacks();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Cancellation shows the optional toast and ends the run with failed left
                    // false.
                    if (showErrorToastOnFail) {
                        Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                    configLoaded = true;
                    failed = false;
                    notifyCallbacks();
                }
            });
        } else {
            boolean done = handleForceUpdate(activity, RemoteConfig.config, versionCode, useDefaultConfig);
            if (done) {
                configLoaded = true;
                failed = false;
                notifyCallbacks();
            } else {
                configLoaded = true;
                failed = true;
                notifyCallbacks();
            }
        }
    }

    // status 1: optional update, status 2: mandatory update
    private boolean handleForceUpdate(Activity activity, Config config, int versionCode, boolean useDefaultConfig) {
        // Returns true only when a dialog is shown. Example: config code 12, app code 10, status
        // 1, stored code 11: since 11 < 12, 12 is stored, the optional dialog shows and true is
        // returned; on a later start the stored 12 is not below 12, so the result is false. Any
        // other status, or a config code that is not above the app's, gives false.
        if (config.forceUpdateVersionCode > versionCode) {
            if (config.forceUpdateStatus == 1) {
                // With useDefaultConfig set, an optional update never prompts.
                if (useDefaultConfig) {
                    return false;
                } else {
                    // need to update once for a version code
                    // e.g. if optional update for new version, pop up once and not every app launch
                    int needUpdateCode = AppPrefs.getNeedUpdateCode(activity);
                    if (needUpdateCode < config.forceUpdateVersionCode) {
                        AppPrefs.setNeedUpdateCode(activity, config.forceUpdateVersionCode);
                        showUpdateDialog(false, activity);
                        return true;
                    }
                    return false;
                }
            } else if (config.forceUpdateStatus == 2) {
                showUpdateDialog(true, activity);
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog can't be dismissed by back or by an outside touch. The mandatory form has no
     * second button, and its update button finishes the activity after opening the store.
     */
    private void showUpdateDialog(final boolean mandatory, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.update_app_title));
        builder.setMessage(activity.getString(R.string.update_app_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                openStore(activity);
                dialog.cancel();
                if (mandatory) {
                    activity.finish();
                }
            }
        });
        if (!mandatory) {
            // The empty listener still closes the dialog, as AlertDialog dismisses itself on any
            // button press.
            builder.setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        }
        builder.show();
    }

    /**
     * Tries the store app's market link first and falls back to the web store page when no
     * activity can handle it; if that also fails, a toast is shown.
     */
    private void openStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                        + activity.getPackageName())));
            } catch (Exception e) {
                Toast.makeText(activity, "Can't open browser to go to store", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public interface StartupListener {
        void onSuccess();

        void onFailure();
    }
}
