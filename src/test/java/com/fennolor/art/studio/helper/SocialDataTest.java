package com.fennolor.art.studio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;

import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.social.model.Comment;
import com.fennolor.art.studio.social.model.LeaderBoard;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The social jobs' data side (helper/*) on the database, storage and auth stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialDataTest {
    private User ann, bob;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static <T> T read(String path, final Class<T> type) {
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

    private static File image() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        out.close();
        return f;
    }

    private Post newPost(User author, String caption, List<String> tags) throws Exception {
        final Post[] created = new Post[1];
        PostManager.createPostWithServerTime(image(), author, caption, tags, false, new PostManager.SinglePostCallback() {
            public void onFailure() {
            }

            public void onSuccess(Post post) {
                created[0] = post;
            }
        });
        idle();
        return created[0];
    }

    private Post storedPost(String id, User author) {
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
    public void newPostIsStoredCountedIndexedAndInTheFeedWithItsAuthor() throws Exception {
        Post post = newPost(ann, "hi #cat", Arrays.asList("cat"));
        assertNotNull(post);
        assertTrue(post.dateTime < 0);
        assertTrue(new File(Uri.parse(post.imagePath).getPath()).isFile());

        User stored = read("User/ann", User.class);
        assertEquals(1, stored.postCount);
        assertTrue(stored.postIdList.containsKey(post.postId));

        final List<Post> page = new ArrayList<>();
        new PostManager().loadPostPage(null, 10, new PostManager.PostListCallback() {
            public void onPostsLoaded(List<Post> posts) {
                page.addAll(posts);
            }
        });
        idle();
        assertEquals(1, page.size());
        assertEquals("hi #cat", page.get(0).caption);
        assertEquals("Ann", page.get(0).author.displayName);

        final List<Post> tagged = new ArrayList<>();
        new HashTagRepository().queryHashTagPosts(null, "Cat", 10, false, new HashTagRepository.PostsCallback() {
            public void onPostsLoaded(List<Post> postList) {
                tagged.addAll(postList);
            }
        });
        idle();
        assertEquals(post.postId, tagged.get(0).postId);
    }

    @Test
    public void feedPagesGoBackFromTheLastKey() throws Exception {
        for (int i = 0; i < 3; i++) storedPost("p" + i, ann);
        final List<Post> page = new ArrayList<>();
        new PostManager().loadPostPage("p1", 2, new PostManager.PostListCallback() {
            public void onPostsLoaded(List<Post> posts) {
                page.addAll(posts);
            }
        });
        idle();
        assertEquals(2, page.size());
        assertEquals("p0", page.get(0).postId);
        assertEquals("p1", page.get(1).postId);
    }

    @Test
    public void hashTagPagesSplitTheSizeAndKeepACursorOnlyForFullPages() {
        for (String id : Arrays.asList("p0", "p1", "p2", "q0")) storedPost(id, ann);
        HashTagRepository.saveHashTags("p0", Arrays.asList("a"), false);
        HashTagRepository.saveHashTags("p1", Arrays.asList("a"), false);
        HashTagRepository.saveHashTags("p2", Arrays.asList("a"), false);
        HashTagRepository.saveHashTags("q0", Arrays.asList("b"), false);
        Map<String, String> tags = new HashMap<>();
        tags.put("a", null);
        tags.put("b", null);
        final List<Object> out = new ArrayList<>();
        new HashTagRepository().loadHashTagPosts(tags, 4, new HashTagRepository.HashTagMapCallback() {
            public void onLoaded(Map<String, String> next, List<Post> postList) {
                out.add(next);
                for (Post p : postList) out.add(p.postId + "/" + p.author.displayName);
            }
        });
        idle();
        assertEquals("{a=p1}", out.get(0).toString());
        assertTrue(out.containsAll(Arrays.asList("p1/Ann", "p2/Ann", "q0/Ann")));
        assertEquals(4, out.size());
    }

    @Test
    public void likeNotifiesTheAuthorAndUnlikeTakesItBack() {
        Post post = storedPost("p1", ann);
        new PostManager().likePost(post, bob, null);
        idle();
        Post liked = read("Post/p1", Post.class);
        assertEquals(Arrays.asList("bob"), liked.likedList);
        assertTrue(liked.likeDateTimeList.get(0).getDateTime() > 0);
        Notification n = read("User/ann", User.class).notificationsList.get(0);
        assertEquals(3, n.type);
        assertEquals("bob", n.listUser.get(0).userId);

        new PostManager().unlikePost(post, bob, null);
        idle();
        assertTrue(read("Post/p1", Post.class).likedList.isEmpty());
        assertTrue(read("User/ann", User.class).notificationsList.isEmpty());
    }

    @Test
    public void notFunnyPastTheThresholdHidesThePostFromItsFunnyTag() {
        Map<String, Object> funny = new HashMap<>();
        funny.put("name", "Funny");
        funny.put("hashTagList", Arrays.asList("lol"));
        Map<String, Object> config = new HashMap<>();
        config.put("notFunnyToHide", 1);
        config.put("hashTagCategory", Arrays.asList(funny));
        db("Config").setValue(config);
        RemoteConfig.config = read("Config", com.fennolor.art.studio.social.model.Config.class);
        Post post = storedPost("p1", ann);
        HashTagRepository.saveHashTags("p1", Arrays.asList("lol"), false);

        new PostManager().markNotFunny(post, bob, Arrays.asList("LOL"));
        idle();
        assertTrue(read("HashTag/lol/p1", com.fennolor.art.studio.social.model.HashTagInMain.class).hide);
        assertEquals(1, read("Post/p1", Post.class).getNotFunnyCount());
    }

    @Test
    public void commentsNotifyOwnerThenRepliesNotifyCommenters() {
        Post post = storedPost("p1", ann);
        CommentRepository.addComment(post, "nice", 1L, bob, null);
        idle();
        Comment comment = read("Post/p1", Post.class).commentList.get(0);
        assertEquals("nice", comment.content);
        assertEquals(comment.commentId, read("User/ann", User.class).notificationsList.get(0).listUser.get(0).commentId);

        CommentRepository.addComment(post, "thanks", 2L, ann, null);
        idle();
        assertEquals(2, read("User/bob", User.class).notificationsList.get(0).type);

        CommentRepository.removeComment(post, comment, null);
        idle();
        assertEquals(1, read("Post/p1", Post.class).commentList.size());
        assertTrue(read("User/ann", User.class).notificationsList.isEmpty());
    }

    @Test
    public void followAndUnfollowKeepBothListsAndTheNotification() {
        UserRepository.followUser(ann, bob, null);
        idle();
        User author = read("User/ann", User.class);
        assertEquals(Arrays.asList("bob"), author.followerList);
        assertTrue(author.followerDateTimeList.get(0).getDateTime() > 0);
        assertEquals(4, author.notificationsList.get(0).type);
        assertEquals(Arrays.asList("ann"), read("User/bob", User.class).followingList);

        UserRepository.unfollowUser("ann", bob, null);
        idle();
        assertTrue(read("User/ann", User.class).followerList.isEmpty());
        assertTrue(read("User/ann", User.class).notificationsList.isEmpty());
        assertTrue(read("User/bob", User.class).followingList.isEmpty());
    }

    @Test
    public void repeatedActionsGroupIntoOneUnseenNotification() {
        User owner = read("User/ann", User.class);
        UserForNotification seenActor = new UserForNotification("old", "Old", "", null, null);
        seenActor.seen = true;
        owner.notificationsList.add(new Notification("n1", 3, "p1", new ArrayList<>(Arrays.asList(seenActor)), new HashMap<String, Object>(), true));
        new NotificationHelper().addNotification(0, new UserForNotification("bob", "Bob", "", null, null), "p1", owner, 3, null);
        new NotificationHelper().addNotification(0, new UserForNotification("ann", "Ann", "", null, null), "p1", owner, 3, null);
        idle();
        List<Notification> list = read("User/ann", User.class).notificationsList;
        assertEquals(1, list.size());
        assertFalse(list.get(0).seen);
        assertEquals(Arrays.asList("bob"), list.get(0).getListUserId());
    }

    @Test
    public void deleteOwnPostRemovesRecordImageCountAndTags() throws Exception {
        Post post = newPost(ann, "bye", Arrays.asList("cat"));
        File stored = new File(Uri.parse(post.imagePath).getPath());
        new PostManager().deletePost(Robolectric.buildActivity(Activity.class).setup().get(), post, ann, Arrays.asList("cat"));
        idle();
        assertNull(read("Post/" + post.postId, Post.class));
        assertFalse(stored.exists());
        User user = read("User/ann", User.class);
        assertEquals(0, user.postCount);
        assertTrue(user.postIdList.isEmpty());
        assertNull(read("HashTag/cat", Object.class));
    }

    @Test
    public void avatarUploadReplacesTheStoredAvatar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
    public void signInLoadsAStoredBannedUserAndCreatesANewOne() {
        User banned = new User("mal", "Mal", "m@x", "", "google.com", 18, "2.13.0", null, null);
        banned.reportStatus = 1;
        UserRepository.saveUser(banned);
        idle();
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignIn
                .getSignedInAccountFromIntent(new android.content.Intent().putExtra("id", "g1").putExtra("displayName", "Cid")).getResult();
        com.google.firebase.auth.FirebaseAuth auth = com.google.firebase.auth.FirebaseAuth.getInstance();
        auth.signInWithCredential(com.google.firebase.auth.GoogleAuthProvider.getCredential(account.getIdToken(), null));
        idle();

        UserRepository.loadOrCreateUser("pkg", auth.getCurrentUser(), "mal", null);
        idle();
        assertEquals(1, RemoteConfig.currentUser.reportStatus);

        String uid = auth.getCurrentUser().getUid();
        UserRepository.loadOrCreateUser("pkg", auth.getCurrentUser(), uid, null);
        idle();
        User created = read("User/" + uid, User.class);
        assertEquals("Cid", created.displayName);
        assertTrue(created.getRegisterDate() > 0);
    }

    @Test
    public void mandatoryUpdateConfigShowsANonCancelableDialog() {
        Map<String, Object> config = new HashMap<>();
        config.put("forceUpdateVersionCode", 19);
        config.put("forceUpdateStatus", 2);
        db("Config").setValue(config);
        idle();
        final boolean[] ok = new boolean[1];
        new StartupChecker().load(Robolectric.buildActivity(Activity.class).setup().get(), 18, false, null, false,
                new StartupChecker.StartupListener() {
                    public void onSuccess() {
                        ok[0] = true;
                    }

                    public void onFailure() {
                    }
                });
        idle();
        assertTrue(ok[0]);
        assertEquals(19, RemoteConfig.config.forceUpdateVersionCode);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void leaderBoardTabsReadWithTheirUsers() {
        Map<String, Object> user = new HashMap<>();
        user.put("userId", "ann");
        user.put("likeTotal", 12);
        Map<String, Object> tab = new HashMap<>();
        tab.put("type", 1);
        tab.put("header", "Likes");
        tab.put("list", Arrays.asList(user));
        db("LeaderBoard").child("list").setValue(Arrays.asList(tab));
        final List<LeaderBoard> out = new ArrayList<>();
        LeaderBoardStore.addListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                out.add(s.getValue(LeaderBoard.class));
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        idle();
        assertEquals("Likes", out.get(0).list.get(0).header);
        assertEquals(12.0, out.get(0).list.get(0).list.get(0).likeTotal, 0);
    }
}
