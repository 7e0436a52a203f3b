/*
 * Robolectric tests of the social rules, run against the database through SocialUiTest's db, idle
 * and read helpers. Before each test, setUp creates the users ann and bob. storedPost writes a
 * post and reads back its stored form, and idle is called after each write so that it has been
 * applied before the next read. The tests cover hashtag paging, reply notifications, grouping of
 * repeated notifications, avatar replacement, the forced-update gate at start-up, and following or
 * unfollowing a user who has no record.
 */
package com.fennolor.art.studio.helper;

import static com.fennolor.art.studio.fragments.SocialUiTest.db;
import static com.fennolor.art.studio.fragments.SocialUiTest.idle;
import static com.fennolor.art.studio.fragments.SocialUiTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The social rules under the jobs (tag pages, replies, grouped notifications, avatar) and the start-up gate. */
@RunWith(RobolectricTestRunner.class)
public class SocialDataTest {
    /**
     * Both users are created fresh in setUp before each test.
     */
    private User ann, bob;

    /**
     * Each call overwrites the same cache file with five bytes that begin with the JPEG start
     * marker FF D8.
     */
    private static File image() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        out.close();
        return f;
    }

    private Post storedPost(String id, User author) {
        // The post is written with only the author's userId; it is read back after idle so the
        // returned Post is what the database holds.
        db("Post").child(id).setValue(new Post(id, author.userId, "caption", "file:///x.jpg", -5L, null, 0));
        idle();
        return read("Post/" + id, Post.class);
    }

    @Before
    public void setUp() {
        ann = UserRepository.createUser("ann", "Ann", "ann@x", "", "google.com");
        bob = UserRepository.createUser("bob", "Bob", "bob@x", "", "google.com");
        idle();
    }

    @Test
    public void hashTagPagesSplitTheSizeAndKeepACursorOnlyForFullPages() {
        for (String id : Arrays.asList("p0", "p1", "p2", "q0")) storedPost(id, ann);
        HashTagRepository.saveHashTags("p0", Arrays.asList("a"), false);
        HashTagRepository.saveHashTags("p1", Arrays.asList("a"), false);
        HashTagRepository.saveHashTags("p2", Arrays.asList("a"), false);
        HashTagRepository.saveHashTags("q0", Arrays.asList("b"), false);
        Map<String, String> tags = new HashMap<>();
        // A null value for each tag asks for its first page.
        tags.put("a", null);
        tags.put("b", null);
        final List<Object> out = new ArrayList<>();
        // A size of 4 split over two tags gives 2 per tag. Tag a has three posts, so its page is
        // full and keeps cursor p1; tag b has one post, so it gets none. That makes out hold one
        // map plus three post strings, 4 in all.
        new HashTagRepository().loadHashTagPosts(tags, 4, new HashTagRepository.HashTagMapCallback() {
            public void onLoaded(Map<String, String> next, List<Post> postList) {
                out.add(next);
                // Ann as the display name shows that each returned post carries its author's user
                // record, although the post was stored with only the id.
                for (Post p : postList) out.add(p.postId + "/" + p.author.displayName);
            }
        });
        idle();
        assertEquals("{a=p1}", out.get(0).toString());
        assertTrue(out.containsAll(Arrays.asList("p1/Ann", "p2/Ann", "q0/Ann")));
        assertEquals(4, out.size());
    }

    @Test
    public void theOwnersReplyNotifiesTheOtherCommenters() {
        Post post = storedPost("p1", ann);
        CommentRepository.addComment(post, "nice", 1L, bob, null);
        idle();
        // Bob comments first and then Ann, the post's owner, replies, so Bob's first notification
        // must be of the reply type.
        CommentRepository.addComment(post, "thanks", 2L, ann, null);
        idle();
        assertEquals(Notification.TYPE_REPLY, read("User/bob", User.class).notificationsList.get(0).type);
    }

    @Test
    public void repeatedActionsGroupIntoOneUnseenNotification() {
        User owner = read("User/ann", User.class);
        UserForNotification seenActor = new UserForNotification("old", "Old", "", null, null);
        seenActor.seen = true;
        // An existing seen notification n1 (type 3, post p1) already lists one seen actor.
        owner.notificationsList.add(new Notification("n1", 3, "p1", new ArrayList<>(Arrays.asList(seenActor)), new HashMap<String, Object>(), true));
        new NotificationHelper().addNotification(0, new UserForNotification("bob", "Bob", "", null, null), "p1", owner, 3, null);
        // The second action is by the owner herself on the same post and type. The asserts require
        // a single unseen notification that lists only bob, so the seen actor is gone and the
        // owner is not added.
        new NotificationHelper().addNotification(0, new UserForNotification("ann", "Ann", "", null, null), "p1", owner, 3, null);
        idle();
        List<Notification> list = read("User/ann", User.class).notificationsList;
        assertEquals(1, list.size());
        assertFalse(list.get(0).seen);
        assertEquals(Arrays.asList("bob"), list.get(0).getListUserId());
    }

    @Test
    public void avatarUploadReplacesTheStoredAvatar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first upload stores an avatar URL; the second must delete that file and leave a new
        // one in its place.
        UserRepository.uploadAvatar(activity, ann, Uri.fromFile(image()), null);
        idle();
        String first = read("User/ann", User.class).avatarUrl;
        UserRepository.uploadAvatar(activity, ann, Uri.fromFile(image()), null);
        idle();
        User user = read("User/ann", User.class);
        assertFalse(new File(Uri.parse(first).getPath()).exists());
        assertTrue(new File(Uri.parse(user.avatarUrl).getPath()).isFile());
    }

    @Test
    public void startUpGateShowsTheMandatoryUpdateInsteadOfTheFeed() {
        Map<String, Object> config = new HashMap<>();
        config.put("forceUpdateVersionCode", 19);
        config.put("forceUpdateStatus", 2);
        // The config is written before MainActivity is built, so the start-up gate reads these
        // values.
        db("Config").setValue(config);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_main_feed).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(FragmentHelper.getFeedFragment((MainActivity) main));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void followingOrUnfollowingAUserWithNoRecordAnswersFalse() {
        final List<Boolean> out = new ArrayList<>();
        NotificationHelper.NotificationCallback cb = new NotificationHelper.NotificationCallback() {
            public void onComplete(boolean success) {
                out.add(success);
            }
        };
        // "ghost" has no user record, so both calls must report false, in call order.
        UserRepository.followUserRemote("ghost", ann, cb);
        idle();
        UserRepository.unfollowUser("ghost", ann, cb);
        idle();
        assertEquals(Arrays.asList(false, false), out);
    }
}
