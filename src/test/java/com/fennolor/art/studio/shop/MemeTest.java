/*
 * Robolectric tests of the make-meme screen. setUp starts a PackServer that serves one meme image
 * and builds a MakeMeme answer holding one meme (cat.jpg) and one troll (troll.png). It puts that
 * answer in the static RemoteConfig.currentMeme, then opens the home screen and presses the meme
 * button. tearDown stops the server and clears the static, so no later test sees this answer. One
 * test goes through a tile into the choose grid, picks the troll and a photo, and lands in
 * FrameEditorActivity. The other downloads the sample on the first tap and opens the editor on the
 * next, and also opens it from the choose grid.
 */
package com.fennolor.art.studio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.FrameEditorActivity;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.MakeMeme;
import com.fennolor.art.studio.social.model.Meme;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The make-meme screen from the home's meme button, with sample memes given as the content server's answer. */
@RunWith(RobolectricTestRunner.class)
public class MemeTest {
    private PackServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new PackServer();
        // Only the full cat.jpg is served; both thumbnail URLs are missing from files, so they get
        // 404.
        server.files.put("/meme/cat.jpg", new byte[]{1, 2, 3});
        // The JSON is built at run time because the URLs carry the server's port, which is chosen
        // when the server starts.
        String json = "{\"memeList\":[{\"name\":\"cat.jpg\",\"mUrl\":\"" + server.url("/meme/cat.jpg") + "\",\"mThumb\":\""
                + server.url("/meme/thumb/cat.jpg") + "\"}],\"trollList\":[{\"name\":\"troll.png\",\"mThumb\":\"" + server.url("/t.png") + "\"}]}";
        Context app = RuntimeEnvironment.getApplication();
        new File(app.getFilesDir(), "s/Troll").mkdirs();
        // An empty troll.png is created under the files dir at s/Troll before the troll's storage
        // file is set up.
        new FileOutputStream(new File(app.getFilesDir(), "s/Troll/troll.png")).close();
        // As StatusService reads the answer.
        RemoteConfig.currentMeme = new Gson().fromJson(json, MakeMeme.class);
        // Trolls are marked non-meme and memes are marked meme before initStorageFile is called on
        // each.
        for (Meme troll : RemoteConfig.currentMeme.getTrollList()) { troll.setIsMeme(false); troll.initStorageFile(app); }
        for (Meme meme : RemoteConfig.currentMeme.getMemeList()) { meme.setIsMeme(true); meme.initStorageFile(app); }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is already true makes waitUntil run the main looper once and return at
        // once.
        PackServer.waitUntil(() -> true);
        main.findViewById(R.id.rlt_main_meme_btn).performClick();
        PackServer.waitUntil(() -> true);
    }

    @After
    public void tearDown() {
        server.stop();
        RemoteConfig.currentMeme = null;
    }

    private View cell(int listId, int position, int viewId) {
        // The whole window is laid out 1920 tall before each lookup, so the RecyclerView has bound
        // holders to find.
        PackServer.layout(main.getWindow().getDecorView(), 1920);
        // The list is looked up inside the make-meme fragment's container.
        RecyclerView list = main.findViewById(R.id.fml_main_make_meme_fragment).findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private Intent editorIntent() {
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(FrameEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Every editor launch checked here must carry the meme flag set to true.
        assertTrue(editor.getBooleanExtra("meme", false));
        return editor;
    }

    @Test
    public void tilesThenTrollPicksPhotoAndOpensMemeEditor() throws Exception {
        RecyclerView tiles = main.findViewById(R.id.rcv_make_meme_btn);
        assertEquals(4, tiles.getAdapter().getItemCount());
        cell(R.id.rcv_make_meme_btn, 1, R.id.rlt_item_sticker_main_root).performClick();
        PackServer.waitUntil(() -> true);
        assertNotNull(FragmentHelper.getChooseMemeFragment(main));
        cell(R.id.rcv_collection, 0, R.id.imv_item_make_meme).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File photo = new File(main.getFilesDir(), "photo.jpg");
        new FileOutputStream(photo).close();
        // The photo's file URI is fed back as the chooser's result, which leads to the editor
        // launch.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        PackServer.waitUntil(() -> true);
        Intent editor = editorIntent();
        // The editor gets the troll's folder name "Troll" as the sticker and its file name.
        assertEquals("Troll", editor.getStringExtra("selectedSticker"));
        assertEquals("troll.png", editor.getStringExtra("name"));
        assertTrue(new File(editor.getStringExtra("selectedImagePath")).exists());
    }

    @Test
    public void sampleDownloadsAndOpensMemeEditorAlsoFromChooseGrid() throws Exception {
        File stored = RemoteConfig.currentMeme.getMemeList().get(0).getStorageFile(main);
        cell(R.id.rcv_make_meme_btn, 2, R.id.imv_item_make_meme).performClick();
        // This polls until the stored file holds the 3 bytes served for cat.jpg; it gives up after
        // the loop in waitUntil runs out.
        assertTrue(PackServer.waitUntil(() -> stored.length() == 3));
        // The first tap made exactly one request for the image.
        assertEquals(1, server.hits("/meme/cat.jpg"));
        // With the file now stored, tapping the same tile again opens the editor on the stored
        // path.
        cell(R.id.rcv_make_meme_btn, 2, R.id.imv_item_make_meme).performClick();
        PackServer.waitUntil(() -> true);
        assertEquals(stored.getAbsolutePath(), editorIntent().getStringExtra("selectedImagePath"));

        cell(R.id.rcv_make_meme_btn, 0, R.id.rlt_item_sticker_main_root).performClick();
        PackServer.waitUntil(() -> true);
        RecyclerView grid = main.findViewById(R.id.rcv_collection);
        // The choose grid reached from tile 0 lists the single meme.
        assertEquals(1, grid.getAdapter().getItemCount());
        cell(R.id.rcv_collection, 0, R.id.imv_item_make_meme).performClick();
        PackServer.waitUntil(() -> true);
        assertEquals(stored.getAbsolutePath(), editorIntent().getStringExtra("selectedImagePath"));
    }
}
