/*
 * Shows one user's profile: name, avatar, follower, following and post counts, and a three-column
 * grid of that user's posts. On another user's profile it offers follow and unfollow; on the
 * signed-in user's own profile it offers a settings menu and picking an image to post. The host
 * passes in the user, the container ids and the flags through the setters before the view is
 * created. onCreateView then binds the given user at once, or waits for UserRepository to deliver
 * it, and bindListeners runs bindUserInfo, loadPosts and refreshCounts. Child screens go into
 * containerId or secondaryContainerId, and handleBackPress closes whichever one is visible before
 * falling back to backListener.
 */
package com.fennolor.art.studio.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.adapter2.PostAdapter;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.LoadingOverlay;
import com.fennolor.art.studio.helper.NotificationHelper;
import com.fennolor.art.studio.helper.PostManager;
import com.fennolor.art.studio.helper.UserRepository;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.helpers.image.GalleryPicker;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.widget.WrapContentGridLayoutManager;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.widget.GridSpacingDecoration;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import permissions.dispatcher.PermissionRequest;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PostAdapter.PostClickListener so that taps on grid cells arrive at onPostClick.
 */
public class ProfileFragment extends Fragment implements PostAdapter.PostClickListener{
    private FragmentActivity activity;
    private View followerLayout, followingLayout, navigationLayout;
    private TextView followerCountView, followingCountView, userNameView, postedCountView, noPostsView, followerNameView, followingNameView, postedNameView;
    private RecyclerView postList;
    private Button followButton;
    private ImageView avatarView, settingsButton;

    /**
     * Started in loadPosts and hidden when a post-load callback returns.
     */
    private LoadingOverlay loadingHelper;
    /**
     * Container that receives the avatar viewer, follow lists, edit screen and post detail. It
     * must be set before any of these can open.
     */
    private int containerId;
    /**
     * Container used for the register screen and post creation, and also passed to the follow
     * lists and the post detail.
     */
    private int secondaryContainerId;
    /**
     * Set directly through setUser or filled in by the UserRepository observer in onCreateView.
     * bindListeners and every count and follow method read it, so they need it to be non-null.
     */
    private User user;
    private String userIdToLoad;
    /**
     * Replaced with a new list on each loadPosts. It is null before the first load, which addPost
     * checks for.
     */
    private List<Post> posts;
    private PostAdapter postAdapter;
    private PostManager postLoader;
    /**
     * Cleared while a follow or unfollow request is in flight, so repeated taps return early. Each
     * request's completion callback sets it back to true.
     */
    private boolean followEnabled = true;
    /**
     * Set to true when the post detail reports changed data. Nothing here resets it, and
     * handleBackPress returns it.
     */
    private boolean changed;
    /**
     * Removes the content padding, and is passed to the follow lists and to the post detail as its
     * compact mode.
     */
    private boolean fullScreen;
    private boolean hideBackButton;
    private BackListener backListener;
    /**
     * Kept so handleBackPress can send back presses to the last detail or follow list this
     * fragment opened.
     */
    private SocialFeedFragment postDetailFragment;
    private SocialUserListFragment followListFragment;
    /**
     * Handed to the register screen when a signed-out viewer taps follow. After a successful login
     * the follow button is re-evaluated against the newly known current user, and on MainActivity
     * the leaderboard is closed and the feeds are refreshed.
     */
    private SocialRegisterFragment.LoginListener followRequestListener = new SocialRegisterFragment.LoginListener() {
        @Override
        public void onLoginFailed() {

        }

        @Override
        public void onLoginSucceeded() {
            updateFollowState();

            if (activity instanceof MainActivity){
                ((MainActivity) activity).closeLeaderBoard();
                ((MainActivity) activity).refreshFeeds();
            }
        }
    };
    /**
     * Receives the picked image in onActivityResult and starts post creation from its callback.
     */
    private GalleryPicker postCreator;

    /**
     * Created lazily on first use. Only the author-query branch of loadPosts uses this instance;
     * the other branch creates its own PostManager.
     */
    public PostManager getPostLoader(){
        if(postLoader == null){
            postLoader = new PostManager();
        }
        return postLoader;
    }

    /**
     * Closes at most one overlay per press, checking them in a fixed order: edit, follow list,
     * post detail, fullscreen image, register, and then the post dialog. Only when none of these
     * is visible does the press go to backListener. The return value lets the host know whether
     * post data changed while this profile was open.
     */
    public boolean handleBackPress(){
        FullscreenImageFragment fullscreen = FragmentHelper.getFullScreenSocialFragment(activity);
        ProfileEditFragment editFragment = FragmentHelper.getProfileEditingFragment(activity);
        SocialRegisterFragment registerFragment = FragmentHelper.getRegisterFragment(activity);
        PostDialogFragment postDialogFragment = FragmentHelper.getPostFragment(activity);
        if(editFragment != null && editFragment.isVisible()){
            editFragment.closeFragment();
        }
        else if(followListFragment != null && followListFragment.isVisible()){
            // The follow list may handle the press itself. When it returns true, the three counts
            // are re-read from user.
            if(followListFragment.handleBackPressed()){
                refreshCounts();
            }
        }
        else if(postDetailFragment != null && postDetailFragment.isVisible()){
            postDetailFragment.handleBackPressed();
        }
        else if(fullscreen != null && fullscreen.isVisible()){
            fullscreen.closeFragment();
        }
        else if(registerFragment != null && registerFragment.isVisible()){
            registerFragment.onBackPressed();
        }
        else if(postDialogFragment != null && postDialogFragment.isVisible()){
            postDialogFragment.confirmDiscard();
        }
        else{
            if (backListener != null){
                backListener.onBack();
            }
        }
        return changed;
    }

    private void setupPostList(){
        float padding = getResources()
                .getDimension(R.dimen.profile_adapter_item);

        // Three columns with four gaps of padding between and around them. For example, with a
        // width of 1080px and padding of 12px, the column width is (1080 - 48) / 3 = 344px, used
        // as both width and height so the cells are square.
        float columnWidth = (getResources().getDisplayMetrics().widthPixels - padding*4) / 3;

        // Starts with an empty list; loadPosts fills it later through setPosts.
        postAdapter = new PostAdapter(new ArrayList<Post>(), activity, R.layout.item_profile_social);
        postAdapter.setWidth(columnWidth);
        postAdapter.setHeight(columnWidth);
        postAdapter.setListener(this);
        postAdapter.setShowSocialActions(true);

        postList.setHasFixedSize(true);
        // Three columns with 2dp spacing, with the edge flag set to true.
        postList.addItemDecoration(new GridSpacingDecoration(3, ImageUtils.dpToPx(activity, 2), true));
        postList.setLayoutManager(new WrapContentGridLayoutManager(activity, 3));

        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turns off the cross-fade for changed items, so updates redraw in place.
        itemAnimator.setSupportsChangeAnimations(false);
        postList.setItemAnimator(itemAnimator);
        postList.setAdapter(postAdapter);
    }

    public void refreshCounts(){
        // Concatenating with "" turns each count into text. TextView.setText(int) would instead
        // treat the number as a string resource id.
        followingCountView.setText("" + user.followingList.size());
        followerCountView.setText("" + user.followerList.size());
        postedCountView.setText("" + user.postCount);

        // Refreshing the counts also re-evaluates the follow button and settings visibility,
        // because those depend on the same user.
        updateFollowState();
    }

    /**
     * Clears posts and hides the grid behind the loading overlay until a callback arrives. The
     * branch depends on whether the user's stored post id list agrees with postCount.
     */
    private void loadPosts(){
        posts = new ArrayList<>();
        loadingHelper.startAnimation();
        postList.setVisibility(View.INVISIBLE);

        // If the stored ids and the count disagree, for example 3 ids against a postCount of 5,
        // the posts are queried by author and both stored values are rewritten from the result. A
        // later load then finds the sizes equal and takes the else branch.
        if (user.postIdList.size() != user.postCount){
            getPostLoader().loadPostsByAuthor(user, new PostManager.PostListCallback() {
                @Override
                public void onPostsLoaded(List<Post> postList) {
                    // The load finishes asynchronously. If the fragment is no longer attached, the
                    // callback stops before touching views or resources; getResources in
                    // refreshCounts would fail when detached.
                    if (!isAdded()){
                        return;
                    }

                    loadingHelper.hide();
                    if (postList != null){
                        Collections.sort(postList, new Comparator<Post>() {
                            @Override
                            public int compare(Post o1, Post o2) {
                                // Sorts by dateTime in ascending order. For example, with o1 = 5
                                // and o2 = 9 the inner expression gives 1, and multiplying by -1
                                // gives -1, so the older post comes first.
                                return (o1.dateTime > o2.dateTime ? -1 : (o1.dateTime < o2.dateTime ? 1 : 0)) * -1;
                            }
                        });

                        posts.addAll(postList);
                        postAdapter.setPosts(posts);

                        // Need to update post count
                        if (user.postCount != posts.size()){
                            user.postCount = posts.size();
                            UserRepository.updatePostCount(user.userId, user.postCount);
                            refreshCounts();
                        }

                        // Rebuilds the stored id list as a map of postId to true, with duplicate
                        // ids collapsing into one key. With zero posts it is not written, so the
                        // stored list stays as it was.
                        if (posts.size() > 0){
                            Map<String, Object> postIdList = new HashMap<String, Object>();
                            for (Post post : posts){
                                postIdList.put(post.postId, true);
                            }
                            UserRepository.updatePostIdList(user.userId, postIdList);
                        }
                    }

                    updateEmptyState();
                }
            });

            // Recorded only when the author-query branch is taken.
            ScreenAnalytics.trackScreenExit(activity, "Profile-OldLoadList");
        }
        else{
            new PostManager().loadUserPosts(user, new PostManager.PostListCallback() {
                @Override
                public void onPostsLoaded(List<Post> postList) {
                    if (!isAdded()){
                        return;
                    }

                    loadingHelper.hide();
                    if (postList != null){
                        Collections.sort(postList, new Comparator<Post>() {
                            @Override
                            public int compare(Post o1, Post o2) {
                                return (o1.dateTime > o2.dateTime ? -1 : (o1.dateTime < o2.dateTime ? 1 : 0)) * -1;
                            }
                        });

                        posts.addAll(postList);
                        postAdapter.setPosts(posts);
                    }
                    else{
                        // A null result becomes an empty list, so the grid and the empty message
                        // still update.
                        posts = new ArrayList<>();
                        postAdapter.setPosts(posts);
                    }

                    updateEmptyState();
                }
            });
        }
    }

    /**
     * Needs a non-null user. It may run more than once, because each update from the user observer
     * in onCreateView calls it again, which resets the click listeners and reloads the posts.
     */
    private void bindListeners() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user != null && !TextUtils.isEmpty(user.avatarUrl)){
                    FragmentHelper.showFullScreenSocialFragment(activity, containerId, user.avatarUrl);
                    ScreenAnalytics.trackScreenExit(activity, "Profile-Avatar");
                }
            }
        });

        bindUserInfo();
        loadPosts();

        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list opens nothing. Otherwise the follower ids are shown in a list
                // fragment, kept so back presses can reach it.
                if(user.followerList.size() > 0){
                    followListFragment = FragmentHelper.showSocialListFragment(activity, containerId, secondaryContainerId,
                            user.followerList, null, fullScreen);
                    ScreenAnalytics.trackScreenExit(activity, "Profile-Follower");
                }
            }
        });

        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user.followingList.size() > 0){
                    followListFragment = FragmentHelper.showSocialListFragment(activity, containerId, secondaryContainerId,
                            user.followingList, null, fullScreen);
                    ScreenAnalytics.trackScreenExit(activity, "Profile-Following");
                }
            }
        });

        // Counts for posts, followers and following
        refreshCounts();

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(activity, settingsButton);
                popupMenu.getMenuInflater().inflate(R.menu.profile_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Logging out signs out of Firebase. On MainActivity it also detaches the
                        // user listener and resets tabs, the overlay, the badge and the
                        // leaderboard before leaving the profile through backListener.
                        if(item.getItemId() == R.id.menu_profile_logout){
                            FirebaseAuth.getInstance().signOut();
                            if (activity instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) activity;
                                mainActivity.removeUserListener();
                                // currentUser is cleared in both branches, so later checks treat
                                // the viewer as signed out.
                                RemoteConfig.currentUser = null;
                                mainActivity.showHomeTab();
                                mainActivity.closeFeedOverlay();
                                mainActivity.hideFeedBadge();
                                mainActivity.closeLeaderBoard();

                                if (backListener != null) {
                                    backListener.onBack();
                                }
                            } else {
                                RemoteConfig.currentUser = null;
                            }

                            ScreenAnalytics.trackScreenExit(activity, "Profile-Logout");
                        }
                        else if(item.getItemId() == R.id.menu_profile_edit){
                            // The name and avatar are rebound only when the edit screen reports a
                            // save.
                            FragmentHelper.showProfileEditingFragment(activity, containerId, new ProfileEditFragment.OnProfileResultListener() {
                                @Override
                                public void onProfileResult(boolean isSaved) {
                                    if(isSaved){
                                        bindUserInfo();
                                        ScreenAnalytics.trackScreenExit(activity, "Profile-DoneEdit");
                                    }
                                }
                            });
                            ScreenAnalytics.trackScreenExit(activity, "Profile-Edit");
                        }

                        // Returns true for every item, marking the click as handled even for ids
                        // not matched above.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in viewer toggles the follow state; a signed-out viewer is sent to the
                // register screen with followRequestListener.
                if(RemoteConfig.currentUser != null) {
                    boolean following = false;
                    if (user != null) {
                        if (!followEnabled){
                            return;
                        }

                        // Locks the button until the repository callback below sets followEnabled
                        // back to true.
                        followEnabled = false;

                        // The action depends on whether the current user's id already counts as a
                        // follower of the shown user. If it does, this tap unfollows; otherwise it
                        // follows.
                        if (user.isFollowedByUser(RemoteConfig.currentUser.userId)
                                ){
                            UserRepository.unfollow(user, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                                @Override
                                public void onComplete(boolean success) {
                                    followEnabled = true;
                                    if (activity != null && activity instanceof MainActivity) {
                                        ((MainActivity) activity).updateFeedFollowers(user.userId, RemoteConfig.currentUser.userId, false);
                                        ((MainActivity) activity).closeLeaderBoard();
                                    }
                                }
                            });

                            ScreenAnalytics.trackScreenExit(activity, "Profile-UnFollowOther");
                        } else {
                            UserRepository.followUser(user, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                                @Override
                                public void onComplete(boolean success) {
                                    followEnabled = true;
                                    if (activity != null && activity instanceof MainActivity) {
                                        ((MainActivity) activity).updateFeedFollowers(user.userId, RemoteConfig.currentUser.userId, true);
                                        ((MainActivity) activity).closeLeaderBoard();
                                    }
                                }
                            });

                            following = true;
                            ScreenAnalytics.trackScreenExit(activity, "Profile-FollowOther");
                        }

                        // The label changes right away, before the repository callback. A failed
                        // request leaves it showing the new state.
                        updateFollowButton(following);
                        refreshCounts();
                    }
                    else{
                        Toast.makeText(activity, "Cannot follow", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    FragmentHelper.showRegisterFragment(getActivity(), followRequestListener, secondaryContainerId);
                }
            }
        });

        navigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 2608 must match the check in onActivityResult, or the picked
                // image will be ignored.
                StoragePermissionHelper.pickImageWithPermission(ProfileFragment.this, 2608);
            }
        });
    }

    /**
     * Shows the grid when the adapter has items and the "no posts" text otherwise. INVISIBLE keeps
     * the grid's space in the layout. The adapter is notified in both cases.
     */
    private void updateEmptyState(){
        if(postAdapter != null){
            if(postAdapter.getItemCount() > 0){
                postList.setVisibility(View.VISIBLE);
                noPostsView.setVisibility(View.GONE);
            }
            else{
                noPostsView.setVisibility(View.VISIBLE);
                postList.setVisibility(View.INVISIBLE);
            }
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On the viewer's own profile, the settings and post-creation controls are shown in place of
     * the follow button.
     */
    private void updateFollowState(){
        if(RemoteConfig.currentUser != null && RemoteConfig.currentUser.userId.equals(user.userId)){
            // me
            followButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);
            navigationLayout.setVisibility(View.VISIBLE);
        }
        else{
            settingsButton.setVisibility(View.GONE);
            // On other users' profiles, top padding is added to the three label views.
            int padding = (int) getResources().getDimension(R.dimen.padding_profile_navigation_text);
            followerNameView.setPadding(0, padding, 0, 0);
            followingNameView.setPadding(0, padding, 0, 0);
            postedNameView.setPadding(0, padding, 0, 0);
            // With no signed-in user, the follow button is still shown but keeps whatever label it
            // already had. Tapping it then leads to registration.
            if(RemoteConfig.currentUser != null){
                if(user.isFollowedByUser(RemoteConfig.currentUser.userId)){
                    updateFollowButton(true);
                }
                else{
                    updateFollowButton(false);
                }
            }
            navigationLayout.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateFollowButton(boolean following){
        if (following){
            followButton.setText(getResources().getString(R.string.following));
        }
        else{
            followButton.setText(getResources().getString(R.string.follow));
        }
    }

    /**
     * Sets the display name and loads the avatar with Picasso, scaled to fit the view. The same
     * drawable is used as the placeholder and as the error image. A null or empty URL skips
     * loading, so the image view keeps its current content.
     */
    private void bindUserInfo() {
        // Bind user name
        userNameView.setText(user.getDisplayName());
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Bind user avatar url
        String avatarUrl = user.avatarUrl;
        if (avatarUrl != null && !avatarUrl.equals("")) {
            RequestCreator requestCreator =
                    Picasso.with(getActivity())
                            .load(user.avatarUrl);
            requestCreator.placeholder(R.drawable.ic_avatar_user_2);
            requestCreator.error(R.drawable.ic_avatar_user_2);
            requestCreator.fit();
            requestCreator.into(avatarView);
        }
    }

    public void setContainerId(int containerId){
        this.containerId = containerId;
    }

    public void setSecondaryContainerId(int secondaryContainerId)
    {
        this.secondaryContainerId = secondaryContainerId;
    }

    /**
     * refreshCounts runs first and needs user set. position must be between 0 and the current
     * size, or List.add throws. Before the first loadPosts, posts is null and only the counts
     * change.
     */
    public void addPost(Post post, int position){
        refreshCounts();

        if(posts != null){
            posts.add(position, post);
            updateEmptyState();
        }
    }

    public void setFullScreen(boolean fullScreen){
        this.fullScreen = fullScreen;
    }

    public void setMenuBackHidden(boolean hidden){
        hideBackButton = hidden;
    }

    /**
     * With no backListener, the button removes this fragment through its own transaction.
     */
    private void setupBackButton(View contentView){
        ImageButton backButton = (ImageButton)contentView.findViewById(R.id.menu_back);

        if (hideBackButton){
            backButton.setVisibility(View.GONE);
        }
        else{
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null){
                        backListener.onBack();
                    }
                    else{
                        // Fallback when no backListener is set: the fragment removes itself.
                        FragmentTransaction transaction = activity
                                .getSupportFragmentManager().beginTransaction();
                        transaction.remove(ProfileFragment.this);
                        transaction.commit();
                    }
                }
            });
        }
    }

    /**
     * Either a ready User or an id to fetch; onCreateView fetches the id only when user is null.
     * Like the other setters, it must be called before the view is created.
     */
    public void setUser(User user, String userId){
        this.user = user;
        userIdToLoad = userId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Cached here; click handlers and async callbacks later use this reference.
        activity = getActivity();

        userNameView = (TextView) contentView.findViewById(R.id.txt_profile_user_name);
        avatarView = (ImageView) contentView.findViewById(R.id.imv_profile_avatar);
        postedCountView = (TextView) contentView.findViewById(R.id.txt_profile_posted);
        postList = (RecyclerView) contentView.findViewById(R.id.rcv_profile_list_post);
        followerCountView = (TextView) contentView.findViewById(R.id.txt_profile_follower);
        followingCountView = (TextView) contentView.findViewById(R.id.txt_profile_following);
        settingsButton = (ImageView) contentView.findViewById(R.id.imb_profile_setting);
        followButton = (Button)contentView.findViewById(R.id.btn_profile_follow);
        followerLayout = contentView.findViewById(R.id.ll_profile_follower);
        followingLayout = contentView.findViewById(R.id.ll_profile_following);
        navigationLayout = contentView.findViewById(R.id.rlt_profile_btn_navigation);
        TextView navigationTextView = (TextView) contentView.findViewById(R.id.txt_profile_btn_navigation);
        followerNameView = (TextView) contentView.findViewById(R.id.txt_profile_follower_name);
        followingNameView = (TextView) contentView.findViewById(R.id.txt_profile_following_name);
        postedNameView = (TextView) contentView.findViewById(R.id.txt_profile_posted_name);
        noPostsView = (TextView) contentView.findViewById(R.id.txt_profile_no_post);

        RelativeLayout loading = (RelativeLayout) contentView.findViewById(R.id.rlt_profile_loading);
        loadingHelper = new LoadingOverlay();
        loadingHelper.show(activity, loading, -1);

        if(fullScreen){
            contentView.setPadding(0, 0, 0, 0);
        }

        // The post list must be set up before bindListeners, because loadPosts writes into
        // postAdapter.
        setupBackButton(contentView);
        setupPostCreation();
        setupPostList();

        // With no user and no id, nothing is bound and no click handlers are set.
        if (user == null){
            if (!TextUtils.isEmpty(userIdToLoad)){
                UserRepository.observeUser(userIdToLoad, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null){
                            User loadedUser = dataSnapshot.getValue(User.class);
                            // Each change to the observed user replaces user and rebinds
                            // everything, but only while the fragment is attached.
                            if (loadedUser != null && isAdded()){
                                user = loadedUser;
                                bindListeners();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        }
        else{
            bindListeners();
        }

        return contentView;
    }

    private void setupPostCreation(){
        postCreator = new GalleryPicker(activity);
        postCreator.setCallback(new GalleryPicker.ImagePickerCallback() {
            @Override
            public void onImagePicked() {
                // Opens post creation for the picked image. On save, the user object returned by
                // the dialog replaces the local one.
                ImageUtils.showPostAfterSignIn(activity, postCreator.imagePath, secondaryContainerId, secondaryContainerId, null, "PostInProfile", new PostDialogFragment.OnPostSavedListener() {
                    @Override
                    public void onPostSaved(User newUser) {
                        // A null newUser keeps the existing user, so refreshCounts below still has
                        // data to read.
                        if (newUser != null){
                            user = newUser;
                        }

                        if (activity != null && activity instanceof MainActivity){
                            ((MainActivity) activity).sendPendingShare();
                        }
                        refreshCounts();
                    }
                });
                ScreenAnalytics.trackScreenExit(activity, "Profile-CreatePost");
            }
        });
    }

    /**
     * Opens the system chooser for any image type. If no app can handle the request, a toast
     * appears instead of a crash.
     */
    public void pickImage(int requestCode){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(activity, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by StoragePermissionHelper when the rationale should be shown before asking for the
     * permission.
     */
    public void showPermissionRationale(PermissionRequest callback) {
        showPermissionDialog(callback);
    }

    /**
     * The dialog cannot be dismissed without a choice. Positive calls proceed, which asks for the
     * permission again; negative calls cancel.
     */
    private void showPermissionDialog (final PermissionRequest callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.positive_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.proceed();
            }
        });
        builder.setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.cancel();
            }
        });
        builder.setTitle(R.string.permission_education_title);
        builder.setCancelable(false);
        builder.setMessage(R.string.permission_education_message);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the pick request is passed to postCreator. Cancelled picks
        // and other codes are ignored here.
        if(requestCode == 2608 && resultCode == Activity.RESULT_OK){
            postCreator.handleResult(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Lets StoragePermissionHelper run the pending image pick once the permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionHelper.onPermissionResult(ProfileFragment.this, requestCode, grantResults);
    }

    public void setBackListener(BackListener listener){
        backListener = listener;
    }

    /**
     * Opens a feed of this profile's posts, starting at the tapped position, in containerId. It
     * uses the same posts list the grid was built from.
     */
    @Override
    public void onPostClick(Post post, int position) {
        // Opens this user's posts at the clicked position

        SocialFeedFragment.FeedCallback callback = new SocialFeedFragment.FeedCallback() {
            @Override
            public void onRefreshRequested(boolean dataChanged) {
                // The detail fragment is removed first. Then, if data changed, counts and posts
                // are reloaded and changed is recorded for handleBackPress.
                if(postDetailFragment != null){
                    FragmentTransaction fragmentTransaction = activity
                            .getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(postDetailFragment);
                    fragmentTransaction.commit();
                }

                if(dataChanged){
                    // On the viewer's own profile, the current user object replaces user so the
                    // counts reflect the latest state.
                    if(user != null
                            && RemoteConfig.currentUser != null
                            && user.userId.equals(RemoteConfig.currentUser.userId)){
                        user = RemoteConfig.currentUser;
                    }

                    refreshCounts();
                    loadPosts();

                    changed = true;

                    if(activity != null && activity instanceof MainActivity) {
                        ((MainActivity) activity).refreshFeeds();
                    }
                }
            }

            @Override
            public void onPostsUpdated(List<Post> posts) {

            }
        };

        postDetailFragment = SocialFeedFragment.newInstance(user.userId, true, position);
        postDetailFragment.setPosts(posts);
        postDetailFragment.setParentContainerId(containerId);
        postDetailFragment.setShowNotificationBadge(false);
        postDetailFragment.setFeedType(2);
        postDetailFragment.setSecondaryContainerId(secondaryContainerId);
        postDetailFragment.setShowSocialActions(true);
        postDetailFragment.setCallback(callback);
        postDetailFragment.setCompactMode(fullScreen);
        postDetailFragment.setShowBackButton(true);
        postDetailFragment.setTitle(user.getDisplayName());

        FragmentHelper.replaceFeedFragment(activity, containerId, postDetailFragment);

        ScreenAnalytics.trackScreenExit(activity, "Profile-SeePost");
    }

    /**
     * Implemented by the host to leave the profile. It is used by the back button, by logout and
     * by handleBackPress when no overlay is open.
     */
    public interface BackListener{
        void onBack();
    }
}
