/*
 * Shows an image that was just saved or opened and offers ways to share it. onCreate reads the
 * path and options from the intent extras and draws a preview: a GIF through Glide, any other
 * image down-sampled and rotated. It may then show a rating prompt, and it loads a banner unless
 * the device is verified. myClickHandler is the shared click target for the screen's buttons and
 * routes to share intents, the post dialog, the gallery, or back to MainActivity, several of them
 * through an interstitial ad callback. Back presses close whichever overlay fragment is visible
 * before the activity itself closes, and the ads are released in onDestroy.
 */
package com.fennolor.art.studio.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fennolor.art.studio.ads.AdErrorCallback;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.collection.CollectionFragment;
import com.fennolor.art.studio.collection.FullscreenFragment;
import com.fennolor.art.studio.collection.PremiumFragment;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.fragments.PostDialogFragment;
import com.fennolor.art.studio.fragments.SocialRegisterFragment;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helper.AppUtils;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.helpers.image.BitmapDecoder;
import com.fennolor.art.studio.model.Photo;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.utils.ImageUtils;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.util.ArrayList;

public class SaveActivity extends AppCompatActivity {

    /**
     * Path from the "imagePath" extra. When extras exist but this is missing, onCreate finishes at
     * once. Without extras it stays null.
     */
    String imagePath;
    private String saveMessage;
    private ArrayList<Photo> galleryItems;
    /**
     * Text from the "twitter_message" extra. Two share branches use it as the caption.
     */
    String twitterMessage;
    /**
     * Request code for the share intent started for a result. onActivityResult matches it to show
     * an interstitial once that app returns.
     */
    int instagramRequestCode = 335;
    /**
     * One loader per activity serves the banner and all interstitials, and onDestroy releases it.
     */
    private AdLoader adLoader = new AdLoader();

    /**
     * isNewSave is true only for a newly saved image. In that case the stored save count goes up
     * by one before the threshold check.
     */
    private void showRatingPrompt(boolean isNewSave) {
        final Context context = this;
        // Once either prompt button is tapped, the hide flag is stored, and the prompt is not
        // built again while that flag stays set.
        if (!AppPrefs.isHideRating(context)) {
            // Example: a stored count of 2 plus a new save becomes 3. With a RemoteConfig
            // threshold of 3 the prompt shows, while for an older image (isNewSave false) the
            // count stays 2 and the method returns.
            int saveCount = AppPrefs.getSaveImageCount(context);
            if (isNewSave) {
                AppPrefs.setSaveImageCount(context, ++saveCount);
            }
            if (saveCount < RemoteConfig.getHelpRatingCount()) {
                return;
            }
            final LottieAnimationView ratingAnimation = (LottieAnimationView) findViewById(R.id.lav_save_rating);
            ratingAnimation.setAnimation("5stars.json");
            ratingAnimation.loop(true);
            ratingAnimation.setScale(0.2f);
            ratingAnimation.playAnimation();

            TextView socialRateTitle = (TextView) findViewById(R.id.txt_save_social_help_rating_title);
            // The app title is put into the format string with its spaces removed.
            socialRateTitle.setText(String.format(getString(R.string.save_help_rating_title),
                    getString(R.string.main_title).replace(" ","")));

            final LinearLayout helpRatingLayout = (LinearLayout) findViewById(R.id.ll_save_help_rating);
            helpRatingLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.txt_save_social_rating).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    helpRatingLayout.setVisibility(View.GONE);
                    ratingAnimation.cancelAnimation();
                    ImageUtils.openAppStore(SaveActivity.this);
                    // The three logHelpRate calls differ only in their flags: (true, false) at
                    // first display, (false, true) for rate, and (false, false) for no thanks.
                    AppPrefs.setHideRating(context, true);
                    ScreenAnalytics.logHelpRate(context, false, true);
                }
            });
            findViewById(R.id.txt_save_social_rating_no_thanks).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    helpRatingLayout.setVisibility(View.GONE);
                    ratingAnimation.cancelAnimation();
                    AppPrefs.setHideRating(context, true);
                    ScreenAnalytics.logHelpRate(context, false, false);
                }
            });

            // The display is logged only once, because the show flag is set on the first display
            // and later displays skip the event.
            boolean isShowRate = AppPrefs.isShowHelpRate(context);
            if (!isShowRate) {
                AppPrefs.setShowHelpRate(context, true);
                ScreenAnalytics.logHelpRate(context, true, false);
            }
        }

    }

    private void openFullscreen() {
        // galleryItems is built only for non-GIF images that came with extras, so for a GIF, or
        // with no extras, the fullscreen button does nothing.
        if (this.galleryItems != null) {
            FragmentHelper.showFullscreenFragment(this, R.id.fml_save_fullscreen, this.galleryItems, 0);
        }
    }

    public void myClickHandler(View view) {
        // This text, with the app name and store link, is built on every click, but only one share
        // branch attaches it as EXTRA_TEXT.
        String message = "\n\n" + getString(R.string.save_image_created) + " "
                + getAppName(SaveActivity.this) + ".\n\n" +
                " https://play.google.com/store/apps/details?id=" + getPackageName();

        // Set only after a share intent has started without throwing, so the share event is logged
        // only for shares that launched.
        boolean isClickShare = false;
        switch (view.getId()) {
            case R.id.menu_back:
                finish();
                break;
            case R.id.ll_save_social_gallery:
                // The storage permission is handled by SavePermissions, and its result comes back
                // through onRequestPermissionsResult below.
                SavePermissions.runWithStorage(this);
                break;
            case R.id.ll_save_social_edit_more:
                ScreenAnalytics.trackScreenExit(this, "Share-EditMore");
                // The navigation sits in onFailure, so it runs only when AdLoader calls that
                // method. CLEAR_TOP returns to an existing MainActivity instead of stacking a new
                // one, and the openButton extra is passed along.
                adLoader.showInterstitial(this, new AdErrorCallback() {
                    @Override
                    public void onFailure() {
                        finish();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("openButton", true);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ll_save_social_post_feed:
                // Posting goes through sign-in first. Once the post is saved, this activity closes
                // and MainActivity is opened with the openProfile extra. The button for this case
                // is set GONE in onCreate.
                ImageUtils.showPostAfterSignIn(this,imagePath,R.id.fml_post_dialog_fragment,R.id.fml_save_register_fragment,
                        saveMessage,
                        "PostInSave", new PostDialogFragment.OnPostSavedListener() {
                    @Override
                    public void onPostSaved(User response) {
                            finish();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("openProfile", true);
                            startActivity(intent);

                        }
                    });
                break;
            case R.id.ll_save_buy_premium:
                FragmentHelper.showBuyPremiumFragment(SaveActivity.this, R.id.fml_save_gallery_fragment_container);
                break;
            case R.id.menu_home:
                ScreenAnalytics.trackScreenExit(this, "Share-Home");
                // The current post is cleared before the ad is requested, so it is gone whether or
                // not the callback ever runs.
                RemoteConfig.currentPost = null;
                adLoader.showInterstitial(this, new AdErrorCallback() {
                    @Override
                    public void onFailure() {
                        finish();

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SaveActivity.this.startActivity(intent);

                    }
                });
                break;
            case R.id.share_image_more:
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("image/jpeg");

                    // With a null imagePath nothing is launched and isClickShare stays false, so
                    // no event is logged.
                    if (this.imagePath != null) {
                        File file = new File(this.imagePath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                        }
                        // getShareUri supplies the Uri for the file. On API 24 and up the
                        // read-grant flag lets the receiving app open it.
                        intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getShareUri(SaveActivity.this,file, false));
                        startActivity(Intent.createChooser(intent, "Share"));
                        isClickShare = true;
                    }
                } catch (Exception e) {
                    Toast t = Toast.makeText(this, getString(R.string.no_email_intent), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, t.getXOffset() / 2, t.getYOffset() / 2);
                    t.show();
                }
                if (isClickShare) {
                    ScreenAnalytics.logEvent(this, "ShareMethod", "More");
                }
                break;
            case R.id.share_image_facebook:
                adLoader.showInterstitial(this, new AdErrorCallback() {
                    @Override
                    public void onFailure() {
                        // Same as the generic share but pinned to one package with setPackage. If
                        // that app is missing, startActivity throws ActivityNotFoundException and
                        // the toast is shown.
                        String shareApp = "com.facebook.katana";
                        boolean isShared = false;
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getShareUri(SaveActivity.this, new File(imagePath), false));
                            intent.setPackage(shareApp);
                            startActivity(intent);
                            isShared = true;
                        } catch (Exception e) {
                            Toast t = Toast.makeText(SaveActivity.this, getString(R.string.no_face_app), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, t.getXOffset() / 2, t.getYOffset() / 2);
                            t.show();
                        }
                        if (isShared) {
                            ScreenAnalytics.logEvent(SaveActivity.this, "ShareMethod", "Facebook");
                        }
                    }
                });
                break;
            case R.id.share_image_whatsapp:
                adLoader.showInterstitial(this, new AdErrorCallback() {
                    @Override
                    public void onFailure() {
                        String shareApp = "com.whatsapp";
                        boolean isClickShare = false;
                        try {
                            Intent intent = new Intent();
                            File file = new File(imagePath);
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_SEND);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getShareUri(SaveActivity.this, file, false));
                            // Only this branch adds the prepared message next to the image.
                            intent.putExtra(Intent.EXTRA_TEXT, message);
                            intent.setPackage(shareApp);
                            startActivity(intent);
                            isClickShare = true;
                        } catch (Exception e) {
                            Toast t = Toast.makeText(SaveActivity.this, getString(R.string.no_whatsapp_app), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, t.getXOffset() / 2, t.getYOffset() / 2);
                            t.show();
                        }
                        if (isClickShare) {
                            ScreenAnalytics.logEvent(SaveActivity.this, "ShareMethod", "Whatsapp");
                        }
                    }
                });
                break;
            case R.id.share_image_twitter:
                adLoader.showInterstitial(this, new AdErrorCallback() {
                    @Override
                    public void onFailure() {
                        // This branch checks for the app up front instead of catching an
                        // exception, and it logs only when BitmapDecoder.shareImage returns true.
                        if (ImageUtils.isPackageInstalled(getString(R.string.twitter_package),
                                SaveActivity.this)) {
                            if (BitmapDecoder.shareImage(SaveActivity.this,
                                    twitterMessage, imagePath)) {
                                ScreenAnalytics.logEvent(SaveActivity.this, "ShareMethod", "Twitter");
                            }
                        } else {
                            Toast t = Toast.makeText(SaveActivity.this,
                                    getString(R.string.save_image_no_twitter_app),
                                    Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, t.getXOffset() / 2,
                                    t.getYOffset() / 2);
                            t.show();
                        }
                    }
                });
                break;
            case R.id.share_image_instagram:

                // Unlike the other pinned shares, this one runs at once rather than inside an ad
                // callback. It starts for a result so that onActivityResult can show the
                // interstitial after the app returns.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getShareUri(SaveActivity.this, new File(imagePath), false));
                    intent.putExtra(Intent.EXTRA_TEXT, twitterMessage);
                    intent.setPackage("com.instagram.android");
                    startActivityForResult(intent, instagramRequestCode);
                    isClickShare = true;
                } catch (Exception e) {
                    Toast t = Toast.makeText(SaveActivity.this,
                            getString(
                                    R.string.no_instagram_app_install),
                            Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, t.getXOffset() / 2,
                            t.getYOffset() / 2);
                    t.show();
                }
                if (isClickShare) {
                    ScreenAnalytics.logEvent(this, "ShareMethod", "Instagram");
                }
                break;
        }
    }

    public void openGallery() {
        ScreenAnalytics.trackScreenExit(this, "Share-Collection");
        // The collection opens over the same container used by the premium screen and receives
        // this activity's adLoader.
        FragmentHelper.showGalleryFragment(this, R.id.fml_save_gallery_fragment_container, adLoader, true);
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Any result for this request code triggers the interstitial, whatever the result code,
        // and the null callback means nothing follows it.
        if (requestCode == instagramRequestCode) {
            this.adLoader.showInterstitial(this, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        super.onRequestPermissionsResult(requestCode, permissions, result);
        // Every permission result is forwarded to SavePermissions with its request code, after the
        // framework has handled it.
        SavePermissions.onPermissionResult(this, requestCode, result);
    }

    @Override
    protected void onDestroy() {
        if (this.adLoader != null) {
            this.adLoader.destroyAds();
        }
        super.onDestroy();
    }

    public void showPermissionEducation(PermissionRequest listener) {
        // Called with a pending PermissionRequest, which the dialog's buttons either proceed with
        // or cancel.
        buildPermissionDialog(listener);
    }

    public static String getAppName(Context context) {
        // labelRes is the string resource id of the application label.
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    private void buildPermissionDialog(final PermissionRequest listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setPositiveButton(R.string.positive_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.proceed();
            }
        });
        dialogBuilder.setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.cancel();
            }
        });
        dialogBuilder.setTitle(R.string.permission_education_title);
        // Because the dialog cannot be cancelled, back and outside taps do not close it. It closes
        // only through one of the two buttons, so the PermissionRequest always gets an answer.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.permission_education_message);
        dialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        FullscreenFragment fullscreenFragment = FragmentHelper.getFullscreenFragment(this);
        // The fullscreen viewer comes first. Otherwise the first visible fragment in the order
        // gallery, post, register, premium gets the back press, and the activity closes only when
        // none of them is visible.
        if (fullscreenFragment == null || !fullscreenFragment.isVisible()) {
            SocialRegisterFragment registerFragment = FragmentHelper.getRegisterFragment(this);
            PostDialogFragment postFragment = FragmentHelper.getPostFragment(this);
            CollectionFragment galleryFragment = FragmentHelper.getCollectionFragment(this);
            PremiumFragment premiumFragment = FragmentHelper.getBuyPremiumFragment(this);
            if (galleryFragment != null && galleryFragment.isVisible()) {
                galleryFragment.onBackPressed();
            } else if (postFragment != null && postFragment.isVisible()) {
                // The post dialog asks the user to confirm discarding instead of closing at once.
                postFragment.confirmDiscard();
            } else if (registerFragment != null && registerFragment.isVisible()) {
                registerFragment.onBackPressed();
            } else if (premiumFragment != null && premiumFragment.isVisible()) {
                premiumFragment.dismiss();
            } else {
                super.onBackPressed();
            }
        } else {
            fullscreenFragment.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save);

        ImageView previewImage = (ImageView) findViewById(R.id.imvSaveImage);
        Bundle extras = getIntent().getExtras();
        boolean isNewSaveImage = false;

        if (extras != null) {
            this.imagePath = extras.getString("imagePath");

            // Extras without an imagePath finish the activity, and nothing else in onCreate runs.
            if (this.imagePath == null) {
                finish();
                 return;
            }

             this.twitterMessage = extras.getString("twitter_message");
             isNewSaveImage = extras.getBoolean("is_save_image");
            // GIFs go through Glide's GIF pipeline and do not fill galleryItems.
            if (AppUtils.isGifFile(this.imagePath)) {
                com.bumptech.glide.RequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> requestBuilder =
                        com.bumptech.glide.Glide.with(this).asGif();
                requestBuilder.load(Uri.fromFile(new File(this.imagePath)));
                requestBuilder.into(previewImage);

            } else {
                // getInt returns 0 when the extra is absent, and the value is applied after
                // decoding.
                int orientationImage = extras.getInt("orientationImage");
                File photo = new File(this.imagePath);
                // If the file is gone the preview stays empty, but galleryItems is still built
                // below.
                if (photo.exists()) {
                    // The file is decoded down-sampled to about the screen size before rotation.
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // The first pass reads only the dimensions and allocates no pixels.
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photo.getAbsolutePath(), bounds);
                    int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels);
                    BitmapFactory.Options previewOptions = new BitmapFactory.Options();
                    previewOptions.inSampleSize = 1;
                    // The sample size doubles while the halved long side still reaches the
                    // screen's long side. Example: a 4000x3000 file on a screen with a long side
                    // of 1920 gives 4000/2 = 2000 >= 1920, so the size becomes 2. Then 4000/4 =
                    // 1000 stops the loop, and the image decodes at about 2000x1500.
                    while (Math.max(bounds.outWidth, bounds.outHeight) / (previewOptions.inSampleSize * 2) >= maxSide) {
                        previewOptions.inSampleSize *= 2;
                    }
                    Bitmap scaledImage = BitmapFactory.decodeFile(photo.getAbsolutePath(), previewOptions);
                    previewImage.setImageBitmap(ImageUtils.rotateByExifOrientation(scaledImage, orientationImage));
                }
                this.galleryItems = new ArrayList<>();
                this.galleryItems.add(new Photo(this, orientationImage, this.imagePath));
            }

            // The post-feed branch of myClickHandler passes this message on.
            saveMessage = extras.getString("saveMessage");
        }else {


            BitmapFactory.Options options = new BitmapFactory.Options();
            // With no extras the launcher icon is shown at a quarter of its width and height, and
            // imagePath stays null.
            options.inSampleSize = 4;
            Bitmap launcherIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, options);
            if (launcherIcon != null) {
                previewImage.setImageBitmap(launcherIcon);
            }
        }

        // Runs in every case. Without extras isNewSaveImage stays false, so the counter is not
        // increased.
        showRatingPrompt(isNewSaveImage);



        LinearLayout savedSponsoredLayout = (LinearLayout) findViewById(R.id.ll_save_sponsored);
        // Verified devices hide the sponsored area and skip banner and ad setup here.
        if (AppPrefs.isDeviceVerified(this)) {
            savedSponsoredLayout.setVisibility(View.GONE);
        } else {
            this.adLoader.loadBanner(this, savedSponsoredLayout, 2);
            this.adLoader.initAds(this);
        }


        findViewById(R.id.btn_freestyle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFullscreen();
            }
        });


        // The post and premium buttons are hidden whatever the extras, but the post label is still
        // filled with the app title without spaces.
        findViewById(R.id.ll_save_social_post_feed).setVisibility(View.GONE);
        findViewById(R.id.ll_save_buy_premium).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_save_social_post_feed)).setText(getString(R.string.post_to_social) + " "
                + getString(R.string.main_title).replaceAll(" ", ""));

    }
}
