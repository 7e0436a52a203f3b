/*
 * Drives SplashActivity and MainActivity under Robolectric and checks where each home action
 * leads: which activity or service starts, which extras it carries, which views show or hide, and
 * which prefs change. setUp clears process-wide static state (FileProvider roots,
 * StatusService.status, AppConfig.resourcePaths), grants storage permissions and marks the home
 * tutorial as seen, and tearDown clears the two statics again, so tests do not depend on their
 * order. The private helpers build the home screen and drain the main looper, write a small JPEG,
 * answer the photo chooser with a readable content Uri, pop and check the next started activity,
 * fill AppConfig with two packs, and lay out a list so one item can be clicked. Most photo flows
 * follow the same order: click a button, answer the chooser with pick, then read the editor
 * intent.
 */
package com.fennolor.art.studio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.model.ResourcePaths;
import com.fennolor.art.studio.service.StatusService;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home screen jobs, each from the app's own screens: start, buttons, pack lists, back, tutorial, premium prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Roots are cleared first because each test runs with a new files dir, and roots kept from
        // an earlier test would point at the old one.
        com.fennolor.art.studio.FileProviderRoots.forget();
        app = RuntimeEnvironment.getApplication();
        // Storage read and write are granted up front, so the flows that read or write photos run
        // without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Status 0 and no resourcePaths start every test with no pack data; tests that need packs
        // call setPacks or set status themselves.
        StatusService.status = 0;
        AppConfig.resourcePaths = null;
        // Marking the tutorial as seen keeps its overlay off; only firstRunShowsCameraTutorialOnce
        // clears the flag.
        AppPrefs.setTutorialHomeShown(app, true);
    }

    @After
    public void tearDown() {
        // The statics live for the whole process, so values a test set here would otherwise reach
        // the next test class.
        StatusService.status = 0;
        AppConfig.resourcePaths = null;
    }

    private MainActivity home() {
        // setup() takes the activity through create, start and resume, and idle then runs what
        // those steps posted, so views and lists are built before the test reads them.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs only main-looper tasks that are due now; tests that need delayed tasks, such as the
        // splash timer or the back-press window, use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File photo(String name) throws Exception {
        // Writes a 40x20 solid-colour JPEG at quality 90 into the files dir. Tests compare its
        // length with the file the app hands on, so a byte-for-byte copy gives the same length.
        File f = new File(app.getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the next started picker as the system's document picker would: a content Uri of the photo. */
    private ShadowActivity.IntentForResult pick(MainActivity a, final File f) {
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The app is expected to open a chooser for result; any other next intent fails here.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The name's hashCode goes into the Uri, so each photo in a test gets its own Uri; the
        // resolver shadow then serves that file's bytes and opens a new stream on every read.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + f.getName().hashCode());
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(f);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Delivering RESULT_OK with the Uri as data acts as the user's choice; idle lets whatever
        // the result handler posts run before the test looks for the next activity.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return chooser;
    }

    private Intent nextStarted(Activity a, Class<?> cls) {
        // Pops the next started activity from the shadow's queue, so a second call sees the one
        // started after it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private void setPacks(String downloadedPath) {
        // Two enabled packs: "Online Pack" built with a cover file Uri and an extra argument 1,
        // and "Cute Pack" built with the given path. Both lists hold them in that order, so
        // position 0 is the online pack and position 1 is "Cute Pack", with the one category
        // "New".
        StickerItem online = new StickerItem(Uri.fromFile(new File(app.getFilesDir(), "cover.png")).toString(), "", "Online Pack", "New", 1);
        online.setEnabled(true);
        StickerItem downloaded = new StickerItem(downloadedPath, "", "Cute Pack", "New");
        downloaded.setEnabled(true);
        List<StickerItem> stickers = new ArrayList<>(Arrays.asList(online, downloaded));
        List<StickerItem> frames = new ArrayList<>(Arrays.asList(online, downloaded));
        AppConfig.resourcePaths = new ResourcePaths(stickers, frames, new ArrayList<>(Arrays.asList("New")), new ArrayList<>(Arrays.asList("New")));
    }

    private View item(MainActivity a, int listId, int position, int viewId) {
        RecyclerView list = a.findViewById(listId);
        // A RecyclerView binds no holders before it has a size, so it is measured 2000 wide
        // exactly and up to 400 high, then laid out. findViewHolderForAdapterPosition returns null
        // for a position that is not bound, and this line would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void appStartOpensHomeAndStatusFailureReachesReceiver() throws Exception {
        // The splash is expected to start StatusService at once and, after two seconds of looper
        // time, finish and start MainActivity, whose intent then builds the home screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StatusService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, nextStarted(splash, MainActivity.class)).setup().get();

        // The content server's address is hidden, so both requests fail and the service ends in its failure broadcast.
        ServiceController<StatusService> service = Robolectric.buildService(StatusService.class).create().startCommand(0, 1);
        // The service's requests are awaited in real time: at most 600 rounds of 50 ms, about 30
        // seconds, idling the looper each round so that results posted to the main thread run.
        for (int i = 0; i < 600 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The failure run leaves status at 2 and no pack data.
        assertEquals(2, StatusService.status);
        assertNull(AppConfig.resourcePaths);
        // StatusReceiver ran: the sponsored strip's ad failed and hid it; no online pack lists.
        assertEquals(View.GONE, a.findViewById(R.id.ll_main_sponsored).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rcv_main_sticker_list).getVisibility());
        // The favourite list is filled even when no online data arrived.
        assertTrue(((RecyclerView) a.findViewById(R.id.rcv_main_favorite_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void backOnTheSplashOpensNoMainScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed before the splash timer fires and the activity is then destroyed; idling
        // 3 seconds covers the 2-second delay, so a launch still queued would show up as a started
        // activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void cameraOpensEditorWithThePhoto() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.rlt_main_camera_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // The camera intent must carry EXTRA_OUTPUT, because the result comes back with null data
        // and the photo is read from the output file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test puts its photo at the cache file "tmppic209.jpg" that MainActivity is expected
        // to read after the camera returns.
        File shot = ImageUtils.getCacheFile("tmppic209.jpg", a, "", "");
        photo("x.jpg").renameTo(shot);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(shot.getAbsolutePath(), nextStarted(a, FrameEditorActivity.class).getStringExtra("selectedImagePath"));
    }

    @Test
    public void editPicksPhotoThenEditor() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.rlt_main_edit_btn).performClick();
        File f = photo("edit.jpg");
        pick(a, f);
        Intent editor = nextStarted(a, FrameEditorActivity.class);
        // The editor gets a path to a file that holds the picked bytes; comparing lengths checks
        // the copy without knowing the file's name.
        assertEquals(f.length(), new File(editor.getStringExtra("selectedImagePath")).length());
        // Edit and Frames send different selectedFrameType values: -2 here and -3 in the next
        // test.
        assertEquals(-2, editor.getIntExtra("selectedFrameType", 0));
    }

    @Test
    public void framesPicksPhotoThenEditorInFrameMode() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.rlt_main_frame_btn).performClick();
        pick(a, photo("frame.jpg"));
        assertEquals(-3, nextStarted(a, FrameEditorActivity.class).getIntExtra("selectedFrameType", 0));
    }

    @Test
    public void instantSharePicksPhotoThenSaveScreen() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.rlt_main_btn_share_intant).performClick();
        File f = photo("share.jpg");
        pick(a, f);
        assertEquals(f.length(), new File(nextStarted(a, SaveActivity.class).getStringExtra("imagePath")).length());
    }

    @Test
    public void shopWaitsForDataThenItsResultPicksPhotoForEditor() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.imb_main_shop).performClick();
        // With no pack data, Shop only shows the wait toast and starts nothing; once setPacks has
        // run, the same click opens ShopActivity for result.
        assertEquals(a.getString(R.string.wait_for_data), ShadowToast.getTextOfLatestToast());
        setPacks("/nowhere");
        a.findViewById(R.id.imb_main_shop).performClick();
        ShadowActivity.IntentForResult shop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ShopActivity.class.getName(), shop.intent.getComponent().getClassName());
        // The shop answers with the pack name in "is_use_sticker"; MainActivity then asks for a
        // photo and passes that name to the editor as "selectedSticker".
        shadowOf(a).receiveResult(shop.intent, Activity.RESULT_OK, new Intent().putExtra("is_use_sticker", "Cute Pack"));
        pick(a, photo("shop.jpg"));
        assertEquals("Cute Pack", nextStarted(a, FrameEditorActivity.class).getStringExtra("selectedSticker"));
    }

    @Test
    public void rateAndFacebookOpenTheirLinks() {
        MainActivity a = home();
        a.findViewById(R.id.imb_main_rate).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.imb_main_fb_page).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.versionCode = 3002850;
        shadowOf(app.getPackageManager()).installPackage(fb);
        a.findViewById(R.id.imb_main_fb_page).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("fb://facewebmodal/f?href="));
    }

    @Test
    public void packListsPreviewOnlinePackPickForDownloadedOneAndMoreOpensShop() throws Exception {
        // Status 1 together with pack data makes the pack lists visible as soon as the home screen
        // is created.
        StatusService.status = 1;
        setPacks(new File(app.getFilesDir(), "s/Cute Pack.dat").getAbsolutePath());
        MainActivity a = home();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rcv_main_sticker_list).getVisibility());
        // Position 0 is the online pack; its click opens the preview thumbnail fragment.
        item(a, R.id.rcv_main_sticker_list, 0, R.id.imv_item_sticker_frame).performClick();
        idle();
        assertNotNull(FragmentHelper.getPreviewThumbnailFragment(a));
        // Position 1 in the frame list is "Cute Pack", whose path is set; its click asks for a
        // photo, and the editor then gets the pack name and frame type 2.
        item(a, R.id.rcv_main_frame_list, 1, R.id.imv_item_sticker_frame).performClick();
        pick(a, photo("pack.jpg"));
        Intent editor = nextStarted(a, FrameEditorActivity.class);
        assertEquals("Cute Pack", editor.getStringExtra("selectedPackFrame"));
        assertEquals(2, editor.getIntExtra("selectedFrameType", 0));
        // The "more" view on a list item opens the shop for result.
        item(a, R.id.rcv_main_sticker_list, 1, R.id.rlt_item_sticker_more).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void favouriteOpensEditorOnItsStickerTabWithTheSticker() throws Exception {
        MainActivity a = home();
        item(a, R.id.rcv_main_favorite_list, 1, R.id.imv_item_sticker_frame).performClick();
        pick(a, photo("fav.jpg"));
        // The editor is built from the intent MainActivity started, and EditorPanelsTest.idle
        // drains its work. The pager must open on the "Sweet Snap" tab with one sticker already
        // placed.
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class, nextStarted(a, FrameEditorActivity.class)).setup().get();
        EditorPanelsTest.idle();
        ViewPager pager = editor.findViewById(R.id.vpg_fragment_sticker_frame);
        assertEquals("Sweet Snap", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.sticker_view_container)).getChildCount());
    }

    @Test
    public void listsBuiltWhenDataArrivesAfterAnEmptyStatus() {
        MainActivity a = home();
        // The same status intent is sent twice and only the data changes between sends: with no
        // packs the list stays GONE, and once setPacks has run the same broadcast makes both lists
        // VISIBLE.
        Intent status = new Intent("com.fennolor.art.studio.PROCESS_RESPONSE").addCategory(Intent.CATEGORY_DEFAULT).putExtra("status", 1);
        a.sendBroadcast(status);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.rcv_main_sticker_list).getVisibility());
        setPacks("/nowhere");
        a.sendBroadcast(status);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rcv_main_sticker_list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rcv_main_frame_list).getVisibility());
    }

    @Test
    public void backClosesOverlayFirstThenTwoPressesWithinTwoSecondsLeave() {
        MainActivity a = home();
        // The meme button opens the meme fragment as an overlay. The first back press closes it
        // without leaving the screen, and the second shows the "press back again" toast.
        a.findViewById(R.id.rlt_main_meme_btn).performClick();
        idle();
        assertNotNull(FragmentHelper.getMakeMemeFragment(a));
        a.onBackPressed();
        idle();
        assertTrue(FragmentHelper.getMakeMemeFragment(a) == null || !FragmentHelper.getMakeMemeFragment(a).isVisible());
        a.onBackPressed();
        assertEquals(a.getString(R.string.save_image_lib_press_back), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 seconds lets the two-second window run out, so the third press only opens a
        // new window and the fourth, inside it, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstRunShowsCameraTutorialOnce() {
        // The flag is cleared so the tutorial runs. After one second of looper time the flag must
        // be set again and a TapTargetView must be somewhere in the window's view tree.
        AppPrefs.setTutorialHomeShown(app, false);
        MainActivity a = home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppPrefs.isTutorialHomeShown(a));
        assertTrue(find((ViewGroup) a.getWindow().getDecorView(), TapTargetView.class));
    }

    private static boolean find(ViewGroup group, Class<?> cls) {
        // Searches the tree depth first and returns true at the first view that is an instance of
        // cls.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (cls.isInstance(v) || (v instanceof ViewGroup && find((ViewGroup) v, cls))) {
                return true;
            }
        }
        return false;
    }

    /** The prompt itself is opened and used in shop.PremiumTest; here the visits it skips. */
    @Test
    public void premiumPromptSkipsEvenVisitsAndStopsCountingAtTen() {
        idle();
        // A count of 2 rises to 3 on this visit and shows no prompt; at 10 the count stays at 10
        // and still no prompt appears.
        AppPrefs.setShowBuyPreCount(app, 2);
        assertNull(FragmentHelper.getBuyPremiumDialogFragment(home()));
        assertEquals(3, AppPrefs.getShowBuyPreCount(app));
        AppPrefs.setShowBuyPreCount(app, 10);
        assertNull(FragmentHelper.getBuyPremiumDialogFragment(home()));
        assertEquals(10, AppPrefs.getShowBuyPreCount(app));
    }
}
