/*
 * Background service that fetches two remote JSON documents in parallel and stores the parsed
 * results in shared static holders. The first request returns an array that is scanned for an
 * entry keyed by this app's package name, which configures the ad units, and for a "common" entry.
 * The "common" entry becomes the sticker and frame catalogue in AppConfig.resourcePaths, after
 * local pack folders are pruned. The second request fills RemoteConfig.currentMeme and marks each
 * meme as downloaded or not. Each request sets its own completion flag, and only when both flags
 * are set is the status broadcast sent and the service stopped.
 */
package com.fennolor.art.studio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fennolor.art.studio.ads.AdConfig;
import com.fennolor.art.studio.ads.RewardedAdManager;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.download.RequestHelper;
import com.fennolor.art.studio.model.ResourcePaths;
import com.fennolor.art.studio.social.model.MakeMeme;
import com.fennolor.art.studio.social.model.Meme;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusService extends Service {
    //Service Result
    public static int status;
    /**
     * Built by sendStatus and broadcast by sendResultAndStop; it stays null until the catalogue
     * request finishes.
     */
    private Intent statusIntent;
    /**
     * Value placed in the "update_app" extra on success and on parse failure; when the request
     * itself fails, 0 is sent instead.
     */
    private int updateAppCode = 0;

    /**
     * Completion flags for the two parallel requests; loadData clears both, and each handler path
     * sets its own flag before trying to finish.
     */
    private boolean stickersLoaded, memesLoaded;

    /**
     * Called after each request completes. The first completion returns early, so the broadcast
     * and stopSelf happen only once, after whichever request finishes last.
     */
    private void sendResultAndStop() {
        if (!stickersLoaded || !memesLoaded) {
            return;
        }
        if (statusIntent != null)
            sendBroadcast(statusIntent);
        // The service stops whether the recorded status is success or failure.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts both requests; the return value is Service's default.
        loadData();
        return super.onStartCommand(intent, flags, startId);
    }

    private void onMemesLoaded() {
        memesLoaded = true;
        sendResultAndStop();
    }

    public void loadData() {
        // Cleared first so readers see null, rather than an old catalogue, until loadStickerSet
        // publishes a new one.
        AppConfig.resourcePaths = null;

        //Check internet is available
        if (ImageUtils.isNetworkAvailable(this) == false) return;

        // The flags are reset only after the network check; with no network the method returns
        // before any request, and nothing is broadcast.
        memesLoaded = false;
        stickersLoaded = false;

        // Catalogue request: the response is expected to be a JSON array of objects whose keys are
        // package names or "common".
        String url = ResourcePaths.getSharedPath(getApplicationContext());
        RequestHelper.sendRequest(this, url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                try {
                    if (response != null) {
                        String currentApp = getPackageName();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String tempKey = keys.next();
                                // Only the entry keyed by this app's package name carries ad
                                // settings; entries for other packages are skipped.
                                if (tempKey.equals(currentApp)) {
                                    JSONObject parsingObject = jsonObject.getJSONObject(tempKey);
                                    String adsType = parsingObject.optString("type");
                                    String am_ba = parsingObject.optString("am_ba");
                                    String am_in = parsingObject.optString("am_in");
                                    String am_vi = parsingObject.optString("am_vi");
                                    String am_na = parsingObject.optString("am_na");
                                    String fb_ba = parsingObject.optString("fb_ba");
                                    String fb_in = parsingObject.optString("fb_in");
                                    String fb_re = parsingObject.optString("fb_re");
                                    String fb_na = parsingObject.optString("fb_na");
                                    // optString turns missing keys into empty strings, so
                                    // configure always receives non-null values.
                                    AdConfig.getInstance().configure(adsType, am_ba, am_in, am_vi, am_na, fb_ba, fb_in, fb_re, fb_na);
                                    if (AdConfig.getInstance().isAdMobNetwork()) {
                                        RewardedAdManager.getInstance(getApplicationContext()).loadAd();
                                    }
                                } else if (tempKey.equals("common")) {
                                    // Builds and publishes the sticker and frame catalogue; a
                                    // JSONException thrown here falls to the catch below and is
                                    // reported as a failure.
                                    loadStickerSet(jsonObject, "common");
                                }
                            }
                        }
                        // Reported as success once every array entry has been scanned, even when
                        // no entry matched this app or "common".
                        sendStatus(true, updateAppCode);
                    }
                } catch (JSONException e) {
                    // Any parse error, including one thrown inside loadStickerSet, marks the
                    // result as failed; sendStatus still sets stickersLoaded, so the service can
                    // finish.
                    sendStatus(false, updateAppCode);
                } catch (Exception e) {
                    sendStatus(false, updateAppCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                sendStatus(false, 0);
            }

            // A failure without a body (no connection, no valid address) arrives here.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                sendStatus(false, 0);
            }
        });
        // The meme request runs in parallel with the catalogue request; its handlers never call
        // sendStatus and only set memesLoaded.
        String memeUrl = ResourcePaths.getStoragePath(getApplicationContext());
        RequestHelper.sendRequest(this, memeUrl, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The response goes through a Gson tree so the org.json object can be mapped
                    // onto MakeMeme.
                    JsonElement memeJson = new JsonParser().parse(response.toString());
                    RemoteConfig.currentMeme = new Gson().fromJson(memeJson, MakeMeme.class);
                    if (RemoteConfig.currentMeme != null) {
                        // setIsMeme must run before initStorageFile because the flag chooses the
                        // local folder that is checked: troll entries under "/s/Troll", memes
                        // under "/meme".
                        for (Meme meme : RemoteConfig.currentMeme.getTrollList()) {
                            meme.setIsMeme(false);
                            meme.initStorageFile(getApplicationContext());
                        }
                        for (Meme meme : RemoteConfig.currentMeme.getMemeList()) {
                            meme.setIsMeme(true);
                            meme.initStorageFile(getApplicationContext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the try block, so a parse failure still counts as loaded and cannot
                // keep the service from stopping.
                onMemesLoaded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                onMemesLoaded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                onMemesLoaded();
            }
        });
    }

    /**
     * Records the catalogue outcome: it marks the sticker side as done, builds the broadcast
     * intent with status 1 or 2 and the update value, then tries to finish.
     */
    private void sendStatus(boolean result, int update) {
        stickersLoaded = true;

        statusIntent = new Intent();
        // Receivers must register for this action with the default category to get the result.
        statusIntent.setAction("com.fennolor.art.studio.PROCESS_RESPONSE");
        statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (result)
            status = 1;
        else
            status = 2;
        statusIntent.putExtra("status", status);
        statusIntent.putExtra("update_app", update);
        sendResultAndStop();
    }

    /**
     * Prunes local pack folders, then turns the key's "sticker" and "frame" arrays into sorted
     * StickerItem lists and publishes them together with the type lists. Under "/s/", a folder is
     * kept only if it has at least two entries and ImageUtils.containsNoImages returns true for
     * it. Any other folder is deleted along with its sibling .dat file, and a folder whose listing
     * is null is left alone. For example, a folder "Cats" holding one file is removed together
     * with "Cats.dat".
     */
    private void loadStickerSet(JSONObject jsonObject, String key) throws JSONException {
        File subStickerDir = ImageUtils.getOrCreateAppDirectory(this, "/s/", "");
        List<String> downloadedStickerPacks = new ArrayList<>();
        File[] stickerDirFiles = subStickerDir.listFiles();
        for (int i = 0, n = stickerDirFiles.length; i < n; i++) {
            File temp = stickerDirFiles[i];
            if (temp.isDirectory()) {
                File[] files = temp.listFiles();

                if (files != null) {
                    int sizeFiles = files.length;
                    if (sizeFiles >= 2) {
                        if (ImageUtils.containsNoImages(temp)) {
                            downloadedStickerPacks.add(temp.getName());
                        } else {
                            ImageUtils.deletePath(temp.getAbsolutePath()); // delete dir
                            File datFile = new File(temp.getAbsolutePath() + ".dat");
                            if (datFile.exists()) {
                                datFile.delete(); // delete .dat
                            }
                        }
                    } else {
                        ImageUtils.deletePath(temp.getAbsolutePath());// delete dir
                        File datFile = new File(temp.getAbsolutePath() + ".dat");
                        if (datFile.exists()) {
                            datFile.delete();// delete .dat
                        }
                    }
                }
            }
        }

        // Frame packs under "/f/" are pruned by the same rules, and the names of the folders that
        // are kept are collected.
        File frameDir = ImageUtils.getOrCreateAppDirectory(this, "/f/", "");
        List<String> downloadedFramePacks = new ArrayList<>();
        File[] frameDirFiles = frameDir.listFiles();
        for (int i = 0, n = frameDirFiles.length; i < n; i++) {
            File temp = frameDirFiles[i];
            if (temp.isDirectory()) {
                File[] files = temp.listFiles();

                if (files != null) {
                    int sizeFiles = files.length;
                    if (sizeFiles >= 2) {
                        if (ImageUtils.containsNoImages(temp)) {
                            downloadedFramePacks.add(temp.getName());
                        } else {
                            ImageUtils.deletePath(temp.getAbsolutePath()); // delete dir
                            File datFile = new File(temp.getAbsolutePath() + ".dat");
                            if (datFile.exists()) {
                                datFile.delete(); // delete .dat
                            }
                        }
                    } else {
                        ImageUtils.deletePath(temp.getAbsolutePath());// delete dir
                        File datFile = new File(temp.getAbsolutePath() + ".dat");
                        if (datFile.exists()) {
                            datFile.delete();// delete .dat
                        }
                    }
                }
            }
        }

        List<StickerItem> listStickerItem = new ArrayList<>();
        List<StickerItem> frameItems = new ArrayList<>();

        // From here on, jsonObject is the inner "common" object. getJSONArray throws if "sticker",
        // "sticker_type", "frame" or "frame_type" is missing, which fails the whole catalogue.
        jsonObject = jsonObject.getJSONObject(key);
        JSONArray stickerObject = jsonObject.getJSONArray("sticker");
        List<String> stickerTypes = toStringList(jsonObject.getJSONArray("sticker_type"));
        List<String> frameTypes = toStringList(jsonObject.getJSONArray("frame_type"));

        for (int i = 0; i < stickerObject.length(); i++) {
            JSONObject tempObject = stickerObject.getJSONObject(i);
            String name = tempObject.getString("name").trim();
            String type = tempObject.getString("type");
            // "is_new" drives setEnabled, "thumb" is the sort order, and "bg" falls back to null
            // when it is absent.
            boolean enable = tempObject.getBoolean("is_new");
            int sortOrder = tempObject.getInt("thumb");
            String label = tempObject.optString("bg", null);
            //Get paths for each object
            String coverPath = ResourcePaths.coverPath(getApplicationContext(), name, false);
            String stickerPath = subStickerDir.getAbsolutePath() + "/" + name + ".dat";
            // Spaces are percent-encoded only in this path; for example, "Big Cats" gives
            // "/libs/codes/Big%20Cats.io" under the base directory.
            String cdPath = ResourcePaths.getBaseDir(this) + "/libs/codes/" + name.replaceAll(" ", "%20") + ".io";
            //Create sticker object with full paths
            if (downloadedStickerPacks.contains(name)) {
                // if pack already download
                StickerItem stickerItem = new StickerItem(stickerPath, cdPath, name, type);
                stickerItem.setThumbUrl(coverPath);
                stickerItem.setEnabled(enable);
                stickerItem.setSortOrder(sortOrder);
                stickerItem.setLabel(label);
                listStickerItem.add(stickerItem);
            } else {
                // if pack not download
                StickerItem stickerItem = new StickerItem(coverPath, cdPath, name, type, sortOrder);
                stickerItem.setName(stickerPath);
                stickerItem.setEnabled(enable);
                stickerItem.setLabel(label);
                listStickerItem.add(stickerItem);
            }
        }


        stickerObject = jsonObject.getJSONArray("frame");
        for (int i = 0; i < stickerObject.length(); i++) {
            JSONObject tempObject = stickerObject.getJSONObject(i);
            String name = tempObject.getString("name").trim();
            String type = tempObject.getString("type");
            boolean enable = tempObject.getBoolean("is_new");
            int sortOrder = tempObject.getInt("thumb");

            String label = tempObject.optString("bg", null);
            //Get paths for each object
            String coverPath = ResourcePaths.coverPath(getApplicationContext(), name, true);
            String stickerPath = frameDir.getAbsolutePath() + "/" + name + ".dat";
            String cdPath = ResourcePaths.getCodefPath(this, name);
            //Create funny object with full paths
            if (downloadedFramePacks.contains(name)) {
                // if pack already download
                StickerItem stickerItem = new StickerItem(stickerPath, cdPath, name, type);
                stickerItem.setThumbUrl(coverPath);
                stickerItem.setEnabled(enable);
                stickerItem.setSortOrder(sortOrder);
                stickerItem.setLabel(label);
                frameItems.add(stickerItem);
            } else {
                // if pack not download
                StickerItem stickerItem = new StickerItem(coverPath, cdPath, name, type, sortOrder);
                stickerItem.setName(stickerPath);
                stickerItem.setEnabled(enable);
                stickerItem.setLabel(label);
                frameItems.add(stickerItem);
            }
        }
        // Both lists are sorted by StickerItem's own ordering before they are published.
        Collections.sort(listStickerItem);
        Collections.sort(frameItems);

        // Assigned only after both lists are complete, so a reader sees either null or the
        // finished catalogue.
        AppConfig.resourcePaths = new ResourcePaths(listStickerItem, frameItems, stickerTypes, frameTypes);
    }

    /**
     * Copies each element in order; an empty array yields an empty list.
     */
    private List<String> toStringList(JSONArray jsonArray) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            strings.add(jsonArray.getString(i));
        }
        return strings;
    }
}
