/*
 * The home screen of the app. It holds the sticker, frame and favourite lists, the tool buttons
 * and the ad slots, plus a bottom bar of four tabs (home, feed, leader board, profile) that it
 * switches by changing the visibility of fragment containers. To start an edit, a button or list
 * item first fills the pending selection fields and sourceTag, then calls launchRequest, which
 * goes through MainPermissions. The chosen image returns in onActivityResult to photoPicker, whose
 * callback runs launchFrameEditor; that method packs the pending fields into an intent and resets
 * them. The list and ad setup waits for StatusService: if its status is 0 at creation,
 * StatusReceiver runs that setup when the broadcast arrives. A back press goes to visible overlays
 * in a fixed order, and closing the app takes two presses within BACK_PRESS_TIME.
 */
package com.fennolor.art.studio.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fennolor.art.studio.MainApplication;
import com.fennolor.art.studio.adapter.StickerAdapter;
import com.fennolor.art.studio.ads.AdCallback;
import com.fennolor.art.studio.ads.AdConfig;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.collection.CollectionFragment;
import com.fennolor.art.studio.collection.PremiumDialogFragment;
import com.fennolor.art.studio.collection.PremiumFragment;
import com.fennolor.art.studio.collection.PreviewFragment;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.fragments.LeaderBoardFragment;
import com.fennolor.art.studio.fragments.MakeMemeFragment;
import com.fennolor.art.studio.fragments.NotificationFragment;
import com.fennolor.art.studio.fragments.ProfileFragment;
import com.fennolor.art.studio.fragments.SocialFeedFragment;
import com.fennolor.art.studio.fragments.SocialRegisterFragment;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helper.StartupChecker;
import com.fennolor.art.studio.helper.TutorialHelper;
import com.fennolor.art.studio.helper.UserRepository;
import com.fennolor.art.studio.helpers.image.BitmapDecoder;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.helpers.image.GalleryPicker;
import com.fennolor.art.studio.model.SelectableItem;
import com.fennolor.art.studio.sticker.FavouriteDemoStickers;
import com.fennolor.art.studio.sticker.StickerCatalog;
import com.fennolor.art.studio.sticker2.ItemCallback;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.thumbnail.GalleryFragment;
import com.fennolor.art.studio.utils.AdUtils;
import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.DialogHelper;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.utils.UriUtils;
import com.fennolor.art.studio.widget.GridSpacingDecoration2;
import com.fennolor.art.studio.social.model.Config;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.service.StatusService;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * As an ItemCallback, this activity receives picks from the preview-thumbnail flow in
 * onItemAction; the label and level hooks have empty bodies.
 */
public class MainActivity extends AppCompatActivity implements ItemCallback {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    /**
     * Broadcast action that StatusReceiver is registered for in onCreate, but only when
     * StatusService.status is 0 at that moment.
     */
    private static final String STATUS_ACTION = "com.fennolor.art.studio.PROCESS_RESPONSE";
    /**
     * Boolean extra on the launch intent; when it is true, onCreate starts an image pick at once
     * with selectedFrameType set to -3.
     */
    private static final String ACTION_OPEN_GALLERY = "openButton";
    /**
     * Category string passed to every ScreenAnalytics.logEvent call in this activity.
     */
    private static final String CATEGORY_NAME = "HomeButton";
    /**
     * Results with this code go to photoPicker, and its callback leads to the frame editor.
     */
    private static final int REQUEST_SELECT_IMAGE_IN_ALBUM = 123;
    /**
     * Camera results are left out of the generic EXIF read in onActivityResult, because the image
     * comes back as a file rather than as a data URI.
     */
    private static final int REQUEST_CAMERA = 54;
    /**
     * On return from FrameEditorActivity under this code, an interstitial is shown whatever the
     * result code.
     */
    private static final int REQUEST_EDIT_IMAGE = 404;
    /**
     * Time window, in milliseconds, in which a second back press finishes the activity.
     */
    private static final long BACK_PRESS_TIME = 2000L;
    /**
     * Results with this code go to instantShareHandler, which opens SaveActivity rather than the
     * editor.
     */
    private static final int INSTANT_SHARE_REQUEST_CODE = 1905;
    /**
     * Result code for ShopActivity opened on its sticker tab; the chosen asset comes back under
     * the "is_use_sticker" extra.
     */
    private static final int STICKER_PICK_REQUEST_CODE = 2911;
    /**
     * Result code for ShopActivity opened on its frame tab; the result uses the same
     * "is_use_sticker" extra.
     */
    private static final int FRAME_PICK_REQUEST_CODE = 3011;
    /**
     * Holds the image path that launchFrameEditor reads. The camera branch of onActivityResult
     * overwrites that path, and onActivityResult rebuilds the picker if it is null.
     */
    private GalleryPicker photoPicker;
    private static final String FACEBOOK_URL = "https://www.facebook.com/DemoPhotoStudioPage";
    private View progressView;
    /**
     * Sticker folder or label to send to the editor; null means no sticker extras are added.
     */
    private String selectedSticker;
    /**
     * Frame pack to send to the editor; the frame-pack extras are added only when this is
     * non-null.
     */
    private String selectedFramePack;
    /**
     * Set by the first back press that no overlay handles, and cleared by a delayed runnable
     * BACK_PRESS_TIME later.
     */
    boolean backPressedOnce = false;
    /**
     * A single ad loader, shared with the feed, leader board, profile, gallery and collection
     * fragments through FragmentHelper.
     */
    private AdLoader adsManager = new AdLoader();
    /**
     * Filled lazily on the first selectTab call and indexed by tab number: 0 home, 1 feed, 2
     * leader board, 3 profile.
     */
    private ImageButton[] tabButtons;
    /**
     * Indicator views for each tab, in the same order and filled at the same time as tabButtons.
     */
    private View[] selectedIndicators;
    private View feedBadge;
    private FrameLayout feedsContainer;
    private FrameLayout profileContainer;
    private FrameLayout leaderBoardContainer;
    private StatusReceiver statusReceiver;
    private String sourceTag;
    private Snackbar snackbar;
    private ValueEventListener userListener;
    /**
     * Set by showThumbnailFragment; onItemAction reads it to decide whether a picked item is a
     * frame pack or a sticker.
     */
    private boolean isFramePick;
    /**
     * Guards populateStickerAndFrameLists so the adapters and spacing decorations are added only
     * once. It becomes true only when the network and both item lists are available.
     */
    private boolean stickersLoaded;
    private StartupChecker accessGate;
    /**
     * Set by markLeaderBoardPending. The next leader-board tap clears it and clears the follow
     * states of an existing leader-board fragment.
     */
    private boolean leaderBoardPending;
    private View navigationBar;
    private View rootView;
    private ShimmerFrameLayout socialShimmer;
    /**
     * EXIF orientation of the last image received, passed on to both the editor and SaveActivity.
     * It keeps its old value when the EXIF read fails.
     */
    private int orientationImage = 0;
    /**
     * Values of -1 in these three fields mean nothing is pending. selectedFrameType is set to -3
     * by the frames button, -2 by the edit button, 0 for the default frame from favourites, and 2
     * for a frame pack.
     */
    private int selectedStickerPos = -1;
    private int selectedFrameType = -1;
    private int selectedFrameRes = -1;
    private GalleryPicker instantShareHandler;
    private Handler backHandler;
    /**
     * Set by the snackbar action that opens the notification overlay; onBackPressed sends back
     * presses to it while it is visible.
     */
    private NotificationFragment activeOverlayFragment;
    /**
     * One row per tab, in tabButtons order. selectTab puts column 1 on the tab being selected and
     * puts column 0 back on the tab being left.
     */
    private int[][] tabIcons = new int[][]{
            {R.drawable.ic_home_main_pink, R.drawable.ic_home_main_white},
            {R.drawable.ic_feeds_pink, R.drawable.ic_feeds_white},
            {R.drawable.ic_leader_board_pink, R.drawable.ic_leader_board_white},
            {R.drawable.ic_profile_main_pink, R.drawable.ic_profile_main_white}
    };
    /**
     * Starts at 0 to match the home tab shown at launch; selectTab reads it to reset the previous
     * tab before it switches.
     */
    private int currentTab = 0;/*which tab is active*/

    public MainActivity() {
        new SocialRegisterFragment.LoginListener() {
            @Override
            public void onLoginSucceeded() {
                SocialFeedFragment feeds = FragmentHelper.getFeedFragment(MainActivity.this);
                if (feeds != null) {
                    feeds.notifyCallback();
                }
            }

            @Override
            public void onLoginFailed() {
            }
        };
    }

    /**
     * Reached through EditorCallback once photoPicker has an image, so photoPicker.imagePath is
     * already set when the editor intent is built.
     */
    private void continueToEditor() {
        launchFrameEditor();
    }

    /**
     * Acts only when a billing client exists, the billing token is non-empty and the device is not
     * verified. The stored count goes up by one per call until it reaches 10, and the dialog is
     * shown only when the count before that step is odd. For example, 0 gives no dialog and
     * becomes 1; 1 shows the dialog and becomes 2; 9 shows it and becomes 10. After that the count
     * stays at 10, which is even, so the dialog is not shown again. The method returns true only
     * when it shows the dialog.
     */
    private boolean maybeShowMemeFragment() {
        boolean isDeviceVerified = AppPrefs.isDeviceVerified(this);
        if (((MainApplication) getApplication()).billingClient != null && !TextUtils.isEmpty(((MainApplication) getApplication()).billingToken) && !isDeviceVerified) {
            int count = AppPrefs.getShowBuyPreCount(this);
            if (count % 2 != 0) {
                if (count < 10) {
                    count++;
                    AppPrefs.setShowBuyPreCount(this, count);
                }
                FragmentHelper.showBuyPremiumDialogFragment(this, R.id.fml_main_make_meme_fragment);
                return true;
            } else {
                if (count < 10) {
                    count++;
                    AppPrefs.setShowBuyPreCount(this, count);
                }
            }
        }

        return false;
    }

    /**
     * If the package named by FACEBOOK_PACKAGE is installed with a versionCode at or above the
     * threshold, the page opens through that app's URI scheme with the page URL embedded. A lower
     * version, a missing package or any exception from starting that intent falls back to openUrl.
     */
    private void openFacebookPage() {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(FACEBOOK_PACKAGE, 0);
            if (info.versionCode >= 3002850) {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_URL));
                startActivity(launchIntent);
            } else {
                openUrl(FACEBOOK_URL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            openUrl(FACEBOOK_URL);
        } catch (Exception e) {
            openUrl(FACEBOOK_URL);
        }
    }
    /**
     * Resets every pending selection field except sourceTag. Callers clear first and then set only
     * the fields their path needs, so nothing left over from an earlier pick reaches the editor.
     */
    private void clearPendingSelection() {
        selectedSticker = null;
        selectedStickerPos = -1;
        selectedFramePack = null;
        selectedFrameRes = -1;
        selectedFrameType = -1;
    }

    /**
     * Picks the ad id by network: the banner id for AdMob, or the MREC id for the Facebook
     * network. A null or empty id, for example when neither network is active, goes straight to
     * showNativeAdFallback, and so does a failed load.
     */
    private void showNativeAds() {
        String id = null;
        if (AdConfig.getInstance().isAdMobNetwork()) {
            id = AdConfig.getInstance().getBannerAdId(this);
        } else if (AdConfig.getInstance().isFacebookNetwork()) {
            id = AdConfig.getInstance().getMrecAdId(this);
        }
        if (id == null || id.equals("")) {
            showNativeAdFallback();
        } else {
            AdCallback callback = new AdCallback() {
                @Override
                public void onSuccess() {
                    // On success, the shimmer placeholder is stopped and hidden, and the ad
                    // container is shown in its place.
                    socialShimmer.stopShimmer();
                    socialShimmer.setVisibility(View.GONE);
                    findViewById(R.id.rlt_main_ads_native).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure() {
                    showNativeAdFallback();
                }
            };
            adsManager.showBanner(this, R.id.rlt_main_ads_native, callback);
        }
    }

    /**
     * On a verified device, the sponsored row and its label are hidden and nothing is loaded.
     * Otherwise a banner loads into the row, the row is hidden again on failure, and initAds then
     * runs on the same loader.
     */
    private void showSponsoredBanner() {
        final LinearLayout sponsoredLayout = (LinearLayout) findViewById(R.id.ll_main_sponsored);
        final TextView sponsoredText = (TextView) findViewById(R.id.txt_main_sponsored);
        if (AppPrefs.isDeviceVerified(this)) {
            sponsoredText.setVisibility(View.GONE);
            sponsoredLayout.setVisibility(View.GONE);
            return;
        }
        AdCallback cb = new AdCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                sponsoredText.setVisibility(View.GONE);
                sponsoredLayout.setVisibility(View.GONE);
            }
        };
        adsManager.loadBannerWithCallback(this, sponsoredLayout, 2, cb);
        adsManager.initAds(this);
    }

    /**
     * Second attempt at filling the native slot. On success it also hides the title image, so the
     * ad takes its place. On failure it only stops and hides the shimmer, and the container keeps
     * its current visibility.
     */
    private void showNativeAdFallback() {
        final RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rlt_main_ads_native);
        adsManager.loadBannerWithCallback(this, adLayout, 2, new AdCallback() {
            @Override
            public void onSuccess() {
                socialShimmer.stopShimmer();
                socialShimmer.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.imv_main_title).setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                socialShimmer.stopShimmer();
                socialShimmer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs the home tutorial at most once. A signed-in user, or anyone who has saved at least one
     * image, skips it, and all three tutorial flags are marked shown. Otherwise, after a 1000 ms
     * delay on the main looper, the camera button is spotlighted and only the home flag is set.
     */
    private void showTutorialIfNeeded() {
        if (AppPrefs.isTutorialHomeShown(this)) {
            return;
        }

        if (RemoteConfig.currentUser != null || AppPrefs.getSaveImageCount(this) > 0) {
            AppPrefs.setTutorialHomeShown(this, true);
            AppPrefs.setTutorialStickerTabShown(this, true);
            AppPrefs.setTutorialStickerShown(this, true);
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TutorialHelper.showTutorial(MainActivity.this,
                        findViewById(R.id.ll_main_camera),
                        getString(R.string.tutorial_select_camera_title),
                        getString(R.string.tutorial_select_camera),
                        false);
                AppPrefs.setTutorialHomeShown(MainActivity.this, true);
            }
        }, 1000);
    }
    /**
     * Builds the horizontal sticker and frame lists once. It needs the network plus non-null
     * primary and secondary item lists. When those are missing it only hides the sponsored label
     * and leaves stickersLoaded false, so a later call from StatusReceiver can try again.
     */
    private void populateStickerAndFrameLists() {
        if (stickersLoaded) {
            return;
        }
        RecyclerView stickerRecycler = (RecyclerView) findViewById(R.id.rcv_main_sticker_list);
        RecyclerView frameRecycler = (RecyclerView) findViewById(R.id.rcv_main_frame_list);
        if (ImageUtils.isNetworkAvailable(this) && AppConfig.resourcePaths != null && AppConfig.resourcePaths.getPrimaryItems() != null && AppConfig.resourcePaths.getSecondaryItems() != null) {
            stickersLoaded = true;
            ((TextView) findViewById(R.id.txt_main_sticker_pack_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_main_frame_title)).setVisibility(View.VISIBLE);
            stickerRecycler.setVisibility(View.VISIBLE);
            frameRecycler.setVisibility(View.VISIBLE);
            LinearLayoutManager stickerLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            int padding = (int) getResources().getDimension(R.dimen.sticker_gllery_grid_item_layout_padding);
            // Both lists show only what ImageUtils.filterSelectable returns from the remote item
            // lists, and the click handlers receive positions in that filtered list.
            final List<StickerItem> stickerItems = ImageUtils.filterSelectable(AppConfig.resourcePaths.getPrimaryItems());
            stickerRecycler.setLayoutManager(stickerLayout);
            stickerRecycler.addItemDecoration(new GridSpacingDecoration2(padding, 1));
            StickerAdapter stickerAdapter = new StickerAdapter(stickerItems, this, R.layout.item_sticker_main);
            stickerAdapter.setHomeStyle(true);
            stickerAdapter.setItemClickListener(new StickerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(StickerItem item, int position) {
                    clearPendingSelection();
                    // Items of kind 1 open the preview pager at that position instead of starting
                    // a pick; a choice made there comes back through onItemAction with isFramePick
                    // set to false.
                    if (item.getKind() == 1) {
                        ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "StickerPacks");
                        showThumbnailFragment(stickerItems, position, false);
                        return;
                    }
                    sourceTag = "StickerPacks";
                    selectedSticker = item.getFolder();
                    launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
                }
            });
            stickerAdapter.setShowMore(true);
            stickerAdapter.setMoreListener(new StickerAdapter.OnMoreClickListener() {
                @Override
                public void onMoreClick(StickerItem item) {
                    // The "more" cell opens the shop on the sticker tab, without the ShopBtn
                    // analytics event.
                    openShopEntry(false, false);
                }
            });
            stickerRecycler.setAdapter(stickerAdapter);
            final List<StickerItem> frameItems = ImageUtils.filterSelectable(AppConfig.resourcePaths.getSecondaryItems());
            int frameSpacing = (int) getResources().getDimension(R.dimen.padding_main_frame_list);
            frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            frameRecycler.addItemDecoration(new GridSpacingDecoration2(frameSpacing, 1));
            StickerAdapter frameAdapter = new StickerAdapter(frameItems, this, R.layout.item_frame_main);
            frameAdapter.setHomeStyle(true);
            frameAdapter.setItemClickListener(new StickerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(StickerItem item, int position) {
                    clearPendingSelection();
                    if (item.getKind() == 1) {
                        ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "FramePacks");
                        // The frame list uses the same preview flow, but with isFrame set to true,
                        // so onItemAction treats the pick as a frame pack.
                        showThumbnailFragment(frameItems, position, true);
                        return;
                    }
                    sourceTag = "FramePacks";
                    // Type 2 marks a frame pack, the same value that onItemAction and the
                    // frame-shop result use.
                    selectedFrameType = 2;
                    selectedFramePack = item.getFolder();
                    launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
                }
            });
            frameAdapter.setShowMore(true);
            frameAdapter.setMoreListener(new StickerAdapter.OnMoreClickListener() {
                @Override
                public void onMoreClick(StickerItem item) {
                    // The "more" cell here opens the shop on its frame tab; the pick returns under
                    // FRAME_PICK_REQUEST_CODE.
                    openShopEntry(true, false);
                }
            });
            frameRecycler.setAdapter(frameAdapter);
        } else {
            ((TextView) findViewById(R.id.txt_main_sponsored)).setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void showNavigationBar() {
        navigationBar.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after photoPicker.imagePath is set, because the path is read here. The size limit
     * comes from getMaxSampleDimension with 1500f, the same call the camera branch uses to test
     * decoding. Sticker extras are added only when selectedSticker is set, and frame extras only
     * when selectedFramePack is set. selectedFrameType is always sent, as -1 when nothing is
     * pending.
     */
    protected void launchFrameEditor() {
        int sampleSize = ImageUtils.getMaxSampleDimension(this, 1, 1500f);
        Intent intent = new Intent(getApplicationContext(), FrameEditorActivity.class);
        intent.putExtra("selectedImagePath", photoPicker.imagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", sampleSize);
        intent.putExtra("orientationImage", orientationImage);
        if (selectedSticker != null) {
            intent.putExtra("selectedSticker", selectedSticker);
            intent.putExtra("selectedStickerPos", selectedStickerPos);
        }

        if (selectedFramePack != null) {
            intent.putExtra("selectedPackFrame", selectedFramePack);
            intent.putExtra("selectedFrameRes", selectedFrameRes);
        }
        intent.putExtra("selectedFrameType", selectedFrameType);

        // Logs the path that led here, such as "CameraBtn" or "EditBtn"; it is skipped when no
        // path set sourceTag.
        if (!TextUtils.isEmpty(sourceTag)) {
            ScreenAnalytics.logEvent(this, CATEGORY_NAME, new String(sourceTag));
        }
        ImageUtils.doNothing(this);
        // The editor returns under REQUEST_EDIT_IMAGE, which triggers the interstitial in
        // onActivityResult.
        startActivityForResult(intent, REQUEST_EDIT_IMAGE);
        // The pending fields are cleared right after launch, so the next pick, which may come from
        // a different path, starts with no leftover sticker or frame.
        selectedSticker = null;
        selectedFrameRes = -1;
        selectedFramePack = null;
        selectedStickerPos = -1;
        selectedFrameType = -1;
        sourceTag = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers are rebuilt if they are not set, so the dispatch below can call photoPicker
        // and instantShareHandler.
        if (photoPicker == null) {
            initPhotoHandlers();
        }

        // For any successful non-camera result that carries a data URI, the EXIF orientation is
        // read before dispatch, so orientationImage is ready when the picker callbacks build their
        // intents. A failed read is only printed, and the old orientation stays.
        if (resultCode == RESULT_OK && requestCode != REQUEST_CAMERA && data != null && data.getData() != null) {
            String imagePath = UriUtils.getPath(this, data.getData());
            try {
                orientationImage = ImageUtils.getExifOrientation(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SocialRegisterFragment register = FragmentHelper.getRegisterFragment(this);
        // Album results return early, so only results for other request codes go on to the
        // branches below.
        if (requestCode == REQUEST_SELECT_IMAGE_IN_ALBUM) {
            if (resultCode == RESULT_OK) {
                photoPicker.handleResult(data);
            }
            return;

        }
        if (requestCode == INSTANT_SHARE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                instantShareHandler.handleResult(data);
            }
            return;
        }
        // A result that matches none of the branches below, including a sticker or frame shop
        // result that is not RESULT_OK, goes to the register fragment if one exists.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                sourceTag = "CameraBtn";
                File saveFile;
                // The temp file is chosen by the same SDK test and file name as in openCamera, so
                // this branch reads the file the camera wrote.
                if (Build.VERSION.SDK_INT >= 24) {
                    saveFile = ImageUtils.getCacheFile("tmppic209.jpg", this, "", "");
                } else {
                    saveFile = new File(Environment.getExternalStorageDirectory(), "tmppic209.jpg");
                }
                Uri sharedUri = ImageUtils.getShareUri(this, saveFile, true);
                try {
                    orientationImage = ImageUtils.getExifOrientation(saveFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The image path comes from the share URI's path, not from the File. The editor
                // opens only if that path decodes to a bitmap at the editor's size limit;
                // otherwise the camera result does nothing further.
                photoPicker.imagePath = sharedUri.getPath();
                String path = photoPicker.imagePath;
                if (path != null && BitmapDecoder.decodeFile(new File(path), ImageUtils.getMaxSampleDimension(this, 1, 1500f)) != null) {
                    launchFrameEditor();
                }
            }
        } else if (requestCode == STICKER_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // A non-empty asset returned from the sticker shop becomes the pending sticker,
                // and the image pick then starts as usual.
                String assetPath = data.getStringExtra("is_use_sticker");
                if (assetPath != null && !assetPath.equals("")) {
                    clearPendingSelection();
                    selectedSticker = assetPath;
                    launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
                }
            }
        } else if (requestCode == FRAME_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String framePath = data.getStringExtra("is_use_sticker");
                if (framePath != null && !framePath.equals("")) {
                    clearPendingSelection();
                    // A frame chosen in the shop is treated as a frame pack of type 2.
                    selectedFrameType = 2;
                    selectedFramePack = framePath;
                    launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
                }
            }
        } else if (requestCode == REQUEST_EDIT_IMAGE) {
            adsManager.showInterstitial(this, null);
        } else if (register != null) {
            register.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Finds each overlay fragment, and the first visible one in the chain below takes the back
     * press. The order decides the winner when several are shown at once, for example the gallery
     * before the preview.
     */
    @Override
    public void onBackPressed() {
        PreviewFragment preview = FragmentHelper.getPreviewThumbnailFragment(this);
        GalleryFragment gallery = FragmentHelper.getGalleryFragment(this);
        CollectionFragment collection = FragmentHelper.getCollectionFragment(this);
        ProfileFragment profile = FragmentHelper.getProfileFragment(this);
        SocialFeedFragment feeds = FragmentHelper.getFeedFragment(this);
        SocialRegisterFragment register = FragmentHelper.getRegisterFragment(this);
        LeaderBoardFragment leader = FragmentHelper.getLeaderBoardFragment(this);
        MakeMemeFragment meme = FragmentHelper.getMakeMemeFragment(this);
        PremiumFragment premium = FragmentHelper.getBuyPremiumFragment(this);
        PremiumDialogFragment buyDialog = FragmentHelper.getBuyPremiumDialogFragment(this);

        if (gallery != null && gallery.isVisible()) {
            gallery.handleBackPressed();
        } else if (preview != null && preview.isVisible()) {
            preview.close();
        } else if (collection != null && collection.isVisible()) {
            collection.onBackPressed();
        } else if (profile != null && profile.isVisible() && profileContainer.getVisibility() == View.VISIBLE) {
            profile.handleBackPress();
        } else if (feeds != null && feeds.isVisible() && feedsContainer.getVisibility() == View.VISIBLE) {
            feeds.handleBackPressed();
        } else if (leader != null && leader.isVisible() && leaderBoardContainer.getVisibility() == View.VISIBLE) {
            leader.handleBackPressed();
        } else if (register != null && register.isVisible()) {
            // Closing the register screen also resets the bar to the home tab, since openProfile
            // leaves home selected while the register screen is up.
            register.closeRegister();
            showHomeTab();
        } else if (activeOverlayFragment != null && activeOverlayFragment.isVisible()) {
            activeOverlayFragment.onBackPressed();
        } else if (meme != null && meme.isVisible()) {
            meme.onBackPressed();
        } else if (premium != null && premium.isVisible()) {
            premium.dismiss();
        } else if (buyDialog != null && buyDialog.isVisible()) {
            buyDialog.dismiss();
        } else if (backPressedOnce) {
            finish();
        } else {
            // The first unhandled press shows a toast and sets the flag; a second press within
            // BACK_PRESS_TIME calls finish(). The Handler is created on the UI thread, so the
            // reset runs on the main looper.
            backPressedOnce = true;
            Toast.makeText(this, R.string.save_image_lib_press_back, Toast.LENGTH_SHORT).show();
            backHandler = new Handler();
            backHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, BACK_PRESS_TIME);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        accessGate = new StartupChecker();
        socialShimmer = (ShimmerFrameLayout) findViewById(R.id.sfl_main_social_container);
        // Status 0 means StatusService has not reported yet. In that case the receiver is
        // registered and the lists and ads wait for its broadcast; otherwise they are built now.
        if (StatusService.status == 0) {
            IntentFilter statusIntentFilter = new IntentFilter(STATUS_ACTION);
            statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            statusReceiver = new StatusReceiver();
            registerReceiver(statusReceiver, statusIntentFilter);
        } else {
            populateStickerAndFrameLists();
            showNativeAds();
            showSponsoredBanner();
        }

        // Both pickers must exist before any button can start a pick and receive its result.
        initPhotoHandlers();
        progressView = findViewById(R.id.rlt_dialog_progress);
        feedBadge = findViewById(R.id.vie_home_feed_badge);
        navigationBar = findViewById(R.id.fml_main_navigation_bar);
        rootView = findViewById(R.id.rlt_main_root);
        // The notification snackbar is only built and stored here; its OK action opens the
        // notification overlay and keeps it in activeOverlayFragment for back handling.
        Snackbar snack = Snackbar.make(rootView, "You have new notifications", 5000);
        snack.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeOverlayFragment = FragmentHelper.showSocialFragment(
                        MainActivity.this,
                        R.id.fml_main_notification_fragment,
                        R.id.fml_main_register_fragment,
                        true
                );
            }
        });
        snackbar = snack;
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
        ImageUtils.applyCustomFont(this, (TextView) findViewById(R.id.txt_main_title));
        maybeShowMemeFragment();
        int padding = (int) getResources().getDimension(R.dimen.padding_main_frame_list);
        // Favourites come from the fixed FavouriteDemoStickers list, while the click handler maps
        // each position onto StickerCatalog.packs.
        StickerAdapter favouriteAdapter = new StickerAdapter(FavouriteDemoStickers.favouriteDemoStickers, this, R.layout.item_frame_main);
        int column = 1;
        favouriteAdapter.setHomeStyle(true);
        favouriteAdapter.setItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StickerItem item, int position) {
                clearPendingSelection();
                sourceTag = "OurFavorite";
                List<SelectableItem> packs = StickerCatalog.packs;
                // If the catalog has at least as many packs as there are favourites, position N
                // uses pack N. For example, with 5 favourites and 6 packs, a tap on position 2
                // sends packs.get(2)'s label and its selection value.
                if (packs != null && packs.size() >= FavouriteDemoStickers.favouriteDemoStickers.size()) {
                    selectedSticker = StickerCatalog.packs.get(position).getLabel();
                    selectedStickerPos = StickerCatalog.packs.get(position).getSelection();
                    launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
                } else if (StickerCatalog.packs != null && StickerCatalog.packs.size() == 1) {
                    selectedSticker = StickerCatalog.packs.get(0).getLabel();
                    if (StickerCatalog.initialized) {
                        selectedStickerPos = position;
                    }
                    launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
                } else {
                    selectedFrameRes = position;
                    selectedFrameType = 0;
                    selectedFramePack = "_default_frame";
                    launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView favouriteRecycler = (RecyclerView) findViewById(R.id.rcv_main_favorite_list);
        favouriteRecycler.setLayoutManager(layoutManager);
        favouriteRecycler.addItemDecoration(new GridSpacingDecoration2(padding, column));
        favouriteRecycler.setAdapter(favouriteAdapter);
        findViewById(R.id.imb_main_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.openAppStore(MainActivity.this);
                ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "RateBtn");
            }
        });
        findViewById(R.id.imb_main_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopEntry(false, true);
            }
        });
        findViewById(R.id.imb_main_fb_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookPage();
                ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "FbBtn");
            }
        });
        // The premium button is always hidden on this screen.
        findViewById(R.id.imb_main_buy_premium).setVisibility(View.GONE);
        findViewById(R.id.rlt_main_camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera(REQUEST_CAMERA);
            }
        });
        findViewById(R.id.rlt_main_collection_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collection button goes through MainPermissions for gallery access instead of
                // opening the collection directly.
                MainPermissions.runWithGalleryAccess(MainActivity.this);
            }
        });
        findViewById(R.id.rlt_main_btn_share_intant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instant share uses its own picker and request code, so its image goes to
                // SaveActivity rather than the editor.
                launchRequest(INSTANT_SHARE_REQUEST_CODE);
            }
        });
        findViewById(R.id.rlt_main_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPendingSelection();
                // The edit button marks selectedFrameType as -2 so the editor can tell this path
                // from a sticker or frame pick.
                selectedFrameType = -2;
                sourceTag = "EditBtn";
                launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
            }
        });
        findViewById(R.id.rlt_main_collage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCollage(false, false, false);
            }
        });
        findViewById(R.id.rlt_main_frame_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPendingSelection();
                // The frames button marks -3, the same value used by the ACTION_OPEN_GALLERY
                // launch extra.
                selectedFrameType = -3;
                sourceTag = "FramesBtn";
                launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
            }
        });
        findViewById(R.id.rlt_main_meme_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The make-meme screen and its choose-meme grid open over the home screen.
                FragmentHelper.showMakeMemeFragment(MainActivity.this, R.id.fml_main_make_meme_fragment, R.id.fml_main_make_meme_fragment);
            }
        });
        final LinearLayout sponsoredLayout = (LinearLayout) findViewById(R.id.ll_main_sponsored);
        // Offline, the sponsored row is hidden and a looping animation and a label are shown; the
        // rest of the screen is still set up.
        if (!ImageUtils.isNetworkAvailable(this)) {
            ((TextView) findViewById(R.id.txt_main_sponsored)).setVisibility(View.GONE);
            sponsoredLayout.setVisibility(View.GONE);
            LottieAnimationView anim = (LottieAnimationView) findViewById(R.id.lav_main_no_internet_connect);
            anim.setVisibility(View.VISIBLE);
            anim.setAnimation("no.json");
            anim.loop(true);
            anim.playAnimation();
            TextView noInternetLabel = (TextView) findViewById(R.id.txt_main_no_internet_connect);
            noInternetLabel.setVisibility(View.VISIBLE);
        }
        showNavigationBar();
        LinearLayout bottomPanel = (LinearLayout) findViewById(R.id.ll_main_bottom_panel);
        // The bottom panel's bottom margin is set from a dimension resource, replacing any margins
        // in the layout.
        int bottomMargin = (int) getResources().getDimension(R.dimen.disable_social_margin_bottom_main);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomPanel.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        bottomPanel.setLayoutParams(layoutParams);
        feedsContainer = (FrameLayout) findViewById(R.id.fml_main_feeds_fragment);
        profileContainer = (FrameLayout) findViewById(R.id.fml_main_profile_fragment);
        leaderBoardContainer = (FrameLayout) findViewById(R.id.fml_main_leader_board_fragment);
        ((ImageButton) findViewById(R.id.btn_main_feed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartupChecker accessGate2 = accessGate;
                boolean justFinished = true;
                // The feed tab opens from the listener's onFailure callback; onSuccess does
                // nothing. The feed fragment is created only the first time, and later taps just
                // switch to it.
                accessGate2.load(MainActivity.this, 18, justFinished, progressView, justFinished, new StartupChecker.StartupListener() {
                    @Override
                    public void onFailure() {
                        SocialFeedFragment feeds = FragmentHelper.getFeedFragment(MainActivity.this);
                        if (feeds == null) {
                            FragmentHelper.showFeedFragment(MainActivity.this, R.id.fml_main_feeds_fragment, R.id.fml_main_register_fragment, adsManager, true, true, null, 0, 0, getString(R.string.feeds), null);
                        }
                        selectTab(1);
                        // Opening the feed hides the home badge; hideFeedBadge also clears the
                        // feed fragment's own badge.
                        feedBadge.setVisibility(View.GONE);
                        ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "FeedTag");
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        });
        ((ImageButton) findViewById(R.id.btn_main_profile)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfile(true);
            }
        });
        ((ImageButton) findViewById(R.id.btn_main_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomeTab();
                ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "HomeTag");
            }
        });
        findViewById(R.id.btn_main_leader_board).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartupChecker accessGate2 = accessGate;
                boolean startupCheckerMaintenance = true;
                // Like the feed tab, the leader board opens from onFailure. RemoteConfig.config is
                // read without a null check, so it must be set before this callback runs.
                accessGate2.load(MainActivity.this, 18, startupCheckerMaintenance, progressView, startupCheckerMaintenance, new StartupChecker.StartupListener() {
                    @Override
                    public void onFailure() {
                        Config config = RemoteConfig.config;
                        if (config.leaderBoardActive) {
                            LeaderBoardFragment fragment = FragmentHelper.getLeaderBoardFragment(MainActivity.this);
                            // A new fragment needs no pending clear, so the flag is simply
                            // dropped. An existing fragment has its follow states cleared only
                            // when markLeaderBoardPending was called since the last open.
                            if (fragment == null) {
                                FragmentHelper.showLeaderBoardFragment(MainActivity.this, R.id.fml_main_leader_board_fragment, R.id.fml_main_register_fragment, adsManager);
                                leaderBoardPending = false;
                            } else if (leaderBoardPending) {
                                leaderBoardPending = false;
                                fragment.clearAllFollowStates();
                            }
                            selectTab(2);
                            ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "LeaderBoardTag");
                        } else if (!TextUtils.isEmpty(config.leaderBoardMaintenanceMessage)) {
                            String message = RemoteConfig.config.leaderBoardMaintenanceMessage;
                            DialogHelper.showConfirmDialog(MainActivity.this, "Maintenance", message, "OK", true, false, null);
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        });
        showTutorialIfNeeded();
        if (getIntent() != null) {
            // A launch extra can start a frames-mode image pick with no sourceTag, or open the
            // profile without logging the tab tap; the pick takes priority when both are set.
            if (getIntent().getBooleanExtra(ACTION_OPEN_GALLERY, false)) {
                clearPendingSelection();
                selectedFrameType = -3;
                launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
            } else if (getIntent().getBooleanExtra("openProfile", false)) {
                openProfile(false);
            }
        }
    }

    /**
     * The receiver is unregistered only if onCreate registered it, which happens only when the
     * status was 0.
     */
    @Override
    protected void onDestroy() {
        if (adsManager != null) {
            adsManager.destroyAds();
        }
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        if (RemoteConfig.currentUser != null) {
            removeUserListener();
            boolean hasRemoved = false;
            // The list is walked from the end so that remove(i) does not shift entries that are
            // still to be checked. Entries with a dateTime of 0 or less are kept. Others are
            // removed once they are older than RemoteConfig.getNotificationRemoveDuration().
            for (int i = RemoteConfig.currentUser.notificationsList.size() - 1; i >= 0; i--) {
                Notification notification = RemoteConfig.currentUser.notificationsList.get(i);
                if (notification.getDateTime() > 0L) {
                    long duration = System.currentTimeMillis() - notification.getDateTime();
                    if (notification != null && duration > RemoteConfig.getNotificationRemoveDuration()) {
                        RemoteConfig.currentUser.notificationsList.remove(i);
                        hasRemoved = true;
                    }
                }
            }
            // The user record is saved only if something was removed; both save callbacks are
            // empty, so the outcome is not checked.
            if (hasRemoved) {
                UserRepository.saveUserWithListener(RemoteConfig.currentUser, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner and stops the shimmer only while it is visible; onResume does the same
     * checks in reverse.
     */
    @Override
    protected void onPause() {
        if (adsManager != null) {
            adsManager.pauseBanner();
        }
        if (socialShimmer.getVisibility() == View.VISIBLE) {
            socialShimmer.stopShimmer();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to MainPermissions, which resumes or cancels the action that asked
        // for the permission.
        MainPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsManager != null) {
            adsManager.resumeBanner();
        }
        if (socialShimmer.getVisibility() == View.VISIBLE) {
            socialShimmer.startShimmer();
        }
    }

    /**
     * Clears both badges: the one on the home bar and the one inside the feed fragment, if that
     * fragment exists.
     */
    public void hideFeedBadge() {
        feedBadge.setVisibility(View.GONE);
        SocialFeedFragment feeds = FragmentHelper.getFeedFragment(this);
        if (feeds != null) {
            feeds.setBadgeVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public void hideNavigationBar() {
        navigationBar.setVisibility(View.GONE);
    }

    /**
     * Each call replaces both pickers, so any imagePath they held is lost. photoPicker hands off
     * to EditorCallback and the editor; instantShareHandler builds a SaveActivity intent straight
     * from its own imagePath.
     */
    public void initPhotoHandlers() {
        photoPicker = new GalleryPicker(this);
        photoPicker.setCallback(new EditorCallback());
        instantShareHandler = new GalleryPicker(this);
        instantShareHandler.setCallback(new GalleryPicker.ImagePickerCallback() {
            @Override
            public void onImagePicked() {
                ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "InstantShareBtn");
                Intent saveIntent = new Intent(MainActivity.this, SaveActivity.class);
                saveIntent.putExtra("imagePath", instantShareHandler.imagePath);
                saveIntent.putExtra("folder", getString(R.string.directory));
                saveIntent.putExtra("twitter_message", getString(R.string.hashtag_twitter) + " ");
                // Ads on the save screen follow AdUtils.isAdFree, while the interstitial flag is
                // always true.
                boolean shouldShowAds = !AdUtils.isAdFree(MainActivity.this);
                saveIntent.putExtra("should_show_ads", shouldShowAds);
                saveIntent.putExtra("show_inter_ad", true);
                saveIntent.putExtra("orientationImage", orientationImage);
                MainActivity.this.startActivity(saveIntent);
            }
        });
    }

    public void openGallery() {
        ScreenAnalytics.logEvent(this, CATEGORY_NAME, "GalleryBtn");
        // The collection fragment uses the same container as the collage gallery, from
        // getGalleryContainerId.
        FragmentHelper.showCollectionFragment(this, getGalleryContainerId(), adsManager, true);
    }

    public void refreshFeeds() {
        SocialFeedFragment feeds = FragmentHelper.getFeedFragment(this);
        if (feeds != null) {
            feeds.resetFeed();
        }
    }

    /**
     * Reads RemoteConfig.currentUser.userId without a null check, so a signed-in user is required;
     * onDestroy checks this before calling. Nothing is removed when the listener or the user id is
     * empty.
     */
    public void removeUserListener() {
        if (userListener != null && !TextUtils.isEmpty(RemoteConfig.currentUser.userId)) {
            UserRepository.removeListener(RemoteConfig.currentUser.userId, userListener);
        }
    }

    /**
     * Clears follow states on the leader board now; markLeaderBoardPending postpones the same
     * clear until the next tab open.
     */
    public void closeLeaderBoard() {
        LeaderBoardFragment fragment = FragmentHelper.getLeaderBoardFragment(this);
        if (fragment != null) {
            fragment.clearAllFollowStates();
        }

    }

    public void markLeaderBoardPending() {
        leaderBoardPending = true;

    }

    /**
     * Selects tab 0, which makes all three social containers INVISIBLE while their fragments stay
     * attached.
     */
    public void showHomeTab() {
        selectTab(0);
        feedsContainer.setVisibility(View.INVISIBLE);
        leaderBoardContainer.setVisibility(View.INVISIBLE);
        profileContainer.setVisibility(View.INVISIBLE);

    }

    /**
     * Looks up the tab views on the first call. Tab indexes must stay between 0 and 3, because the
     * arrays have four entries. The containers are made INVISIBLE rather than removed, so
     * returning to a tab shows the fragment already there.
     */
    private void selectTab(int tab) {
        if (selectedIndicators == null) {
            selectedIndicators = new View[4];
            selectedIndicators[0] = findViewById(R.id.vie_main_home_selected);
            selectedIndicators[1] = findViewById(R.id.vie_main_feed_selected);
            selectedIndicators[2] = findViewById(R.id.vie_main_leader_board_selected);
            selectedIndicators[3] = findViewById(R.id.vie_main_profile_selected);
        }
        if (tabButtons == null) {
            tabButtons = new ImageButton[4];
            tabButtons[0] = ((ImageButton) findViewById(R.id.btn_main_home));
            tabButtons[1] = ((ImageButton) findViewById(R.id.btn_main_feed));
            tabButtons[2] = ((ImageButton) findViewById(R.id.btn_main_leader_board));
            tabButtons[3] = ((ImageButton) findViewById(R.id.btn_main_profile));
        }
        if (tab == 0) {
            feedsContainer.setVisibility(View.INVISIBLE);
            profileContainer.setVisibility(View.INVISIBLE);
            leaderBoardContainer.setVisibility(View.INVISIBLE);
        } else if (tab == 1) {
            feedsContainer.setVisibility(View.VISIBLE);
            profileContainer.setVisibility(View.INVISIBLE);
            leaderBoardContainer.setVisibility(View.INVISIBLE);
        } else if (tab == 3) {
            feedsContainer.setVisibility(View.INVISIBLE);
            profileContainer.setVisibility(View.VISIBLE);
            leaderBoardContainer.setVisibility(View.INVISIBLE);
        } else if (tab == 2) {
            feedsContainer.setVisibility(View.INVISIBLE);
            profileContainer.setVisibility(View.INVISIBLE);
            leaderBoardContainer.setVisibility(View.VISIBLE);
        }
        // The previous tab is reset before the new one is set, so selecting the current tab again
        // still ends with it selected. For example, going from currentTab 1 to tab 3 hides
        // indicator 1, sets icon [1][0], shows indicator 3 and sets icon [3][1].
        selectedIndicators[currentTab].setVisibility(View.INVISIBLE);
        tabButtons[currentTab].setImageResource(tabIcons[currentTab][0]);
        selectedIndicators[tab].setVisibility(View.VISIBLE);
        tabButtons[tab].setImageResource(tabIcons[tab][1]);
        currentTab = tab;
    }
    /**
     * Callback that connects photoPicker to the editor launch; it reads the pending selection
     * fields as they are at pick time.
     */
    class EditorCallback implements GalleryPicker.ImagePickerCallback {
        EditorCallback() {
        }

        @Override
        public void onImagePicked() {
            continueToEditor();
        }
    }

    /**
     * The permission helper receives this id; callers pass a request code, either
     * REQUEST_SELECT_IMAGE_IN_ALBUM or INSTANT_SHARE_REQUEST_CODE.
     */
    public void launchRequest(int permissionId) {
        MainPermissions.runWithWriteAccess(this, permissionId);
    }
    public void openImageChooser(int requestId) {
        /*
         *  GET PHOTO FROM GALLERY
         */
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                    requestId);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.save_image_lib_no_gallery),
                    Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Forwards to the leader-board fragment, if it exists, to clear follow states other than those
     * of the given tab.
     */
    public void clearOtherLeaderBoardFollowStates(int tab) {
        LeaderBoardFragment leader = FragmentHelper.getLeaderBoardFragment(this);
        if (leader != null) {
            leader.clearOtherFollowStates(tab);
        }
    }

    /**
     * Adds RemoteConfig.currentPost at index 0 of the profile list. The post is then cleared even
     * when no profile fragment exists, so each pending post is handled once, and it is dropped if
     * the profile is absent.
     */
    public void sendPendingShare() {
        if (RemoteConfig.currentPost != null) {
            ProfileFragment profileFragment = FragmentHelper.getProfileFragment(this);
            if (profileFragment != null) {
                profileFragment.addPost(RemoteConfig.currentPost, 0);
            }
            RemoteConfig.currentPost = null;
        }
    }

    /**
     * Forwards to the feed fragment's notifyCallback, if the feed exists; it does nothing
     * otherwise.
     */
    public void closeFeedOverlay() {
        SocialFeedFragment feeds = FragmentHelper.getFeedFragment(this);
        if (feeds != null) {
            feeds.notifyCallback();
        }
    }

    /**
     * Writes to the same temp file name and location that the REQUEST_CAMERA branch of
     * onActivityResult reads. On SDK 24 and above, a cache file is used, shared through a content
     * URI with a read grant flag. A device with no camera app gets a long toast instead.
     */
    public void openCamera(int requestId) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File storageFile;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                storageFile = ImageUtils.getCacheFile("tmppic209.jpg", this, "", "");
            } else {
                storageFile = new File(Environment.getExternalStorageDirectory(), "tmppic209.jpg");
            }
            Uri fileUri = ImageUtils.getShareUri(this, storageFile, false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, requestId);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.photo_activity_no_camera),
                    Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Explains the permission before the system request. The dialog cannot be dismissed by tapping
     * outside, so the request always ends in proceed() or cancel().
     */
    private void showPermissionDialog(final PermissionRequest permissionCallback) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setPositiveButton(R.string.positive_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionCallback.proceed();
            }
        });
        dialogBuilder.setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionCallback.cancel();
            }
        });
        dialogBuilder.setTitle(R.string.permission_education_title);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.permission_education_message);
        dialogBuilder.show();
    }
    /**
     * Without a signed-in user, the register screen opens over the home tab, and the profile tab
     * opens only after login succeeds. Otherwise the profile is created, or refreshed if it
     * already exists. logTabTap only decides whether the tab tap is logged.
     */
    private void openProfile(final boolean logTabTap) {
        accessGate.load(this, 18, true, progressView, true, new StartupChecker.StartupListener() {
            @Override
            public void onFailure() {
                if (RemoteConfig.currentUser == null) {
                    SocialRegisterFragment.LoginListener loginListener = new SocialRegisterFragment.LoginListener() {
                        @Override
                        public void onLoginSucceeded() {
                            SocialFeedFragment feeds = FragmentHelper.getFeedFragment(MainActivity.this);
                            if (feeds != null) {
                                feeds.resetFeed();
                            }
                            // After a login started here, the feed is reset, leader-board follow
                            // states are cleared, and the profile is created and selected.
                            MainActivity.this.closeLeaderBoard();
                            FragmentHelper.showProfileFragment(MainActivity.this, RemoteConfig.currentUser, R.id.fml_main_profile_fragment, R.id.fml_main_register_fragment, adsManager, true, true);
                            selectTab(3);
                        }

                        @Override
                        public void onLoginFailed() {
                        }
                    };
                    FragmentHelper.showRegisterFragment(MainActivity.this, loginListener, R.id.fml_main_register_fragment);
                    // While the register screen is shown, the bar stays on home; the profile tab
                    // is selected only after login succeeds.
                    selectTab(0);
                } else if (FragmentHelper.getProfileFragment(MainActivity.this) == null) {
                    selectTab(3);
                    if (logTabTap) {
                        ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "ProfileTag");
                    }
                    FragmentHelper.showProfileFragment(MainActivity.this, RemoteConfig.currentUser, R.id.fml_main_profile_fragment, R.id.fml_main_register_fragment, adsManager, true, true);
                } else {
                    selectTab(3);
                    if (logTabTap) {
                        ScreenAnalytics.logEvent(MainActivity.this, CATEGORY_NAME, "ProfileTag");
                    }
                    // An existing profile is rebound to the current user and its counts are
                    // refreshed rather than recreated.
                    ProfileFragment profile = FragmentHelper.getProfileFragment(MainActivity.this);
                    if (profile != null) {
                        profile.setUser(RemoteConfig.currentUser, RemoteConfig.currentUser.userId);
                        profile.refreshCounts();
                    }
                }
            }

            @Override
            public void onSuccess() {

            }
        });
    }
    /**
     * isSingleMode selects single-image mode. Multi-select is capped at
     * GalleryFragment.MAX_SELECTION.
     */
    public void launchCollageActivity(boolean isFrameTab, boolean isSingleMode, boolean isPackMode) {
        ScreenAnalytics.logEvent(this, CATEGORY_NAME, "CollageBtn");
        // The flags are applied right after FragmentHelper returns the gallery fragment, before
        // the multi-select limit is set.
        GalleryFragment gallery = FragmentHelper.showGalleryFragment(this, getGalleryContainerId(), adsManager, true);
        gallery.setFrameTab(isFrameTab);
        gallery.setSingleMode(isSingleMode);
        gallery.setPackMode(isPackMode);
        if (!isSingleMode) {
            gallery.setMaxSelection(GalleryFragment.MAX_SELECTION);
        }

    }

    /**
     * Receives a choice from the preview pager opened by showThumbnailFragment. Items of kind 1
     * are ignored. Other items become a frame pack when isFramePick is set and a sticker
     * otherwise, and the image pick then starts.
     */
    @Override
    public void onItemAction(StickerItem item, final int position) {
        clearPendingSelection();
        if (item.getKind() != 1) {
            if (isFramePick) {
                selectedFrameType = 2;
                selectedFramePack = item.getFolder();
            } else {
                selectedSticker = item.getFolder();
            }
            launchRequest(REQUEST_SELECT_IMAGE_IN_ALBUM);
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    public void showPermissionRequest(PermissionRequest listener) {
        showPermissionDialog(listener);
    }

    /**
     * Forwards to openShop unchanged.
     */
    private void openShopEntry(boolean frameTab, boolean addAnalytics) {
        openShop(frameTab, addAnalytics);
    }

    /**
     * Collage needs storage access, so the three flags pass through MainPermissions.runWithStorage
     * instead of opening the gallery here.
     */
    public void startCollage(boolean isFrameTab, boolean isSingleMode, boolean isPackMode) {
        MainPermissions.runWithStorage(this, isFrameTab, isSingleMode, isPackMode);
    }

    public void updateFeedFollowers(final String uid, final String followerId, boolean follow) {
        SocialFeedFragment feeds = FragmentHelper.getFeedFragment(this);
        if (feeds != null) {
            feeds.updateFollowers(uid, followerId, follow);
        }
    }

    /**
     * Second public entry point to the same education dialog as showPermissionRequest.
     */
    public void showPermissionDialogFor(PermissionRequest listener) {
        showPermissionDialog(listener);
    }

    /**
     * The frame flag is recorded before the pager opens, because onItemAction reads it when the
     * user picks an item there.
     */
    private void showThumbnailFragment(List<StickerItem> thumbs, int currentIndex, boolean isFrame) {
        isFramePick = isFrame;
        FragmentHelper.showPreviewThumbnailFragment(this, R.id.fml_main_thumb_fragment, thumbs, currentIndex, isFrame);
    }

    /**
     * The shop needs the primary item list to be loaded; until then a wait toast is shown. The
     * frame and sticker tabs return under different request codes, which onActivityResult routes
     * to the matching pending field.
     */
    private void openShop(boolean openFrameTab, boolean addAnalytics) {
        if (AppConfig.resourcePaths != null && AppConfig.resourcePaths.getPrimaryItems() != null) {
            if (addAnalytics) {
                ScreenAnalytics.logEvent(this, CATEGORY_NAME, "ShopBtn");
            }
            Intent intent = new Intent(this, ShopActivity.class);
            if (openFrameTab) {
                intent.putExtra("is_frame_shop", true);
                startActivityForResult(intent, FRAME_PICK_REQUEST_CODE);
            } else {
                intent.putExtra("is_frame_shop", false);
                startActivityForResult(intent, STICKER_PICK_REQUEST_CODE);
            }
            return;
        }
        Toast.makeText(this, getString(R.string.wait_for_data), Toast.LENGTH_SHORT).show();
    }

    /**
     * Status 2 from StatusReceiver ends here with no effect; ads are still reloaded by the
     * receiver afterwards.
     */
    private void onStatusUpdateDone() {
    }

    @Override
    public void onLabelChanged(String label) {
    }

    @Override
    public void onLevelChanged(int color) {
    }

    /**
     * Container used for both the collection fragment and the collage gallery fragment.
     */
    protected int getGalleryContainerId() {
        return R.id.fml_main_gallery_fragment_container;
    }

    /**
     * Registered only when StatusService.status was 0 at creation. Status 1 builds the lists,
     * guarded by stickersLoaded, and status 2 calls onStatusUpdateDone. Every broadcast, even one
     * with no status extra (read as -1), reloads both the sponsored banner and the native ad slot.
     */
    public class StatusReceiver extends BroadcastReceiver {
        public StatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", -1);
            if (status == 1) {
                MainActivity.this.populateStickerAndFrameLists();
            } else if (status == 2) {
                MainActivity.this.onStatusUpdateDone();
            }
            MainActivity.this.showSponsoredBanner();
            MainActivity.this.showNativeAds();
        }
    }
}
