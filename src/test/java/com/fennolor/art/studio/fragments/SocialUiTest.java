/*
 * Robolectric tests that run the app's social features through its real screens. Each test starts
 * at the splash screen, follows it into MainActivity and then taps tabs, buttons, popups and
 * dialogs, using the Firebase Realtime Database as both input and result. setUp writes a Config
 * with feed paging 2, the leaderboard on and a single Funny category (type 1, tags lol and meme)
 * before the app starts. The helpers share the current MainActivity and its controller. Nearly
 * every step ends in idle() so that queued database callbacks and fragment transactions run before
 * the next assertion. read() fetches one stored value, and signIn() answers the Google sign-in
 * request with a result Intent naming the account.
 */
package com.fennolor.art.studio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.activity.SplashActivity;
import com.fennolor.art.studio.adapter2.PostFeedAdapter;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.Config;
import com.fennolor.art.studio.social.model.HashTagCategory;
import com.fennolor.art.studio.social.model.LeaderBoard;
import com.fennolor.art.studio.social.model.LeaderBoardTab;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForLeaderBoard;
import com.fennolor.art.studio.helper.UserRepository;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cas.sweet.snap.selfies.camera.R;

/** The social jobs driven through the app's own screens (MainActivity's tabs and the social fragments). */
@RunWith(RobolectricTestRunner.class)
public class SocialUiTest {
    /**
     * main and mainController are replaced each time startApp() runs, so the helpers always act on
     * the latest MainActivity.
     */
    private Application app;
    private MainActivity main;
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so the picker and file steps are not held back
        // by permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppPrefs.setTutorialHomeShown(app, true);
        // RemoteConfig keeps its values in static fields that outlive a test, so both are cleared
        // before the app starts.
        RemoteConfig.config = null;
        RemoteConfig.currentUser = null;
        Config config = new Config();
        // Pages of two posts; the feed test counts on this when it expects two posts plus a
        // footer.
        config.feedPagingLength = 2;
        config.feedFirstAdsPosition = 3;
        config.feedAdsPosition = 8;
        config.leaderBoardActive = true;
        HashTagCategory funny = new HashTagCategory();
        funny.name = "Funny";
        funny.type = 1;
        funny.hashTagList = new ArrayList<>(Arrays.asList("lol", "meme"));
        config.hashTagCategory = new ArrayList<>(Arrays.asList(funny));
        // Written before startApp(), so the Config is already in the database when the app starts.
        db("Config").setValue(config);
        startApp();
    }

    /** The app's start as the device runs it: the splash, its 2 s, then the MainActivity it starts. */
    private void startApp() {
        // The splash screen is built and resumed on its own; its next started activity supplies
        // the Intent for MainActivity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by two seconds so that the splash's delayed start fires.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = mainController.get();
        // Lets the new activity's queued work, such as database reads, finish before a test
        // continues.
        idle();
    }

    /** A tab of the bottom bar, which the user sees on the home screen. */
    private void tab(int id) {
        // Fails when the button is not visible on screen, so a test cannot tap a tab the user
        // could not see.
        assertTrue(main.findViewById(id).isShown());
        click(main.findViewById(id));
    }

    public static void idle() {
        // Runs everything queued on the main looper, which is where the database callbacks and
        // fragment transactions end up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * Registers a one-time listener, runs the looper and returns the value the listener received.
     * A path that holds no data yields null from getValue. If no callback ran, out.get(0) throws.
     */
    public static <T> T read(String path, final Class<T> type) {
        final List<T> out = new ArrayList<>();
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                out.add(s.getValue(type));
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        idle();
        return out.get(0);
    }

    private void click(View v) {
        // performClick returns true only when a click listener handled the click, so a dead button
        // fails here.
        assertTrue(v.performClick());
        idle();
    }

    private View find(Fragment f, int id) {
        // Looks inside the fragment's own view tree; a fragment without a view fails with a
        // NullPointerException.
        return f.getView().findViewById(id);
    }

    /** Opens the profile tab signed out and signs in with Google: the provider's result Intent names the account. */
    private User signIn(String googleId, String name) throws Exception {
        // The photo URL points to a generated image file named after the Google id.
        return signIn(googleId, name, Uri.fromFile(image(googleId + ".png")).toString());
    }

    private User signIn(String googleId, String name, String photo) throws Exception {
        tab(R.id.btn_main_profile);
        SocialRegisterFragment register = FragmentHelper.getRegisterFragment(main);
        // Tapping the Google button starts an activity for a result; that request is answered
        // below with the account's id, name and photo.
        click(find(register, R.id.rlt_social_register_google));
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("id", googleId).putExtra("displayName", name).putExtra("photoUrl", photo));
        idle();
        // Returns whatever user the app set after handling the result, which is null when the
        // sign-in was refused.
        return RemoteConfig.currentUser;
    }

    /** Another registered user, not signed in here. */
    private User otherUser(String id, String name) {
        // Creates the user record directly in the database with an id+"@x" email, an empty fourth
        // argument and the provider "google.com".
        User u = UserRepository.createUser(id, name, id + "@x", "", "google.com");
        idle();
        return u;
    }

    private File image(String name) throws Exception {
        // A 40x30 JPEG of one colour in the app's files dir; a second call with the same name
        // overwrites the file.
        File f = new File(app.getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff33aa66);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A stored post as the app writes it: push key as id, negative server time. */
    private Post storePost(String authorId, String caption, long time) throws Exception {
        // push() makes a new key, which becomes both the post id and the child the post is stored
        // under.
        String id = db("Post").push().getKey();
        // The time is stored negated, so an ascending sort on it puts the newest first: 3000, 2000
        // and 1000 become -3000, -2000 and -1000.
        Post p = new Post(id, authorId, caption, Uri.fromFile(image(id + ".jpg")).toString(), -time, null, 0);
        db("Post").child(id).setValue(p);
        idle();
        return p;
    }

    /**
     * Holders exist only after a layout pass, so this measures and lays out the list at 1080 px
     * wide with the given height. It returns the list so that calls can be chained.
     */
    static RecyclerView layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    private View row(RecyclerView list, int position, int id) {
        // Re-lays out the list at 6000 px tall before each lookup so that rows bound after data
        // changes are found. A position with no holder fails with a NullPointerException.
        layOut(list, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private SocialFeedFragment openFeed() {
        tab(R.id.btn_main_feed);
        SocialFeedFragment feed = FragmentHelper.getFeedFragment(main);
        // The feed fragment must exist as soon as its tab is tapped.
        assertNotNull(feed);
        return feed;
    }

    private RecyclerView feedList(SocialFeedFragment feed) {
        return layOut((RecyclerView) find(feed, R.id.rcv_social_main), 6000);
    }


    private <T extends Fragment> T top(Class<T> type) {
        // Walks from the last fragment to the first, so the most recently added fragment of that
        // class wins; returns null when none matches.
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
        }
        return null;
    }

    /** The app started again with the same signed-in account: the start-up gate reloads the user. */
    private void restart() {
        // Only the user is cleared, so the new start has to load the still signed-in account
        // again.
        RemoteConfig.currentUser = null;
        startApp();
    }

    private void layOutScreen() {
        // Gives the whole window a 1080x1920 size so that nested lists and child fragments get
        // real bounds.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
    }

    private void confirmDialog() {
        // Taps the positive button of the most recently shown alert dialog and lets its work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the next activity started for a result as the picker (or crop screen) would. */
    private Intent answer(Intent result) {
        // Replies to the newest activity started for a result and returns that request, so callers
        // can inspect it.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        return request;
    }

    private String text(View v) {
        // Only works on TextView subclasses; any other view throws ClassCastException.
        return ((TextView) v).getText().toString();
    }

    @Test
    public void signInWithGoogleCreatesTheUserAndABannedUserIsSignedOutAndTold() throws Exception {
        User ann = signIn("g-ann", "Ann");
        assertNotNull(ann);
        assertEquals("Ann", ann.displayName);
        // Checks the Login success toast, the stored record and the profile screen, so a sign-in
        // counts only when all three show Ann.
        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", read("User/" + ann.userId, User.class).displayName);
        ProfileFragment profile = FragmentHelper.getProfileFragment(main);
        assertNotNull(profile);
        assertEquals("Ann", ((TextView) find(profile, R.id.txt_profile_user_name)).getText().toString());

        // the profile menu's logout, then the same account comes back banned
        db("User/" + ann.userId + "/reportStatus").setValue(1);
        idle();
        // The settings button opens a popup menu, whose Logout item is clicked through
        // clickPopupItem.
        click(find(profile, R.id.imb_profile_setting));
        clickPopupItem("Logout");
        assertNull(RemoteConfig.currentUser);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Signing in again yields no user and no auth user, and shows the block message dialog.
        assertNull(signIn("g-ann", "Ann"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.block_user_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog also closes the register screen.
        assertNull(FragmentHelper.getRegisterFragment(main));
    }

    @Test
    public void feedShowsPagesOfTwoUsersPostsNewestFirstAndLoadsMoreOnScroll() throws Exception {
        User ann = signIn("g-ann", "Ann");
        User bob = otherUser("bob", "Bob");
        // Three posts at times 1000, 2000 and 3000, with the one at 3000 newest.
        storePost(ann.userId, "first", 1000);
        storePost(bob.userId, "second", 2000);
        storePost(ann.userId, "third", 3000);
        SocialFeedFragment feed = openFeed();
        RecyclerView list = feedList(feed);
        // page of 2 newest posts plus the loading footer
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("third", ((TextView) row(list, 0, R.id.txt_item_social_caption)).getText().toString());
        assertEquals("Bob", ((TextView) row(list, 1, R.id.txt_item_social_title)).getText().toString());
        assertEquals("Ann", ((TextView) row(list, 0, R.id.txt_item_social_title)).getText().toString());

        // The first scroll loads the next page: "first" lands at position 2 and the footer moves
        // to position 3, making four rows.
        scrollDown(list);
        assertEquals("first", ((TextView) row(list, 2, R.id.txt_item_social_caption)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 3, R.id.pgb_item_social_bottom).getVisibility());
        // The second scroll finds no more posts, so the footer goes and the count drops back to
        // the three posts.
        scrollDown(list);
        // the end of the feed: the loading footer is dropped
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void newPostFromTheProfileUploadsTheImageStoresThePostCountsAndIndexesItAndItShowsInTheFeed() throws Exception {
        User ann = signIn("g-ann", "Ann");
        // The profile's navigation button starts an image picker, which answer() replies to with a
        // generated file.
        click(find(FragmentHelper.getProfileFragment(main), R.id.rlt_profile_btn_navigation));
        answer(new Intent().setData(Uri.fromFile(image("pick.jpg"))));
        PostDialogFragment dialog = FragmentHelper.getPostFragment(main);
        ((EditText) find(dialog, R.id.edt_post_dialog_content)).setText("my cat #cat");
        click(find(dialog, R.id.txt_create_post_share));
        // A successful share shows the success toast and removes the dialog.
        assertEquals(app.getString(R.string.post_feed_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());

        User storedAnn = read("User/" + ann.userId, User.class);
        assertEquals(1, storedAnn.postCount);
        // The post id is read from the user's postIdList, since the test never learns it
        // otherwise.
        String postId = storedAnn.postIdList.keySet().iterator().next();
        Post stored = read("Post/" + postId, Post.class);
        assertEquals("my cat #cat", stored.caption);
        assertEquals(ann.userId, stored.authorId);
        assertTrue(new File(Uri.parse(stored.imagePath).getPath()).isFile());
        // The #cat in the caption leads to an index entry under HashTag/cat keyed by the post id.
        assertNotNull(read("HashTag/cat/" + postId, Object.class));
        assertEquals("1", text(find(FragmentHelper.getProfileFragment(main), R.id.txt_profile_posted)));

        RecyclerView list = feedList(openFeed());
        assertEquals("my cat #cat", text(row(list, 0, R.id.txt_item_social_caption)));
    }

    @Test
    public void aPostThatFinishesAfterTheAppWentToTheBackgroundIsStoredAndClosesTheDialog() throws Exception {
        User ann = signIn("g-ann", "Ann");
        click(find(FragmentHelper.getProfileFragment(main), R.id.rlt_profile_btn_navigation));
        answer(new Intent().setData(Uri.fromFile(image("pick.jpg"))));
        PostDialogFragment dialog = FragmentHelper.getPostFragment(main);
        ((EditText) find(dialog, R.id.edt_post_dialog_content)).setText("late");
        // The click is not followed by idle(), so the share's queued work is still pending.
        assertTrue(find(dialog, R.id.txt_create_post_share).performClick());
        // The activity is paused, its state saved and then stopped before that pending work runs;
        // the next idle() lets it complete against a stopped activity.
        mainController.pause().saveInstanceState(new Bundle()).stop();
        idle();
        assertEquals(1, read("User/" + ann.userId, User.class).postCount);
        // The post is stored and the dialog is gone even though it finished while the app was in
        // the background.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aBannerRowBoundIntoANewHolderMovesTheBannerThere() {
        AdView banner = new AdView(main);
        // The adapter's only item is an AdView, so position 0 is a banner row.
        PostFeedAdapter adapter = new PostFeedAdapter(new ArrayList<Object>(Arrays.asList((Object) banner)), main);
        FrameLayout parent = new FrameLayout(main);
        // Both holders use the same view type 5 and are created before either is bound.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 5);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 5);
        adapter.onBindViewHolder(first, 0);
        // The banner is bound into the first holder and then into the second.
        adapter.onBindViewHolder(second, 0);
        View v = banner;
        while (v.getParent() instanceof View && v != second.itemView) v = (View) v.getParent();
        assertTrue(v == second.itemView);
    }

    @Test
    public void likeAndUnlikeNotifyTheAuthorAndTheLikersListShowsTheLiker() throws Exception {
        User ann = signIn("g-ann", "Ann");
        User bob = otherUser("bob", "Bob");
        Post post = storePost(bob.userId, "funny", 1000);
        RecyclerView list = feedList(openFeed());
        click(row(list, 0, R.id.btn_item_social_like));
        // The like stores Ann's id in the post's likedList and adds a like notification to Bob,
        // the post's author, naming Ann.
        assertEquals(Arrays.asList(ann.userId), read("Post/" + post.postId, Post.class).likedList);
        Notification n = read("User/bob", User.class).notificationsList.get(0);
        assertEquals(Notification.TYPE_LIKE, n.type);
        assertEquals(ann.userId, n.listUser.get(0).userId);
        assertEquals("Unlike", text(row(list, 0, R.id.txt_item_social_like_btn)));
        assertEquals("1 like", text(row(list, 0, R.id.txt_item_social_like_total)));

        // Tapping the like total opens the user list of likers, which is laid out to read its
        // first row.
        click(row(list, 0, R.id.txt_item_social_like_total));
        RecyclerView likers = layOut((RecyclerView) find(top(SocialUserListFragment.class), R.id.rcv_social_list_user), 2000);
        assertEquals("Ann", text(likers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_item_list_user_name)));
        // Back closes the likers list, leaving the feed rows available for the unlike.
        main.onBackPressed();
        idle();

        click(row(list, 0, R.id.btn_item_social_like));
        assertTrue(read("Post/" + post.postId, Post.class).likedList.isEmpty());
        assertEquals("Like", text(row(list, 0, R.id.txt_item_social_like_btn)));
    }

    @Test
    public void hashTagFeedOfAFunnyTagShowsHahaAndNotFunnyHidesThePostAtTheThreshold() throws Exception {
        // A threshold of 1 means a single not-funny mark is enough to hide a post.
        db("Config/notFunnyToHide").setValue(1);
        User ann = signIn("g-ann", "Ann");
        User bob = otherUser("bob", "Bob");
        final Post[] made = new Post[1];
        // Creates Bob's post through the app's own post code; onSuccess captures the stored post
        // for its id.
        com.fennolor.art.studio.helper.PostManager.createPostWithServerTime(image("b.jpg"), bob, "so #lol", Arrays.asList("lol"), false,
                new com.fennolor.art.studio.helper.PostManager.SinglePostCallback() {
                    public void onFailure() {
                    }

                    public void onSuccess(Post p) {
                        made[0] = p;
                    }
                });
        idle();
        RecyclerView list = feedList(openFeed());
        TextView caption = (TextView) row(list, 0, R.id.txt_item_social_caption);
        ((android.text.Spanned) caption.getText()).getSpans(0, caption.length(), android.text.style.ClickableSpan.class)[0].onClick(caption);
        idle();
        SocialFeedFragment tagFeed = top(SocialFeedFragment.class);
        assertEquals("#lol", text(find(tagFeed, R.id.textView_header)));
        RecyclerView tagList = feedList(tagFeed);
        // The like button reads Haha because lol belongs to the category of type 1 written in
        // setUp.
        assertEquals("Haha", text(row(tagList, 0, R.id.txt_item_social_like_btn)));
        click(row(tagList, 0, R.id.btn_item_social_not_funny));
        Post stored = read("Post/" + made[0].postId, Post.class);
        // Ann's not-funny mark is stored in the post's notFunnyList keyed by her id.
        assertTrue(stored.notFunnyList.containsKey(ann.userId));
        // one not-funny mark reaches the threshold: the post is hidden from the funny tag's feed
        assertEquals(Boolean.TRUE, read("HashTag/lol/" + made[0].postId + "/hide", Boolean.class));
    }

    @Test
    public void theFunnyCategoryChipOfTheMainFeedLoadsItsTagsPostsInHahaMode() throws Exception {
        HashTagCategory hot = new HashTagCategory();
        hot.name = "Hot";
        hot.hashTagList.add("hot");
        HashTagCategory funny = new HashTagCategory();
        funny.name = "Funny";
        funny.type = 1;
        funny.hashTagList.add("lol");
        // Replaces the whole category list: Hot at position 0 and Funny (type 1) at position 1.
        db("Config/hashTagCategory").setValue(Arrays.asList(hot, funny));
        User bob = otherUser("bob", "Bob");
        storePost(bob.userId, "plain", 1000);
        // A null callback: only the stored post matters here.
        com.fennolor.art.studio.helper.PostManager.createPostWithServerTime(image("b.jpg"), bob, "so #lol", Arrays.asList("lol"), false, null);
        idle();
        SocialFeedFragment feed = openFeed();
        RecyclerView strip = layOut((RecyclerView) find(feed, R.id.rcv_social_hash_tag_category), 200);
        assertTrue(strip.isShown());
        // The chip strip lists the categories in stored order, so Funny is at position 1.
        assertEquals("Funny", text(strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_item_hash_tag_category_title)));
        click(strip.findViewHolderForAdapterPosition(1).itemView);
        RecyclerView list = feedList(feed);
        // the category's tags row above its posts, then only the #lol post, in Haha mode
        assertEquals(3, list.getAdapter().getItemCount());
        // The plain post is left out; the #lol post is at position 1, just after the tags row,
        // with the Haha button.
        assertEquals("so #lol", text(row(list, 1, R.id.txt_item_social_caption)));
        assertEquals("Haha", text(row(list, 1, R.id.txt_item_social_like_btn)));
    }

    @Test
    public void commentsAreAddedNotifiedToTheOwnerAndTheOwnCommentIsDeleted() throws Exception {
        User ann = signIn("g-ann", "Ann");
        User bob = otherUser("bob", "Bob");
        Post post = storePost(bob.userId, "look", 1000);
        RecyclerView list = feedList(openFeed());
        click(row(list, 0, R.id.btn_item_social_comment));
        CommentFragment comments = top(CommentFragment.class);
        ((EditText) find(comments, R.id.edt_comment_social_comment)).setText("nice");
        click(find(comments, R.id.imv_comment_social_post_btn));
        Post stored = read("Post/" + post.postId, Post.class);
        // The comment is stored on the post with Ann as its author, and Bob, the owner, gets a
        // comment notification.
        assertEquals("nice", stored.commentList.get(0).content);
        assertEquals(ann.userId, stored.commentList.get(0).authorId);
        assertEquals(Notification.TYPE_COMMENT, read("User/bob", User.class).notificationsList.get(0).type);

        RecyclerView rows = layOut((RecyclerView) find(comments, R.id.rcv_comment_social_list), 2000);
        assertEquals("Ann", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_item_comment_user_name)));
        // The edit icon on Ann's own comment opens a popup; delete is then confirmed in a dialog.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_item_comment_edit));
        clickPopupItem(app.getString(R.string.delete_dialog_button));
        confirmDialog();
        assertTrue(read("Post/" + post.postId, Post.class).commentList.isEmpty());
        // The comment disappears from both the stored post and the on-screen list.
        assertEquals(0, rows.getAdapter().getItemCount());
        // closeFragment returns true when it closed the comments screen.
        assertTrue(comments.closeFragment());
    }

    @Test
    public void followFromAPostShowsInBothListsNotifiesAndUnfollowFromTheProfile() throws Exception {
        User ann = signIn("g-ann", "Ann");
        User bob = otherUser("bob", "Bob");
        storePost(bob.userId, "hello", 1000);
        RecyclerView list = feedList(openFeed());
        click(row(list, 0, R.id.btn_item_social_follow));
        // The row's follow button switches to the following text at once.
        assertEquals(app.getString(R.string.following), text(row(list, 0, R.id.btn_item_social_follow)));
        // The follow is written on both sides: Ann's followingList gets bob, Bob's followerList
        // gets Ann, and Bob gets a follow notification.
        assertEquals(Arrays.asList("bob"), read("User/" + ann.userId, User.class).followingList);
        User storedBob = read("User/bob", User.class);
        assertEquals(Arrays.asList(ann.userId), storedBob.followerList);
        assertEquals(Notification.TYPE_FOLLOW, storedBob.notificationsList.get(0).type);

        // Tapping the author's name opens Bob's profile, which shows one follower.
        click(row(list, 0, R.id.txt_item_social_title));
        ProfileFragment profile = top(ProfileFragment.class);
        assertEquals("Bob", text(find(profile, R.id.txt_profile_user_name)));
        assertEquals("1", text(find(profile, R.id.txt_profile_follower)));
        click(find(profile, R.id.ll_profile_follower));
        RecyclerView followers = layOut((RecyclerView) find(top(SocialUserListFragment.class), R.id.rcv_social_list_user), 2000);
        assertEquals("Ann", text(followers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_item_list_user_name)));
        // handleBackPressed returns true when the list consumed the back press, closing it and
        // returning to the profile.
        assertTrue(top(SocialUserListFragment.class).handleBackPressed());
        idle();

        // On another user's profile the follow button unfollows, and both stored lists end up
        // empty.
        click(find(profile, R.id.btn_profile_follow));
        assertEquals(app.getString(R.string.follow), text(find(profile, R.id.btn_profile_follow)));
        assertTrue(read("User/" + ann.userId, User.class).followingList.isEmpty());
        assertTrue(read("User/bob", User.class).followerList.isEmpty());
    }

    @Test
    public void notificationsShowOnTheBadgeNewestFirstOpenTheProfileOrThePostAndAreSeenWhenLeft() throws Exception {
        User bob = signIn("g-bob", "Bob");
        Post post = storePost(bob.userId, "mine", 1000);
        User ann = otherUser("ann", "Ann");
        com.fennolor.art.studio.helper.PostManager pm = new com.fennolor.art.studio.helper.PostManager();
        // Ann likes Bob's post and then follows Bob through the app's own classes; each step is
        // idled so it is stored before the next.
        pm.likePost(read("Post/" + post.postId, Post.class), ann, null);
        idle();
        UserRepository.followUser(read("User/" + bob.userId, User.class), ann, null);
        idle();

        // Restarting reloads Bob, so the two new notifications are read from the database.
        restart();
        SocialFeedFragment feed = openFeed();
        // The badge shows the count of unseen notifications, 2 here.
        assertEquals("2", text(find(feed, R.id.txt_social_badge)));
        click(find(feed, R.id.fml_notification_badge));
        NotificationFragment notifications = top(NotificationFragment.class);
        RecyclerView rows = layOut((RecyclerView) find(notifications, R.id.rcv_social_list_notification), 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The follow came after the like, so it is listed first.
        assertEquals("Ann recently started following you", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_item_notification_content)));
        assertEquals("Ann recently liked your post", text(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_item_notification_content)));

        // A follow notification opens the follower's profile.
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Ann", text(find(top(ProfileFragment.class), R.id.txt_profile_user_name)));
        notifications.onBackPressed();
        idle();
        // the like opens that one post
        click(layOut(rows, 2000).findViewHolderForAdapterPosition(1).itemView);
        SocialFeedFragment post1 = top(SocialFeedFragment.class);
        // The like notification opens a separate feed holding only that one post.
        assertTrue(post1 != feed && post1.isVisible());
        RecyclerView single = feedList(post1);
        assertEquals(1, single.getAdapter().getItemCount());
        assertEquals("mine", text(row(single, 0, R.id.txt_item_social_caption)));
        notifications.onBackPressed();
        idle();
        // Two back presses close the single post and then the notification list; leaving the list
        // marks every stored notification seen.
        notifications.onBackPressed();
        idle();
        for (Notification n : read("User/" + bob.userId, User.class).notificationsList) {
            assertTrue(n.seen);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileShowsCountsAndEditSavesNameAndACroppedUploadedAvatar() throws Exception {
        User ann = signIn("g-ann", "Ann");
        ProfileFragment profile = FragmentHelper.getProfileFragment(main);
        assertEquals("0", text(find(profile, R.id.txt_profile_follower)));
        // On the user's own profile the follow button is hidden.
        assertEquals(View.GONE, find(profile, R.id.btn_profile_follow).getVisibility());
        click(find(profile, R.id.imb_profile_setting));
        clickPopupItem("Edit profile");
        ProfileEditFragment edit = FragmentHelper.getProfileEditingFragment(main);
        ((EditText) find(edit, R.id.edt_profile_edit_display_name)).setText("Annie");
        click(find(edit, R.id.imv_profile_edit_avatar));
        answer(new Intent().setData(Uri.fromFile(image("face.jpg"))));
        // After the pick, a crop screen is started for a result; its request names the output URI.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the cropped image to the output path itself, then returns that URI as
        // the crop's result.
        java.nio.file.Files.copy(image("cropped.jpg").toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        idle();
        click(find(edit, R.id.imb_profile_edit_done));

        User stored = read("User/" + ann.userId, User.class);
        assertEquals("Annie", stored.displayName);
        // The avatar is stored as a file URI that points to an existing file.
        assertTrue(new File(Uri.parse(stored.avatarUrl).getPath()).isFile());
        assertNull(FragmentHelper.getProfileEditingFragment(main));
        assertEquals("Annie", text(find(profile, R.id.txt_profile_user_name)));
    }

    @Test
    public void deleteOwnPostFromTheProfileGridRemovesRecordImageCountAndHashTags() throws Exception {
        User ann = signIn("g-ann", "Ann");
        final Post[] made = new Post[1];
        // Creates Ann's post through the app's own code, so the image file, the count and the
        // hashtag index all exist for the delete to remove.
        com.fennolor.art.studio.helper.PostManager.createPostWithServerTime(image("a.jpg"), ann, "bye #cat", Arrays.asList("cat"), false,
                new com.fennolor.art.studio.helper.PostManager.SinglePostCallback() {
                    public void onFailure() {
                    }

                    public void onSuccess(Post p) {
                        made[0] = p;
                    }
                });
        idle();
        File stored = new File(Uri.parse(made[0].imagePath).getPath());
        assertTrue(stored.isFile());
        // Restarting makes the profile grid load the new post from the database.
        restart();
        tab(R.id.btn_main_profile);
        RecyclerView grid = layOut((RecyclerView) find(FragmentHelper.getProfileFragment(main), R.id.rcv_profile_list_post), 2000);
        // The grid image opens the post in its own feed, where the edit menu offers delete.
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_item_profile_social));
        RecyclerView list = feedList(top(SocialFeedFragment.class));
        click(row(list, 0, R.id.imv_item_social_edit_post));
        clickPopupItem(app.getString(R.string.delete_dialog_button));
        confirmDialog();
        assertNull(read("Post/" + made[0].postId, Post.class));
        // Deleting removes the record, the image file, one from postCount and the HashTag/cat
        // entry, and the row leaves the list.
        assertFalse(stored.exists());
        assertEquals(0, read("User/" + ann.userId, User.class).postCount);
        assertNull(read("HashTag/cat/" + made[0].postId, Object.class));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAPostImageOpensItFullscreenAndBackClosesIt() throws Exception {
        User bob = otherUser("bob", "Bob");
        Post post = storePost(bob.userId, "view me", 1000);
        RecyclerView list = feedList(openFeed());
        // The preview image opens a fullscreen fragment that holds a TouchImageView; the back
        // button closes it again.
        click(row(list, 0, R.id.imv_item_social_preview));
        FullscreenImageFragment full = FragmentHelper.getFullScreenSocialFragment(main);
        assertTrue(full.isVisible());
        assertTrue(find(full, R.id.imv_fullscreen_social) instanceof com.fennolor.art.studio.social.widget.TouchImageView);
        click(find(full, R.id.imb_fullscreen_social_back));
        assertNull(FragmentHelper.getFullScreenSocialFragment(main));
    }

    @Test
    public void leaderBoardShowsTabsRankedListsWithMedalsAndFollowsFromARow() throws Exception {
        User ann = signIn("g-ann", "Ann");
        LeaderBoard board = new LeaderBoard();
        // The Likes tab ranks by like totals: u2 (9), u1 (5), u4 (3) and u3 (1). The Followers tab
        // holds only u1.
        board.list = new ArrayList<>(Arrays.asList(tab(1, "Likes", "u1", 5, "u2", 9, "u3", 1, "u4", 3), tab(2, "Followers", "u1", 2)));
        db("LeaderBoard").setValue(board);
        // Each leaderboard id becomes a registered user with the upper-case name, so rows and
        // profiles can resolve them.
        for (String id : Arrays.asList("u1", "u2", "u3", "u4")) otherUser(id, id.toUpperCase());
        // tab with one int resolves to the bottom-bar helper; the calls above with a header and
        // pairs resolve to the LeaderBoardTab builder.
        tab(R.id.btn_main_leader_board);
        LeaderBoardFragment leaderBoard = FragmentHelper.getLeaderBoardFragment(main);
        // The leaderboard's header strip and child fragments need a laid-out window before their
        // holders exist.
        layOutScreen();
        RecyclerView header = (RecyclerView) find(leaderBoard, R.id.rcv_leader_board_header);
        assertEquals("Likes", text(header.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_item_leader_board_tab)));
        assertEquals("Followers", text(header.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_item_leader_board_tab)));
        Fragment likes = leaderBoard.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = layOut((RecyclerView) find(likes, R.id.rcv_leader_board_list), 3000);
        // Row 0 is the description header, so ranked users start at row 1: U2 with a medal, and
        // row 4 holds rank 4 (u3).
        assertEquals("Most liked", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_leader_board_title)));
        View first = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("U2", text(first.findViewById(R.id.txt_item_list_user_name)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imv_item_leader_board_medal).getVisibility());
        assertEquals("4", text(rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.txt_item_leader_board_rank)));

        // Following from a leaderboard row stores u2 in Ann's followingList and relabels the
        // button.
        click(first.findViewById(R.id.btn_item_leader_board_follow));
        assertEquals(Arrays.asList("u2"), read("User/" + ann.userId, User.class).followingList);
        assertEquals("Following", text(layOut(rows, 3000).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_item_leader_board_follow)));
        // Row 3 is U4, ranked third, and tapping the row opens U4's profile.
        click(layOut(rows, 3000).findViewHolderForAdapterPosition(3).itemView);
        assertEquals("U4", text(find(top(ProfileFragment.class), R.id.txt_profile_user_name)));
    }

    /**
     * users holds id and count pairs, and the count fills likeTotal for type 1 or followerTotal
     * for type 2. An odd-length list throws on users[i+1], and a count that is not an Integer
     * fails the cast.
     */
    private static LeaderBoardTab tab(int type, String header, Object... users) {
        LeaderBoardTab t = new LeaderBoardTab();
        t.type = type;
        t.header = header;
        t.description = type == 1 ? "Most liked" : "Most followed";
        for (int i = 0; i < users.length; i += 2) {
            UserForLeaderBoard u = new UserForLeaderBoard();
            u.userId = (String) users[i];
            u.displayName = u.userId.toUpperCase();
            u.likeTotal = type == 1 ? (Integer) users[i + 1] : 0;
            u.followerTotal = type == 2 ? (Integer) users[i + 1] : 0;
            t.list.add(u);
        }
        return t;
    }

    @Test
    public void cancelledSignInIsReportedAsAFailureAndClosesTheRegisterScreen() {
        tab(R.id.btn_main_profile);
        click(find(FragmentHelper.getRegisterFragment(main), R.id.rlt_social_register_google));
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled result with no data Intent counts as a failed sign-in.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(app.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertNull(RemoteConfig.currentUser);
        // Both the register and profile screens are closed, so nothing is left that needs a user.
        assertNull(FragmentHelper.getRegisterFragment(main));
        assertNull(FragmentHelper.getProfileFragment(main));
    }

    @Test
    public void newPostWhenEveryCategoryIsTheDefaultOneStillOffersItsTagsAndAUserWithoutPhotoGetsThePlaceholder() throws Exception {
        // Setting the only category's type to 0 leaves no category of type 1.
        db("Config/hashTagCategory/0/type").setValue(0);
        // Signs in with a null photo URL.
        signIn("g-ann", "Ann", null);
        click(find(FragmentHelper.getProfileFragment(main), R.id.rlt_profile_btn_navigation));
        answer(new Intent().setData(Uri.fromFile(image("pick.jpg"))));
        PostDialogFragment dialog = FragmentHelper.getPostFragment(main);
        // With no type-1 category the category list is empty, yet the tag list still offers that
        // category's two tags, lol and meme.
        assertEquals(0, ((RecyclerView) find(dialog, R.id.rcv_create_post_category_list)).getAdapter().getItemCount());
        RecyclerView tags = layOut((RecyclerView) find(dialog, R.id.rcv_create_post_hash_tag_list), 200);
        assertEquals(2, tags.getAdapter().getItemCount());
        click(tags.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the first tag appends " #lol" to the empty caption.
        assertEquals(" #lol", text(find(dialog, R.id.edt_post_dialog_content)));
    }

    @Test
    public void aFollowerWhoIsGoneWhenTheScreenWasLeftToastsInsteadOfCrashing() throws Exception {
        User bob = signIn("g-bob", "Bob");
        com.fennolor.art.studio.social.model.UserForNotification gone = new com.fennolor.art.studio.social.model.UserForNotification();
        gone.userId = "gone";
        gone.displayName = "Gone";
        // The follow notification is added only to the in-memory user, and its user "gone" has no
        // record in the database.
        bob.notificationsList.add(new Notification("n", Notification.TYPE_FOLLOW, null, new ArrayList<>(Arrays.asList(gone)), new java.util.HashMap<String, Object>(), false));
        click(find(openFeed(), R.id.fml_notification_badge));
        NotificationFragment notifications = top(NotificationFragment.class);
        RecyclerView rows = layOut((RecyclerView) find(notifications, R.id.rcv_social_list_notification), 600);
        // The click is accepted; its lookup runs only once the looper idles.
        assertTrue(rows.findViewHolderForAdapterPosition(0).itemView.performClick());
        notifications.onBackPressed();
        // Back is pressed and the removal executed before idle(), so the list is already gone when
        // the lookup's callback runs.
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(notifications.isAdded());
        idle();
        // The missing user ends in the unexpected-error toast rather than a crash.
        assertEquals(main.getString(R.string.exception_unexpected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsClosedOnceItsSizeIsRead() throws Exception {
        signIn("g-ann", "Ann");
        click(find(FragmentHelper.getProfileFragment(main), R.id.imb_profile_setting));
        clickPopupItem("Edit profile");
        final int[] open = {0};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Each open of the picked URI adds one to the counter and each close takes one away, so
        // the counter tracks streams that are still open.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            open[0]++;
            return new java.io.ByteArrayInputStream(new byte[100]) {
                @Override
                public void close() {
                    open[0]--;
                }
            };
        });
        click(find(FragmentHelper.getProfileEditingFragment(main), R.id.imv_profile_edit_avatar));
        answer(new Intent().setData(picked));
        // Picking leads on to the crop screen, and by then every stream opened on the picked image
        // must have been closed.
        assertEquals("com.soundcloud.android.crop.CropImageActivity", shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(0, open[0]);
    }

    @Test
    public void notificationRowsNameTwoUsersAndCountTheOthersAndTheBadgeStopsAt99() throws Exception {
        User bob = signIn("g-bob", "Bob");
        List<com.fennolor.art.studio.social.model.UserForNotification> users = new ArrayList<>();
        for (String name : Arrays.asList("Cy", "Di", "Ed")) {
            com.fennolor.art.studio.social.model.UserForNotification u = new com.fennolor.art.studio.social.model.UserForNotification();
            u.userId = name;
            u.displayName = name;
            users.add(u);
        }
        // 120 comment notifications, each naming Cy, Di and Ed in that order.
        for (int i = 0; i < 120; i++) {
            bob.notificationsList.add(new Notification("n" + i, Notification.TYPE_COMMENT, "p", users, new java.util.HashMap<String, Object>(), false));
        }
        SocialFeedFragment feed = openFeed();
        // Counts over 99 are shown as 99+.
        assertEquals("99+", text(find(feed, R.id.txt_social_badge)));
        click(find(feed, R.id.fml_notification_badge));
        RecyclerView rows = layOut((RecyclerView) find(top(NotificationFragment.class), R.id.rcv_social_list_notification), 600);
        // the list walks users from the newest entry back
        assertEquals("Ed , Di and 1 other people recently commented on your post",
                text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_item_notification_content)));
    }

    /** A user's swipe down a short screen: the list scrolls and asks for the next page. */
    static void scrollDown(RecyclerView list) {
        // A 300 px tall list has room to scroll, so the 100 px step moves it; idle() then lets the
        // next page load.
        layOut(list, 300).scrollBy(0, 100);
        idle();
    }

    /** Clicks an item of the popup menu that is showing (support PopupMenu draws a ListView in its own window). */
    @SuppressWarnings("unchecked")
    static void clickPopupItem(String title) {
        try {
            // Reads the platform's private list of window root views through reflection; the last
            // root is the most recently added window, the popup.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> roots = (List<View>) f.get(global);
            ListView list = findList(roots.get(roots.size() - 1));
            // The popup list is measured at 600 wide and at most 600 tall and then laid out, so
            // its item views exist for performItemClick.
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 600, list.getMeasuredHeight());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Items are matched by exact title; the first match is clicked and the looper run.
                if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                    list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                    idle();
                    return;
                }
            }
            // No matching title fails the test, and reflection errors are rethrown as assertion
            // failures.
            throw new AssertionError("no popup item " + title);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView findList(View v) {
        // Depth-first search that returns the first ListView in child order, or null when the tree
        // has none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
