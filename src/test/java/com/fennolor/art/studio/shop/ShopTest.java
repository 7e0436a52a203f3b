/*
 * Runs the sticker shop activity under Robolectric on pack lists placed in the static
 * AppConfig.resourcePaths, with pack archives and covers answered by a local PackServer. setUp
 * registers three packs that are not downloaded and one, Hearts, that has a folder on disk, then
 * starts the activity; tearDown stops the server and clears the static lists so tests do not share
 * them. Tests reach the UI through small helpers that select a tab, lay views out and click a
 * row's button or a preview's bar. They then check files on disk, server hits, toasts, dialogs and
 * the result intent set when the shop closes.
 */
package com.fennolor.art.studio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.ShopActivity;
import com.fennolor.art.studio.collection.PreviewFragment;
import com.fennolor.art.studio.collection.StickerPageFragment2;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.model.ResourcePaths;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.utils.AppConfig;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sticker shop on pack data given as the content server's answer, with packs on a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private PackServer server;
    private ShopActivity shop;
    private ActivityController<ShopActivity> controller;
    /**
     * Folder of the already downloaded Hearts pack; the delete tests check that it is gone.
     */
    private File hearts;

    @Before
    public void setUp() throws Exception {
        server = new PackServer();
        // The cover answer is only the four-byte PNG signature, not a whole image.
        server.files.put("/cover.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Cute's archive holds two entries and Gold's one; nothing is served for /Broken.io or
        // /Hearts.io, so a Broken download fails.
        server.files.put("/Cute.io", PackServer.zip("1.png", "2.png"));
        server.files.put("/Gold.io", PackServer.zip("1.png"));
        File files = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        hearts = new File(files, "s/Hearts");
        // Packs live in files/s/<folder>; Hearts gets one file so its delete has something to
        // remove.
        hearts.mkdirs();
        new File(hearts, "1.bin").createNewFile();
        // As StatusService builds them: not downloaded (cover, archive, name, type, thumbs) or downloaded.
        StickerItem downloaded = new StickerItem(files + "/s/Hearts.dat", server.url("/Hearts.io"), "Hearts", "Animals");
        downloaded.setThumbUrl(server.url("/cover.png"));
        List<StickerItem> stickers = new ArrayList<>(Arrays.asList(
                new StickerItem(server.url("/cover.png"), server.url("/Broken.io"), "Broken", "Animals", 2),
                new StickerItem(server.url("/cover.png"), server.url("/Cute.io"), "Cute", "Animals", 2),
                new StickerItem(server.url("/cover.png"), server.url("/Gold.io"), "Gold", "Premium", 1),
                downloaded));
        // Gives each of the first three packs a name of the form files/s/<folder>.dat, the same
        // form as the Hearts item's first argument.
        for (StickerItem item : stickers.subList(0, 3)) item.setName(files + "/s/" + item.getFolder() + ".dat");
        // The tests expect these two categories to give five tabs, with Animals at index 2 and
        // Downloaded at 4; All lists 4 packs, Animals 3 (Broken, Cute, Hearts) and Downloaded 1
        // (Hearts).
        AppConfig.resourcePaths = new ResourcePaths(stickers, new ArrayList<StickerItem>(),
                new ArrayList<>(Arrays.asList("Animals", "Premium")), new ArrayList<String>());
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup();
        shop = controller.get();
        PackServer.waitUntil(() -> true);
        PackServer.layout(shop.getWindow().getDecorView(), 1920);
    }

    @After
    public void tearDown() {
        server.stop();
        // resourcePaths is static, so it is cleared here to keep one test's packs out of the next.
        AppConfig.resourcePaths = null;
    }

    private FragmentPagerItemAdapter tabs() {
        return (FragmentPagerItemAdapter) ((ViewPager) shop.findViewById(R.id.vpg_fragment_sticker_shop)).getAdapter();
    }

    /** Selects a tab, as a tap on its title does. */
    private StickerPageFragment2 page(int tab) throws Exception {
        ((ViewPager) shop.findViewById(R.id.vpg_fragment_sticker_shop)).setCurrentItem(tab);
        PackServer.waitUntil(() -> true);
        PackServer.layout(shop.getWindow().getDecorView(), 1920);
        // Selecting the tab first makes the pager create that tab's fragment before getPage is
        // asked for it.
        return (StickerPageFragment2) tabs().getPage(tab);
    }

    /** The row of a tab's list, laid out as on screen. */
    private View row(int tab, int position) throws Exception {
        View root = page(tab).getView();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the page
        // is laid out again at a larger size before the row is read.
        PackServer.layout(root, 4000);
        RecyclerView list = root.findViewById(R.id.rcv_fragment_sticker_frame_pager);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a pack's preview from the All tab and taps its download/use bar. */
    private PreviewFragment tapInPreview(int position) throws Exception {
        row(0, position).findViewById(R.id.btn_item_shop_download).performClick();
        PackServer.waitUntil(() -> true);
        PreviewFragment preview = FragmentHelper.getPreviewThumbnailFragment(shop);
        assertNotNull(preview);
        PackServer.layout(shop.getWindow().getDecorView(), 1920);
        // Preview pages are found by the tag "preview" plus position, so the position must be the
        // pack's index in the All list: 0 is Broken, 1 Cute, 2 Gold.
        preview.getView().findViewWithTag("preview" + position).findViewById(R.id.ll_full_screen_navigation_bar).performClick();
        return preview;
    }

    @Test
    public void tabsListPacksDownloadedTabDeletesAndBackReturnsResult() throws Exception {
        FragmentPagerItemAdapter tabs = tabs();
        assertEquals(5, tabs.getCount());
        assertEquals("Animals", tabs.getPageTitle(2).toString());
        assertEquals("Downloaded ", tabs.getPageTitle(4).toString());
        assertEquals(4, page(0).getItems().size());
        assertEquals(3, page(2).getItems().size());
        assertEquals(1, page(4).getItems().size());

        // Deleting Hearts removes its folder and empties the Downloaded list.
        row(4, 0).findViewById(R.id.btn_item_shop_delete).performClick();
        assertFalse(hearts.exists());
        assertEquals(0, ((RecyclerView) page(4).getView().findViewById(R.id.rcv_fragment_sticker_frame_pager)).getAdapter().getItemCount());

        // Back after a change closes the shop with RESULT_OK and is_download_completed set.
        shop.onBackPressed();
        PackServer.waitUntil(() -> true);
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertTrue(shadowOf(shop).getResultIntent().getBooleanExtra("is_download_completed", false));
    }

    /**
     * The archive lands in the pack folder and is unzipped there with the password
     * AppSignatureHelper.getSignature (none here: no signing certificate, so only an unencrypted
     * archive like this one opens; a real, encrypted pack ends in the failure message); the pack is
     * then used, which closes the shop with it.
     */
    @Test
    public void previewDownloadsUnzipsAndUsesPack() throws Exception {
        PreviewFragment preview = tapInPreview(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first tap starts the download behind a progress dialog.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        // the size text needs a message view that shows
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.message).getVisibility());
        File folder = new File(shop.getFilesDir(), "s/Cute");
        // waitUntil's result is asserted, so the test fails if the dialog never closes.
        assertTrue(PackServer.waitUntil(() -> !dialog.isShowing()));
        assertEquals(1, server.hits("/Cute.io"));
        assertEquals(shop.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
        // Archive entries 1.png and 2.png end up as 1.bin and 2.bin in s/Cute.
        assertTrue(new File(folder, "1.bin").exists() && new File(folder, "2.bin").exists());

        // The same bar, tapped once the pack is on disk, uses it and closes the shop with the
        // pack's name in is_use_sticker.
        preview.getView().findViewWithTag("preview1").findViewById(R.id.ll_full_screen_navigation_bar).performClick();
        PackServer.waitUntil(() -> true);
        assertTrue(shop.isFinishing());
        assertEquals("Cute", shadowOf(shop).getResultIntent().getStringExtra("is_use_sticker"));
        assertTrue(shadowOf(shop).getResultIntent().getBooleanExtra("is_download_completed", false));
    }

    @Test
    public void failedDownloadGivesItsMessage() throws Exception {
        tapInPreview(0);
        assertTrue(PackServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(shop.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast());
        // The progress dialog must also be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** No rewarded video here (ads stand-in), so the ad's close path downloads the pack, once. */
    @Test
    public void premiumPackDownloadsOnceAfterRewardedClose() throws Exception {
        tapInPreview(2);
        PackServer.waitUntil(() -> server.hits("/Gold.io") > 0 && !ShadowDialog.getLatestDialog().isShowing());
        // The sleep and extra wait give a late second request time to reach the server before the
        // count of exactly one is checked.
        Thread.sleep(300);
        PackServer.waitUntil(() -> true);
        assertEquals(1, server.hits("/Gold.io"));
    }

    @Test
    public void aDeleteThenARotationStillReportsTheChangeOnBack() throws Exception {
        row(4, 0).findViewById(R.id.btn_item_shop_delete).performClick();
        // recreate destroys and rebuilds the activity as a rotation does, so shop must be read
        // again from the controller.
        controller.recreate();
        shop = controller.get();
        PackServer.waitUntil(() -> true);
        shop.onBackPressed();
        PackServer.waitUntil(() -> true);
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertTrue(shadowOf(shop).getResultIntent().getBooleanExtra("is_download_completed", false));
    }

    @Test
    public void theDownloadedTabPreviewsFromItsCurrentList() throws Exception {
        assertEquals(1, page(4).getItems().size());
        // Setting Cute's kind to 2 on the shared item makes the Downloaded tab show it too once
        // reselected, so its count goes from 1 to 2.
        page(0).getItems().get(1).setKind(2);
        StickerPageFragment2 downloaded = page(4);
        RecyclerView list = downloaded.getView().findViewById(R.id.rcv_fragment_sticker_frame_pager);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, downloaded.getItems().size());
    }
}
