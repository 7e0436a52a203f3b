/*
 * A scrollable social feed of posts with native ads mixed in, run in one of several modes that the
 * host chooses through setters before the view is created. onCreateView picks a first load from
 * feedType, and every result passes through displayPosts, which sorts the posts into feedItems.
 * drainPendingItems then fetches ads one at a time, places them at slots from computeAdPosition
 * and builds the adapter in finishLoadingPosts. Scrolling near the bottom calls fetchNextPage,
 * whose pages are appended to the same feedItems, and loadNextAd keeps filling ad slots behind
 * them. Taps on rows come back through PostFeedAdapter.PostActionListener and open child
 * fragments, which handleBackPressed closes in a fixed order.
 */
package com.fennolor.art.studio.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.ads.NativeAdLoadCallback;
import com.fennolor.art.studio.adapter2.HashTagCategoryAdapter;
import com.fennolor.art.studio.adapter2.PostFeedAdapter;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.AppUtils;
import com.fennolor.art.studio.helper.HashTagRepository;
import com.fennolor.art.studio.helper.NotificationHelper;
import com.fennolor.art.studio.helper.PostManager;
import com.fennolor.art.studio.helper.UserRepository;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.HashTagCategory;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.widget.WrapContentLinearLayoutManager;
import com.fennolor.art.studio.utils.DialogHelper;
import com.fennolor.art.studio.utils.Logger;
import com.fennolor.art.studio.widget.DividerDecoration;
import com.fennolor.art.studio.widget.GridSpacingDecoration2;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the listener for both the post rows and the hash tag category strip, so adapter
 * callbacks land here and change the shared list, paging and ad state held in the fields below.
 */
public class SocialFeedFragment extends Fragment implements PostFeedAdapter.PostActionListener, HashTagCategoryAdapter.HashTagCategoryListener {
    /**
     * Bundle keys written by newInstance; onCreateView reads the header flag and the scroll
     * position back from the arguments.
     */
    private static final String ARG_AUTHOR = "author_id";
    private static final String ARG_SHOW_HEADER = "show_header";
    private static final String ARG_POSITION = "position";

    private RecyclerView mainRecyclerView;
    private RecyclerView categoryRecyclerView;
    private View noDataView;
    private LottieAnimationView loadingAnimation;
    private TextView headerText;
    private ShimmerFrameLayout shimmerLayout;
    private View feedListContainer;
    private PostFeedAdapter postAdapter;
    private View notificationBadgeView;
    private TextView notificationBadgeText;
    /**
     * Two overlay buttons over the list; activeLikeButton points at whichever one
     * playLikeAnimation should show for the current category.
     */
    private ShineButton hahaButton, likeButton;
    private ShineButton activeLikeButton;
    /**
     * Counts like animations since the last flashing one; playLikeAnimation turns flashing on and
     * restarts the count once it reaches 4.
     */
    private int likeAnimationCount;
    private HashTagCategory selectedCategory;
    /**
     * Map returned by HashTagRepository for category mode, fed back through AppUtils.fillTags and
     * the next loadHashTagPosts call to get the following batch; null until the first category
     * batch arrives.
     */
    private Map<String, String> pagingCursor;
    /**
     * Holds Post objects, ad objects and, in category mode, the selected category's tag list at
     * index 0. The adapter is built over this same list, so reassigning it (resetFeed,
     * resetAndReload) leaves any old adapter on the old list until setupRecyclerView runs again.
     */
    private List<Object> feedItems = new ArrayList<>();
    private boolean scrollListenerAdded;
    private WrapContentLinearLayoutManager postLayoutManager;
    private List<String> likeTags, commentTags;
    private DividerDecoration dividerDecoration;
    /**
     * Each flag is false while a like or follow request is in flight and is set back in that
     * request's onComplete, so taps made in between are dropped.
     */
    private boolean canLike = true, canFollow = true;
    private android.support.v4.app.FragmentActivity activity;
    /**
     * Paging cursor for the main and single-tag feeds: the postId of the first element of the
     * latest page as the loader returned it, taken before sorting.
     */
    private String lastPostId;
    private int commentedPosition;
    private ProfileFragment profileFragment;
    private boolean decorationAdded;
    /**
     * Adapter position that setupRecyclerView scrolls to on the first build; shiftPinnedIndex
     * moves it down whenever an item is inserted at or before it.
     */
    private int pinnedIndex;
    private int selectedCategoryIndex = 0; // default first category
    /**
     * Last page handed to displayPosts; finishLoadingPosts uses its size to detect the end and
     * passes it to callback.onPostsUpdated.
     */
    private List<Post> fetchedPosts;

    private AdLoader adLoader;
    /**
     * Once true, onScrolled never asks for another page.
     */
    private boolean reachedEnd;
    /**
     * Ads in load order; the ad at index i belongs at slot computeAdPosition(i), whether or not it
     * has been placed yet.
     */
    private List<Object> pendingAds;
    /**
     * Number of ads inserted into feedItems so far; loadNextAd subtracts it from the list size to
     * count posts.
     */
    private int insertedAdCount;
    /**
     * True from fetchNextPage until a page result is handled, which keeps onScrolled from sending
     * a second request.
     */
    private boolean isLoading;
    private long startTime;
    /**
     * One-based ad count at which the background chain in loadNextAd resumes; insertPendingAds
     * starts from index nextAdIndex - 1.
     */
    private int nextAdIndex;
    /**
     * True while a loadNextAd chain is running, so a page arriving meanwhile does not start
     * another chain.
     */
    private boolean isLoadingMore;

    private boolean showBackButton;
    private boolean compactMode;
    private String hashTag;
    /**
     * Container ids handed to FragmentHelper for the child fragments this feed opens.
     */
    private int parentContainerId, secondaryContainerId;
    private boolean showNotificationBadge;
    /**
     * Position in the selected category's tag list returned by AppUtils.fillTags and passed back
     * on the next call; set to 0 whenever a category load starts.
     */
    private int pageOffset;
    private String singlePostId;
    private boolean showSocialActions;
    private boolean hashTagEnabled;
    // 0 main feed, 1 single post, 2 preset posts, 3 hash tag, 4 hash tag category
    private int feedType;
    private String pinnedPostId;
    private NotificationFragment notificationFragment;
    private FeedCallback callback;
    private String title = "Feeds";
    private SocialUserListFragment likeListFragment;
    private List<Post> cachedPosts;
    private SocialFeedFragment hashTagFeedFragment;
    private CommentFragment commentFragment;
    /**
     * Set after a delete or follow and passed to FeedCallback.onRefreshRequested when the fragment
     * asks to be closed.
     */
    private boolean needsRefresh;
    /**
     * When true, sortAndAddPosts ranks by not-funny count before date and the adapter shows the
     * haha reaction; set by updateLikeButtonForCategory and cleared by resetLikeButton.
     */
    private boolean funnySortEnabled;
    private HashTagRepository hashTagLoader;
    private PostManager postService;

    /**
     * Ad state is created in the constructor so that it exists before any view or load; resets
     * later replace pendingAds but keep the same AdLoader.
     */
    public SocialFeedFragment() {
        pendingAds = new ArrayList<>();
        adLoader = new AdLoader();
    }

    @Override
    public void onPause() {
        // The shimmer runs only while the placeholder is showing; onResume restarts it under the
        // same check.
        if (shimmerLayout.getVisibility() == View.VISIBLE) {
            shimmerLayout.stopShimmer();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shimmerLayout.getVisibility() == View.VISIBLE) {
            shimmerLayout.startShimmer();
        }
    }

    /**
     * Asks the host to close this feed, passing whether posts were changed here.
     */
    public void notifyCallback(){
        if(callback!=null){
            callback.onRefreshRequested(needsRefresh);
        }
    }
    /**
     * Offers the back press to the first visible child fragment, checked in a fixed order from
     * comment view to hash tag feed; if none is visible, the host is asked to close this feed. It
     * always returns true, so the caller treats every back press as handled here.
     */
    public boolean handleBackPressed() {
        FullscreenImageFragment fullscreenFragment =
                FragmentHelper.getFullScreenSocialFragment(activity);
        SocialRegisterFragment regFragment = FragmentHelper.getRegisterFragment(activity);

        if (commentFragment != null && commentFragment.isVisible()) {
            boolean commentAdded = commentFragment.closeFragment();
            // The comment fragment reports whether a comment was added; only then is the row at
            // commentedPosition, saved in onCommentClicked, redrawn.
            if (commentAdded) {
                notifyItemChanged(commentedPosition);
            }
        } else if (profileFragment != null && profileFragment.isVisible()) {
            profileFragment.handleBackPress();
        } else if (likeListFragment != null && likeListFragment.isVisible()) {
            likeListFragment.handleBackPressed();
        } else if (fullscreenFragment != null && fullscreenFragment.isVisible()) {
            fullscreenFragment.closeFragment();
        } else if (regFragment != null && regFragment.isVisible()) {
            regFragment.onBackPressed();
        } else if (notificationFragment != null && notificationFragment.isVisible()) {
            notificationFragment.onBackPressed();
            // Recounts unseen notifications so that the badge matches the user's list after the
            // notification view closes.
            updateNotificationBadge();
        } else if (hashTagFeedFragment != null && hashTagFeedFragment.isVisible()) {
            hashTagFeedFragment.handleBackPressed();
        } else {
            if(callback!=null){
                callback.onRefreshRequested(needsRefresh);
            }
        }
        return true;
    }

    /**
     * Restarts the main feed from its first page: clears the cursor, the end flag and all ad
     * state, shows the shimmer placeholder, restores the default title and normal like button,
     * then calls loadPosts. feedType is not changed here; resetAndReload sets it to 0 before
     * calling.
     */
    public void resetFeed() {
        isLoading = false;
        reachedEnd = false;
        lastPostId = null;
        feedItems = new ArrayList<>();
        pendingAds = new ArrayList<>();
        insertedAdCount = 0;
        feedListContainer.setVisibility(View.INVISIBLE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        setTitle(getString(R.string.feeds));
        updateHeaderTitle();
        updateNotificationBadge();
        hideNoData();
        resetLikeButton();
        loadPosts();
    }

    public void updateHeaderTitle() {
        // An empty title leaves whatever text the header already shows.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        headerText.setText(title);

    }

    public void refreshAdapter() {
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts unseen notifications of RemoteConfig.currentUser and sizes the badge by digit count:
     * 1 to 9 use the big text size, 10 to 99 the normal size, and above 99 the text reads "99+" in
     * the small size. A count of 0, or no user, hides the text. For example, 7 unseen shows "7"
     * large and 150 shows "99+".
     */
    public void updateNotificationBadge() {

        if (showNotificationBadge) {
            if (notificationBadgeText == null) {
                return;
            }
            User user = RemoteConfig.currentUser;
            int count = 0;
            if (user != null) {
                for (Notification n : user.notificationsList) {
                    if (!n.seen) {
                        ++count;
                    }
                }
            }

            if (count > 0 && count < 10) {
                notificationBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        this.getResources().getDimension(R.dimen.badge_text_size_big));
                notificationBadgeText.setText(count + "");
                notificationBadgeText.setVisibility(View.VISIBLE);
            } else if (count >= 10 && count <= 99) {
                notificationBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        this.getResources().getDimension(R.dimen.badge_text_size_normal));
                notificationBadgeText.setText(count + "");
                notificationBadgeText.setVisibility(View.VISIBLE);
            } else if (count > 99) {
                notificationBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        this.getResources().getDimension(R.dimen.badge_text_size_small));
                notificationBadgeText.setText("99+");
                notificationBadgeText.setVisibility(View.VISIBLE);
            } else {
                notificationBadgeText.setVisibility(View.GONE);
            }
        } else {
            // With the badge disabled, the whole badge view is hidden, not just its text.
            if (notificationBadgeView != null) {
                notificationBadgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when the tag appears in a category whose name is exactly "Funny"; a
     * missing config or category list gives false.
     */
    private boolean isFunnyHashTag(String tag) {
        if (RemoteConfig.config != null) {
            if (RemoteConfig.config.hashTagCategory != null) {
                for (HashTagCategory category : RemoteConfig.config.hashTagCategory) {
                    if (category.name.equals("Funny")) {
                        for (String candidate : category.hashTagList) {
                            if (candidate.equals(tag)) return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Appends the milliseconds since onCreateView to the message.
     */
    private void logElapsed(String message) {
        long elapsed = System.currentTimeMillis() - startTime;
        Logger.log(message + elapsed);
    }

    /**
     * Loads one batch of posts for the selected category. AppUtils.fillTags fills a map of tags
     * starting at pageOffset and returns the new offset. No category, no tags or an empty map ends
     * in the empty state through displayPosts(null).
     */
    private void loadHashTagPosts(boolean showSingle) {
        if (selectedCategory == null || selectedCategory.hashTagList.size() <= 0) {
            setupCategoryList(false);
            displayPosts(null);
            return;
        }
        final int step = RemoteConfig.getFeedPagingLength();
        Map<String, String> hashTagPosition = new HashMap<>();
        pageOffset = AppUtils.fillTags(showSingle, selectedCategory, hashTagPosition, step, pageOffset);
        if (hashTagPosition.size() <= 0) {
            setupCategoryList(false);
            displayPosts(null);
            return;
        }
        hashTagLoader = new HashTagRepository();
        hashTagLoader.loadHashTagPosts(hashTagPosition, step, new HashTagRepository.HashTagMapCallback() {
            @Override
            public void onLoaded(Map<String, String> map, List<Post> posts) {
                // isAdded() is checked so a callback arriving after the fragment has been detached
                // touches no views.
                if (isAdded()) {
                    // An empty batch calls this method again with showSingle false, so it keeps
                    // stepping through the category's tags until a batch has posts or fillTags
                    // returns no more tags.
                    if (posts == null || posts.size() <= 0) {
                        loadHashTagPosts(false);
                    } else {
                        pagingCursor = map;
                        setupCategoryList(false);
                        displayPosts(posts);
                    }
                }
            }
        });
    }

    /**
     * Builds the horizontal category strip from RemoteConfig, or hides it when there is no config,
     * no category, or hash tags are turned off. With firstTime, the first category of type 0 is
     * selected; if there is none, the selection stays as it was. Otherwise selectedCategoryIndex
     * is marked again.
     */
    private void setupCategoryList(boolean firstTime) {
        if (RemoteConfig.config == null || RemoteConfig.config.hashTagCategory.size() <= 0 || !hashTagEnabled) {
            categoryRecyclerView.setVisibility(View.GONE);
            return;
        }
        // auto select default category
        if (firstTime) {
            for (int i = 0; i < RemoteConfig.config.hashTagCategory.size(); i++) {
                HashTagCategory category = RemoteConfig.config.hashTagCategory.get(i);
                if (category.type == 0) {
                    selectedCategoryIndex = i;
                    selectCategory(RemoteConfig.config.hashTagCategory, selectedCategoryIndex);
                    break;
                }
            }
        } else {
            selectCategory(RemoteConfig.config.hashTagCategory, selectedCategoryIndex);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(layoutManager);
        HashTagCategoryAdapter adapter = new HashTagCategoryAdapter(activity);
        adapter.setCategories(RemoteConfig.config.hashTagCategory);
        adapter.setListener(this);
        categoryRecyclerView.setAdapter(adapter);
        categoryRecyclerView.setVisibility(View.VISIBLE);
        // RecyclerView keeps every decoration added to it across setAdapter calls, so the spacing
        // is added only once per fragment to keep it from stacking.
        if (!decorationAdded) {
            decorationAdded = true;
            int padding = (int) this.getResources().getDimension(R.dimen.sticker_gllery_grid_item_layout_padding);
            GridSpacingDecoration2 gd = new GridSpacingDecoration2(padding, 1);
            categoryRecyclerView.addItemDecoration(gd);
        }
        // Scrolls the chosen chip into view, 10 pixels from the start; index 0 is already at the
        // start.
        if (selectedCategoryIndex > 0) {
            layoutManager.scrollToPositionWithOffset(selectedCategoryIndex, 10);
        }
    }

    public void setParentContainerId(int parentContainerId) {
        this.parentContainerId = parentContainerId;
    }

    public void setSecondaryContainerId(int secondaryContainerId) {
        this.secondaryContainerId = secondaryContainerId;
    }

    public void setSinglePostId(String singlePostId) {
        this.singlePostId = singlePostId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHashTagEnabled(boolean hashTagEnabled) {
        this.hashTagEnabled = hashTagEnabled;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setShowNotificationBadge(boolean showNotificationBadge) {
        this.showNotificationBadge = showNotificationBadge;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public void setShowSocialActions(boolean showSocialActions) {
        this.showSocialActions = showSocialActions;
    }

    /**
     * Copies the given posts into a fresh feedItems for preset mode; null leaves feedItems as it
     * is. It must run before onCreateView, which shows this list in mode 2.
     */
    public void setPosts(List<Post> posts) {
        if (posts != null) {
            feedItems = new ArrayList<>();
            for (Post post : posts) {
                feedItems.add(post);
            }
        }
    }

    /**
     * Entry point for a first page in every paged mode. A non-empty page sets the cursor from its
     * first element, sorts it into feedItems and starts ad loading at count 1; drainPendingItems
     * later builds the adapter. An empty or null page builds no adapter and shows the empty state.
     */
    private void displayPosts(List<Post> posts) {
        fetchedPosts = posts;
        if (posts != null && posts.size() > 0) {
            lastPostId = posts.get(0).postId;
            sortAndAddPosts(posts);
            logElapsed("Fetch post: ");
            drainPendingItems(1);
        } else {
            hideShimmer();
            showEmptyState();
        }
    }


    /**
     * Maps a zero-based ad index to its list slot: first position plus index times spacing. With a
     * first position of 3 and a spacing of 5, ads 0, 1 and 2 go to slots 3, 8 and 13.
     */
    private int computeAdPosition(int adLoadingCount) {
        if (adLoadingCount == 0) {
            return RemoteConfig.getFeedFirstAdsPosition();
        } else {
            return RemoteConfig.getFeedFirstAdsPosition() + (adLoadingCount * RemoteConfig.getFeedAdsPosition());
        }
    }

    /**
     * Background ad chain run after the first screen and after each page; adLoadingCount is
     * one-based. Each success or failure recurses with the count plus one, so a failed ad does not
     * stop the chain and a null ad is just skipped.
     */
    private void loadNextAd(final int adLoadingCount) {
        // load ad in background for next batch
        isLoadingMore = true;
        if (!isAdded()) {
            return;
        }
        int nextPosition = adLoadingCount - 1;
        // Stop once the next ad slot lies past the posts loaded so far. feedItems.size() counts
        // the ads already inserted, so insertedAdCount is taken off again to compare against
        // posts only.
        if (computeAdPosition(nextPosition) >= (feedItems.size()) + adLoadingCount - insertedAdCount) {
            // When the chain stops, the ads not yet placed, from nextAdIndex - 1 on, are inserted,
            // and the adapter is refreshed only if one landed.
            if (insertPendingAds(nextAdIndex)) {
                postAdapter.setItems(feedItems);
                postAdapter.notifyDataSetChanged();
            }
            logElapsed("load finish: ");
            isLoadingMore = false;
            return;
        }

        adLoader.loadNativeAd(activity, new NativeAdLoadCallback() {
            @Override
            public void onSuccess(Object ad) {
                if (ad != null) {
                    pendingAds.add(ad);
                }
                loadNextAd(adLoadingCount + 1);
            }

            @Override
            public void onFailure() {
                loadNextAd(adLoadingCount + 1);
            }
        });
    }

    /**
     * Loads the ads for the first screen before the list is shown, starting at count 1.
     */
    private void drainPendingItems(final int adLoadingCount) {
        // Ads are requested one at a time, each callback recursing with the count plus one, until
        // the cap from RemoteConfig.getFallbackMode() is passed or the next slot would fall past the
        // end of the list.
        if (adLoadingCount > RemoteConfig.getFallbackMode() || computeAdPosition(adLoadingCount - 1) >= feedItems.size()) {
            if (!isAdded()) {
                return;
            }
            addPendingItems();
            finishLoadingPosts();
            nextAdIndex = adLoadingCount;
            loadNextAd(nextAdIndex);
            return;
        }

        adLoader.loadNativeAd(activity, new NativeAdLoadCallback() {
            @Override
            public void onSuccess(Object ad) {
                if (ad != null) {
                    pendingAds.add(ad);
                }
                drainPendingItems(adLoadingCount + 1);
            }

            @Override
            public void onFailure() {
                drainPendingItems(adLoadingCount + 1);
            }
        });
    }

    /**
     * A tap on a category starts a full reload for it.
     */
    @Override
    public void onCategoryClick(HashTagCategory category, int position) {
        selectedCategory = category;
        selectedCategoryIndex = position;
        resetAndReload(true);
    }

    /**
     * Clears the list, cursor and ad state and shows the shimmer, then picks the mode. A first
     * load with no category, or with a type 0 category, goes to the main feed through resetFeed. A
     * first load of any other category starts category mode at offset 0. firstLoad false switches
     * to single-tag mode with the strip hidden.
     */
    public void resetAndReload(boolean firstLoad) {
        isLoading = false;
        reachedEnd = false;
        lastPostId = null;
        feedItems = new ArrayList<>();
        pendingAds = new ArrayList<>();
        insertedAdCount = 0;
        feedListContainer.setVisibility(View.INVISIBLE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        updateNotificationBadge();
        hideNoData();
        // Must run before any posts arrive, because the sort comparator reads funnySortEnabled.
        updateLikeButtonForCategory();
        if (firstLoad && (selectedCategory == null || selectedCategory.type == 0)) {
            feedType = 0;
            resetFeed();
        } else {
            if (firstLoad) {
                // The previous category's loader is flagged cancelled before a new one starts.
                if (hashTagLoader != null) {
                    hashTagLoader.setCancelled(true);
                }
                pageOffset = 0;
                feedType = 4;
                loadHashTagPosts(true);
            } else {
                feedType = 3;
                hideCategoryList();
                loadPostsForTag();
            }
        }
    }

    private void hideCategoryList() {
        categoryRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Uses cachedPosts when it is set; otherwise queries the first page for hashTag with a null
     * cursor.
     */
    private void loadPostsForTag() {
        if (cachedPosts == null) {
            HashTagRepository loader = new HashTagRepository();
            loader.queryHashTagPosts(null, hashTag, RemoteConfig.getFeedPagingLength(), true, new HashTagRepository.PostsCallback() {
                @Override
                public void onPostsLoaded(List<Post> posts) {
                    if (isAdded()) {
                        displayPosts(posts);
                    }
                }
            });
        } else {
            displayPosts(cachedPosts);
        }
    }

    /**
     * A single PostManager is created on first use and reused for all feed, like and delete calls.
     */
    private PostManager getPostService() {
        if (postService == null) {
            postService = new PostManager();
        }
        return postService;
    }

    /**
     * Requests the first page of the main feed with a null cursor; on arrival the category strip
     * is built with its default selection before the posts are shown.
     */
    private void loadPosts() {
        PostManager.PostListCallback listener = new PostManager.PostListCallback() {
            @Override
            public void onPostsLoaded(List<Post> posts) {
                if (isAdded()) {
                    setupCategoryList(true);
                    displayPosts(posts);
                }
            }
        };

        getPostService().loadPostPage(null, RemoteConfig.getFeedPagingLength(), listener);
    }


    /**
     * Chooses the haha button and the funny sort when the selected category is named "Funny", or,
     * with no category, when hashTag belongs to the Funny category; otherwise the normal like
     * button and the date sort. The chosen button stays hidden until playLikeAnimation shows it.
     */
    private void updateLikeButtonForCategory() {
        if (selectedCategory == null) {
            if (!TextUtils.isEmpty(hashTag) && isFunnyHashTag(hashTag)) {
                activeLikeButton = hahaButton;
                funnySortEnabled = true;
            } else {
                activeLikeButton = likeButton;
                funnySortEnabled = false;
            }
        } else {
            if (selectedCategory != null && selectedCategory.name.equals("Funny")) {
                activeLikeButton = hahaButton;
                funnySortEnabled = true;
            } else {
                activeLikeButton = likeButton;
                funnySortEnabled = false;
            }
        }
        activeLikeButton.setVisibility(View.INVISIBLE);
    }

    private void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Plays the looping empty animation. In category mode the list is hidden but the container and
     * category strip stay visible, so the user can still pick another category; in other modes the
     * whole list container is hidden.
     */
    private void showEmptyState() {
        noDataView.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("em.json");
        loadingAnimation.setScale(1.8f);
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
        if (feedType == 4) {
            mainRecyclerView.setVisibility(View.GONE);
            categoryRecyclerView.setVisibility(View.VISIBLE);
            feedListContainer.setVisibility(View.VISIBLE);
        } else {
            feedListContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Stops the empty animation along with hiding its view.
     */
    private void hideNoData() {
        noDataView.setVisibility(View.GONE);
        loadingAnimation.cancelAnimation();
    }

    /**
     * Runs once the first screen of ads is placed: adds the category header, builds the adapter
     * scrolled to pinnedIndex and hides the shimmer. Outside category mode, a page shorter than
     * the paging length marks the end; with a length of 10, a first page of 7 posts means no
     * further requests. Category mode instead detects its end in fetchNextPage when no tags
     * remain.
     */
    private void finishLoadingPosts() {
        insertHashTagCategoryItems();
        if (fetchedPosts != null) {
            setupRecyclerView(pinnedIndex, true);
            if (feedType != 4) {
                // check if we reach the end
                if (fetchedPosts.size() < RemoteConfig.getFeedPagingLength()) {
                    reachedEnd = true;
                    if (postAdapter != null) {
                        postAdapter.finishLoading();
                    }
                }
            }
        }

        if (callback != null) {
            callback.onPostsUpdated(fetchedPosts);
        }

        hideShimmer();
    }

    /**
     * In category mode the selected category's tag list goes in as a header row at index 0. It
     * goes through insertItem so that pinnedIndex stays aligned.
     */
    private void insertHashTagCategoryItems() {
        if (feedItems != null && RemoteConfig.config != null && RemoteConfig.config.hashTagCategory.size() > 0 && hashTagEnabled && feedType == 4) {
            insertItem(0, RemoteConfig.config.hashTagCategory.get(selectedCategoryIndex).hashTagList);
        }
    }

    /**
     * Places every loaded ad at its slot, in index order. Each insert shifts later items by one,
     * so the next slot already counts the ads before it: with slots 3 and 8, five posts sit
     * between the two ads.
     */
    private void addPendingItems() {
        if (pendingAds.size() <= 0) {
            return;
        }
        for (int i = 0; i < pendingAds.size(); i++) {
            int itemPosition = computeAdPosition(i);
            // A slot beyond the current list end is skipped rather than appended, so that ad stays
            // in pendingAds without being shown in this pass.
            if (itemPosition < 0 || itemPosition > feedItems.size()) {
                continue;
            }
            insertItem(itemPosition, pendingAds.get(i));
            ++insertedAdCount;
        }
    }

    /**
     * Same placement as addPendingItems but starting at index start - 1, so only ads from the
     * current background chain are placed; returns whether any ad was inserted.
     */
    private boolean insertPendingAds(int start) {
        boolean added = false;
        if (pendingAds.size() <= 0) {
            return false;
        }
        for (int i = start - 1; i < pendingAds.size(); i++) {
            int itemPosition = computeAdPosition(i);
            if (itemPosition < 0 || itemPosition > feedItems.size()) {
                continue;
            }
            insertItem(itemPosition, pendingAds.get(i));
            ++insertedAdCount;
            added = true;
        }
        return added;
    }

    /**
     * Requests the next page for the current mode and marks a load as running. Single-tag mode
     * queries after lastPostId, category mode asks AppUtils.fillTags for the next set of tags in
     * pagingCursor, and all other modes page the main feed after lastPostId. The result handlers
     * clear isLoading.
     */
    private void fetchNextPage() {
        isLoading = true;
        if (feedType == 3 && !TextUtils.isEmpty(hashTag)) {
            final HashTagRepository loader = new HashTagRepository();
            loader.queryHashTagPosts(lastPostId, hashTag, RemoteConfig.getFeedPagingLength(), true,
                    new HashTagRepository.PostsCallback() {
                        @Override
                        public void onPostsLoaded(List<Post> posts) {
                            handlePageResult(posts);
                        }
                    });
        } else if (feedType == 4) {
            if (pagingCursor == null) {
                return;
            }
            final int step = RemoteConfig.getFeedPagingLength();
            pageOffset = AppUtils.fillTags(false, selectedCategory, pagingCursor,
                    step, pageOffset);
            // fillTags left the cursor empty, so the category has no tags left to query.
            if (pagingCursor.size() <= 0) {
                // no more tags
                reachedEnd = true;
                isLoading = false;
                postAdapter.finishLoading();
                return;
            }
            final HashTagRepository loader = new HashTagRepository();
            loader.loadHashTagPosts(pagingCursor, step, new HashTagRepository.HashTagMapCallback() {
                @Override
                public void onLoaded(Map<String, String> map, List<Post> posts) {
                    pagingCursor = map;
                    onHashTagPostsLoaded(map, posts);
                }
            });

        } else {
            PostManager.PostListCallback listener = new PostManager.PostListCallback() {
                @Override
                public void onPostsLoaded(List<Post> posts) {
                    handlePageResult(posts);
                }
            };
            getPostService().loadPostPage(lastPostId, RemoteConfig.getFeedPagingLength(), listener);
        }
    }

    /**
     * Appends a page fetched by scrolling. A page of one or no posts means the end. Otherwise the
     * last element is dropped and the first remaining one becomes the cursor. With a paging length
     * of 10, a reply of 10 keeps 9 and continues; a reply of 6 keeps 5, which is under 9, so it
     * marks the end.
     */
    private void handlePageResult(List<Post> posts) {
        if (posts == null) {
            return;
        }
        if (posts.size() <= 1) {
            // end reached
            reachedEnd = true;
            isLoading = false;
            postAdapter.finishLoading();
            return;
        }

        posts.remove(posts.size() - 1);
        lastPostId = posts.get(0).postId; // first item

        sortAndAddPosts(posts);
        postAdapter.notifyDataSetChanged();
        isLoading = false;
        if (posts.size() < RemoteConfig.getFeedPagingLength() - 1) {
            reachedEnd = true;
            postAdapter.finishLoading();
        }

        // The chain resumes after the ads already loaded: with 3 pending ads it continues at count
        // 4, whose slot index is 3.
        nextAdIndex = pendingAds.size() + 1;
        if (!isLoadingMore) {
            loadNextAd(nextAdIndex);
        }
    }

    /**
     * Appends a category batch. An empty batch asks for the next set of tags right away, so empty
     * tags are passed over until fetchNextPage runs out of tags. Posts whose id is already in
     * feedItems are dropped before sorting.
     */
    private void onHashTagPostsLoaded(Map<String, String> map, List<Post> posts) {
        pagingCursor = map;
        if (posts == null || posts.size() <= 0) {
            fetchNextPage();
            return;
        }

        removeDuplicates(posts);
        sortAndAddPosts(posts);
        postAdapter.notifyDataSetChanged();
        isLoading = false;

        nextAdIndex = pendingAds.size() + 1;
        if (!isLoadingMore) {
            loadNextAd(nextAdIndex);
        }
    }

    /**
     * Linear scan over the Post items in feedItems, matching on postId; ads and the header row are
     * skipped.
     */
    private boolean containsPost(Post post) {
        if (feedItems != null) {
            for (Object item : feedItems) {
                if (item == null) {
                    continue;
                }
                if (item instanceof Post) {
                    Post otherPost = (Post) item;
                    if (otherPost.postId.equals(post.postId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void removeDuplicates(List<Post> posts) {
        // Walks backward so that removing an element does not shift indices still to be checked.
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (containsPost(posts.get(i))) {
                posts.remove(i);
            }
        }
    }

    /**
     * Sorts the page in place, newest dateTime first, or in funny mode by higher not-funny count
     * first and then newest. It then appends from the end of the sorted list back to the start, so
     * within a page feedItems gets the reverse order: dateTimes sorted as 30, 20, 10 are appended
     * as 10, 20, 30. Posts marked hide are skipped.
     */
    private void sortAndAddPosts(List<Post> posts) {
        logElapsed("start sort list ");

        Collections.sort(posts, new Comparator<Post>() {
            @Override
            public int compare(Post p1, Post p2) {
                if (funnySortEnabled) {
                    if (p1.getNotFunnyCount() > p2.getNotFunnyCount()) {
                        return -1;
                    }
                    if (p1.getNotFunnyCount() < p2.getNotFunnyCount()) {
                        return 1;
                    }
                    if (p1.dateTime > p2.dateTime) {
                        return -1;
                    }
                    if (p1.dateTime < p2.dateTime) {
                        return 1;
                    }
                    return 0;
                } else {
                    if (p1.dateTime > p2.dateTime) {
                        return -1;
                    }
                    if (p1.dateTime < p2.dateTime) {
                        return 1;
                    }
                    return 0;
                }
            }
        });
        logElapsed("end sort list ");
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post post = posts.get(i);
            if (post.hide) {
                continue;
            }
            // Only single-tag mode records a pinned post, using the post's index in the sorted
            // page.
            if (feedType == 3) {
                if (!TextUtils.isEmpty(pinnedPostId) && pinnedPostId.equals(post.postId)) {
                    pinnedIndex = i;
                }
            }
            feedItems.add(post);
        }
    }

    /**
     * Every insertion into feedItems goes through here so that pinnedIndex stays on the same item.
     */
    private void insertItem(int position, Object obj) {
        feedItems.add(position, obj);
        shiftPinnedIndex(position);
    }

    /**
     * Moves the pinned position down one when an item is inserted at or before it: pinned 6 with
     * an insert at 3 becomes 7, and an insert at 9 leaves it at 6. A pinnedIndex of 0 is never
     * shifted.
     */
    private void shiftPinnedIndex(int position) {
        if (pinnedIndex > 0 && position <= pinnedIndex) {
            ++pinnedIndex;
        }
    }

    /**
     * Builds a new adapter over feedItems and a new layout manager on every call. offset is the
     * position to scroll to, and isAddItem is true for paged loads and false for the single-post
     * and preset modes.
     */
    private void setupRecyclerView(int offset, boolean isAddItem) {
        if (!isAdded()) {
            return;
        }
        postAdapter = new PostFeedAdapter(feedItems, activity);
        postAdapter.setListener(this);
        postAdapter.setBackgroundEnabled(false);
        postAdapter.setFadeInEnabled(false);
        postAdapter.setAlternateColors(false);
        postAdapter.setRoundedCorners(false);

        postAdapter.setShowEditButton(showSocialActions);
        postAdapter.setShowLoader(isAddItem);
        postAdapter.setHahaReaction(funnySortEnabled);
        feedListContainer.setVisibility(View.VISIBLE);
        mainRecyclerView.setVisibility(View.VISIBLE);

        postLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mainRecyclerView.setAdapter(postAdapter);
        mainRecyclerView.setLayoutManager(postLayoutManager);

        // The previous divider is removed first so that repeated setups leave exactly one on the
        // list.
        if (dividerDecoration != null) {
            mainRecyclerView.removeItemDecoration(dividerDecoration);
        }
        dividerDecoration = new DividerDecoration(mainRecyclerView.getContext(),
                R.drawable.social_divider);
        dividerDecoration.setDividerHeight((int) this.getResources().getDimension(R.dimen.item_social_divider_height));
        // Overscroll is off for the main and category feeds and on for the other modes; category
        // mode also starts the divider at index 1, below the header row.
        if (feedType == 0) {
            mainRecyclerView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        } else if (feedType == 4) {
            dividerDecoration.setStartIndex(1);
            mainRecyclerView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        } else {
            mainRecyclerView.setOverScrollMode(ScrollView.OVER_SCROLL_ALWAYS);
        }
        mainRecyclerView.addItemDecoration(dividerDecoration);
        // RecyclerView keeps its scroll listeners, so one is added per fragment. It reads the
        // postLayoutManager and postAdapter fields, so it follows whichever instances were built
        // last.
        if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling stops, loaded GIF posts (imageType 1) that lie outside the
                    // visible range are paused; findViewHolderForAdapterPosition gives null for
                    // rows not laid out.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // get visible item position
                        int firstVisibleItemPosition = postLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = postLayoutManager.findLastVisibleItemPosition();
                        List<Integer> itemIndex = new ArrayList<>();
                        int i = firstVisibleItemPosition;
                        while (i <= lastVisibleItemPosition) {
                            if (i >= 0) {
                                itemIndex.add(i);
                            }
                            ++i;
                        }
                        // update gif posts that are out of sight
                        for (i = 0; i < feedItems.size(); i++) {
                            Object obj = feedItems.get(i);
                            if (obj == null || !(obj instanceof Post)) {
                                continue;
                            }
                            Post post = (Post) obj;
                            if (!post.isIsLoadedGif() || post.imageType != 1 || AppUtils.containsInteger(i, itemIndex)) {
                                continue;
                            }
                            postAdapter.pauseGif(post, mainRecyclerView.findViewHolderForAdapterPosition(i));
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls can trigger paging, and none once the end is reached.
                    if (dy <= 0 || reachedEnd) {
                        return;
                    }
                    int visibleItemCount = postLayoutManager.getChildCount();
                    int totalItemCount = postLayoutManager.getItemCount();
                    int pastVisiblesItems = postLayoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        // Fetches early, when the remaining items fall within the RemoteConfig
                        // span: 4 visible rows, first visible 10 and a span of 3 give 17, so a
                        // list of 17 items triggers fetchNextPage.
                        if (visibleItemCount + pastVisiblesItems + RemoteConfig.getFallbackSpan() >= totalItemCount) {
                            fetchNextPage();
                        }
                    }
                }
            });
        }
        if (offset > 0) {
            postLayoutManager.scrollToPosition(offset);
        }
    }

    /**
     * Clears the selection on every category, then marks the one at position, which must be a
     * valid index.
     */
    private void selectCategory(List<HashTagCategory> list, int position) {
        for (HashTagCategory c : list) {
            c.setSelected(false);
        }
        HashTagCategory c = list.get(position);
        c.setSelected(true);
    }

    /**
     * The back button asks the host to close this feed through notifyCallback, as a back press
     * would.
     */
    private void setupBackButton(View view) {
        ImageButton backButton = (ImageButton) view.findViewById(R.id.menu_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyCallback();
            }
        });
    }

    /**
     * Restores the normal like button and the date sort for the main feed.
     */
    private void resetLikeButton() {
        activeLikeButton = likeButton;
        funnySortEnabled = false;
        activeLikeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens a single-tag feed for the tag as a new SocialFeedFragment in mode 3, using the same
     * containers and compact mode, with no badge or edit actions. When that feed asks to close,
     * its callback removes it from the fragment manager. An empty tag does nothing.
     */
    private void openHashTagFeed(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        FeedCallback callBack = new FeedCallback() {
            @Override
            public void onRefreshRequested(boolean dataChanged) {
                if (hashTagFeedFragment != null) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(hashTagFeedFragment);
                    transaction.commit();
                }
            }

            @Override
            public void onPostsUpdated(List<Post> posts) {

            }
        };
        hashTagFeedFragment = SocialFeedFragment.newInstance(null, true, 0);
        hashTagFeedFragment.setPosts(null);
        hashTagFeedFragment.setParentContainerId(parentContainerId);
        hashTagFeedFragment.setSecondaryContainerId(secondaryContainerId);
        hashTagFeedFragment.setShowNotificationBadge(false);
        hashTagFeedFragment.setShowSocialActions(false);
        hashTagFeedFragment.setHashTag(tag);
        hashTagFeedFragment.setCallback(callBack);
        hashTagFeedFragment.setFeedType(3);
        hashTagFeedFragment.setShowBackButton(true);
        hashTagFeedFragment.setCompactMode(compactMode);
        hashTagFeedFragment.setTitle("#" + tag);
        FragmentHelper.replaceFeedFragment(activity, parentContainerId, hashTagFeedFragment);
    }

    public void setCallback(FeedCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds or removes followerId in the author's follower list on every post by uid, and sets the
     * follow flag on each of them. Removal walks backward so that every copy is removed. The
     * adapter is refreshed only if a list actually changed; posts without a loaded author are
     * skipped.
     */
    public void updateFollowers(String uid, String followerId, boolean follow) {
        boolean changed = false;
        for (Object item : feedItems) {
            if (item == null) {
                continue;
            }
            if (item instanceof Post) {
                Post p = (Post) item;
                if (p.authorId.equals(uid)) {
                    // post is matched
                    if (p.author == null) {
                        continue;
                    }
                    if (follow) {
                        if (!AppUtils.contains(followerId, p.author.followerList)) {
                            p.author.followerList.add(followerId);
                            changed = true;
                        }
                    } else {
                        for (int i = p.author.followerList.size() - 1; i >= 0; i--) {
                            if (p.author.followerList.get(i).equals(followerId)) {
                                p.author.followerList.remove(i);
                                changed = true;
                            }
                        }
                    }
                    p.author.followByCurrentUser(follow);
                }
            }
        }
        if (changed) {
            refreshAdapter();
        }
    }

    /**
     * Implemented by the host. onPostsUpdated receives the first page once it is shown, and
     * onRefreshRequested asks for this feed to be closed, passing needsRefresh.
     */
    public interface FeedCallback {
        void onPostsUpdated(List<Post> posts);

        void onRefreshRequested(boolean dataChanged);
    }

    /**
     * Must run before the view is created, together with setFeedType(4); onCreateView loads
     * category mode only when a category is set.
     */
    public void setCategory(HashTagCategory category, int index) {
        selectedCategory = category;
        selectedCategoryIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Sets only the follow flag, without touching follower lists, on every post by uid whose
     * author is loaded; onFollowClicked calls it before the server request completes.
     */
    private void updateFollowState(String uid, boolean follow) {
        for (Object item : feedItems) {
            if (item == null) {
                continue;
            }
            if (item instanceof Post) {
                Post p = (Post) item;
                if (p.authorId.equals(uid) && p.author != null) {
                    // post is matched
                    p.author.followByCurrentUser(follow);
                }
            }
        }
    }

    /**
     * Fades the active button out over 500 ms after a one second delay; the start callback shows
     * the button and plays its shine, and the end callback hides it again. With the count check,
     * calls 5, 9, 13 and so on flash, because the count resets to 0 and is then raised to 1.
     */
    private void playLikeAnimation() {
        if (likeAnimationCount >= 4) {
            activeLikeButton.enableFlashing(true);
            likeAnimationCount = 0;
        } else {
            activeLikeButton.enableFlashing(false);
        }
        AlphaAnimation anim = new AlphaAnimation(1f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartOffset(1000);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                activeLikeButton.setVisibility(View.VISIBLE);
                activeLikeButton.showAnim();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activeLikeButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(anim);
        activeLikeButton.setAnimation(animation);
        ++likeAnimationCount;
    }

    /**
     * Called by the adapter when a post has no author. Loads the user by authorId, sets
     * post.author, marks the author as followed if the current user's id is in the follower list,
     * and redraws the row at the position given at request time. A cancelled load changes nothing.
     */
    @Override
    public void onAuthorMissing(final Post post, final int position) {
        UserRepository.observeUser(post.authorId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    User author = dataSnapshot.getValue(User.class);
                    if (author != null) {
                        post.author = author;
                        if (RemoteConfig.currentUser != null) {
                            for (String followerId : post.author.followerList) {
                                if (followerId.equals(RemoteConfig.currentUser.userId)) {
                                    post.author.followByCurrentUser(true);
                                    break;
                                }
                            }
                        }
                        notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Values in the arguments bundle survive the fragment being recreated, while fields set
     * through the setters do not.
     */
    public static SocialFeedFragment newInstance(String authorId, boolean showHeader, int position) {
        SocialFeedFragment fragment = new SocialFeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AUTHOR, authorId);
        args.putBoolean(ARG_SHOW_HEADER, showHeader);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A change before the adapter exists is ignored.
     */
    public void notifyItemChanged(int position) {
        if (postAdapter != null) {
            postAdapter.notifyItemChanged(position);
        }
    }

    public void setLikeTags(List<String> tags) {
        likeTags = tags;
    }

    public void setCommentTags(List<String> tags) {
        commentTags = tags;
    }

    /**
     * Inflates the layout and wires the header, like buttons and notification badge, then starts
     * the first load for feedType. Modes 4, 3 and 1 need a category, a tag and a post id
     * respectively; without them, as for mode 0, the main feed loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_feeds, container, false);
        activity = getActivity();
        startTime = System.currentTimeMillis();
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.sfl_feed_social_container);
        boolean showHeader = true;
        // Used only in preset mode, as the position to scroll to.
        int offsetPosition = 0;
        Bundle args = getArguments();
        if (args != null) {
            showHeader = args.getBoolean(ARG_SHOW_HEADER, true);
            offsetPosition = args.getInt(ARG_POSITION);
        }
        headerText = (TextView) view.findViewById(R.id.textView_header);
        updateHeaderTitle();

        if (compactMode) {
            view.setPadding(0, 0, 0, 0);
        }
        if (!showHeader) {
            View header = view.findViewById(R.id.tool_bar);
            header.setVisibility(View.GONE);

            View line = view.findViewById(R.id.rlt_save_decoration_line);
            line.setVisibility(View.GONE);
        }

        hahaButton = (ShineButton) view.findViewById(R.id.sbtn_feed_haha);
        hahaButton.init(activity);
        hahaButton.setVisibility(View.INVISIBLE);

        likeButton = (ShineButton) view.findViewById(R.id.sbtn_feed_like);
        likeButton.init(activity);
        likeButton.setVisibility(View.INVISIBLE);

        activeLikeButton = likeButton;

        notificationBadgeView = view.findViewById(R.id.fml_notification_badge);
        notificationBadgeText = (TextView) view.findViewById(R.id.txt_social_badge);
        // Logged-out users get the register screen, with loginCallback reloading the feed after
        // login; logged-in users get the notification view with the count hidden.
        notificationBadgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = RemoteConfig.currentUser;
                if (user == null) {
                    FragmentHelper.showRegisterFragment(getActivity(), loginCallback, secondaryContainerId);
                    return;
                }
                notificationBadgeText.setVisibility(View.GONE);
                notificationFragment = FragmentHelper.showSocialFragment(activity, parentContainerId, secondaryContainerId, compactMode);
                ScreenAnalytics.trackScreenExit(activity, "Notification-Feed");
            }
        });
        updateNotificationBadge();
        mainRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_social_main);
        categoryRecyclerView =
                (RecyclerView) view.findViewById(R.id.rcv_social_hash_tag_category);
        loadingAnimation = (LottieAnimationView) view.findViewById(R.id.lav_feed_loading);
        noDataView = view.findViewById(R.id.rlt_social_no_data);
        feedListContainer = view.findViewById(R.id.ll_social_feed_list);
        if (showBackButton) {
            setupBackButton(view);
        }
        // Category mode starts at tag offset 0; the button choice must come before the load
        // because sorting reads funnySortEnabled.
        if (feedType == 4 && selectedCategory != null) {
            pageOffset = 0;
            updateLikeButtonForCategory();
            loadHashTagPosts(true);
        } else if (feedType == 3 && !TextUtils.isEmpty(hashTag)) {
            updateLikeButtonForCategory();
            loadPostsForTag();
        } else if (feedType == 1 && !TextUtils.isEmpty(singlePostId)) {
            PostManager.loadPost(singlePostId, new PostManager.PostCallback() {
                @Override
                public void onPostLoaded(Post post) {
                    if (isAdded()) {
                        if (post != null) {
                            feedItems.add(post);
                            setupRecyclerView(0, false);
                        }
                        hideShimmer();
                    }
                }
            });
            // A single post never pages, so the end is set right away, before the post arrives.
            reachedEnd = true;
        } else if (feedType == 2) {
            setupRecyclerView(offsetPosition, false);
            hideShimmer();
            reachedEnd = true;
        } else {
            loadPosts();
        }
        return view;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setBadgeVisibility(int visibility) {
        if (notificationBadgeText != null) {
            notificationBadgeText.setVisibility(visibility);
        }
    }

    /**
     * After a login from any prompt in this feed, the main feed reloads for the new user.
     */
    private SocialRegisterFragment.LoginListener loginCallback = new SocialRegisterFragment.LoginListener() {
        @Override
        public void onLoginSucceeded() {
            resetFeed();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).closeLeaderBoard();
            }
        }

        @Override
        public void onLoginFailed() {

        }
    };

    /**
     * Requires a logged-in user and no like request in flight. It toggles like or unlike through
     * PostManager, plays the animation only on a like, and redraws the row right away without
     * waiting for onComplete.
     */
    @Override
    public void onLikeButtonClicked(Post post, final int position) {
        final User user = RemoteConfig.currentUser;
        if (user == null) {
            FragmentHelper.showRegisterFragment(getActivity(), loginCallback, secondaryContainerId);
            return;
        }
        if (!canLike) {
            return;
        }
        canLike = false;

        if (post.isLiked()) {
            getPostService().unlikePost(post, user, new NotificationHelper.NotificationCallback() {
                @Override
                public void onComplete(boolean success) {
                    canLike = true;
                }
            });
            ScreenAnalytics.logEvent(activity, "FeedTag", "Unlike");
        } else {
            getPostService().likePost(post, user, new NotificationHelper.NotificationCallback() {
                @Override
                public void onComplete(boolean success) {
                    canLike = true;
                }
            });
            playLikeAnimation();
            ScreenAnalytics.logEvent(activity, "FeedTag", "Like");
        }
        notifyItemChanged(position);
    }

    @Override
    public void onPostClicked(Post post, int position) {
        // Opens the post's image full screen.
        FragmentHelper.showFullScreenSocialFragment(activity, parentContainerId, post.imagePath);
        ScreenAnalytics.logEvent(activity, "FeedTag", "Fullscreen");
    }

    /**
     * Requires login; the position is kept so that handleBackPressed can redraw that row if a
     * comment was added.
     */
    @Override
    public void onCommentClicked(Post post, int position) {
        User user = RemoteConfig.currentUser;
        if (user == null) {
            FragmentHelper.showRegisterFragment(getActivity(), loginCallback, secondaryContainerId);
            return;
        }
        commentFragment = FragmentHelper.showSocialPostFragment(activity, parentContainerId,
                secondaryContainerId, post, position, commentTags, compactMode);
        commentedPosition = position;
        ScreenAnalytics.logEvent(activity, "FeedTag", "ShowComment");
    }

    @Override
    public void onLikesCountClicked(Post post, int position) {
        // Opens the list of users who liked the post, with likeTags passed along.
        likeListFragment = FragmentHelper.showSocialListFragment(activity, parentContainerId,
                secondaryContainerId, post.likedList, likeTags, compactMode);
        ScreenAnalytics.logEvent(activity, "FeedTag", "ShowLike");
    }

    @Override
    public void onCategoryTagClicked(String tag) {
        openHashTagFeed(tag);
    }

    @Override
    public void onHashTagClicked(String tag) {
        openHashTagFeed(tag);
    }

    /**
     * Tapping the author of one's own post does nothing; other authors open a profile whose back
     * listener removes it from the fragment manager.
     */
    @Override
    public void onUserClicked(Post post, int position) {
        User user = RemoteConfig.currentUser;
        if (user == null || !user.userId.equals(post.authorId)) {
            profileFragment = FragmentHelper.showProfileFragmentWithListener(activity,
                    post.author, post.authorId, parentContainerId, secondaryContainerId, null,
                    false, compactMode, new ProfileFragment.BackListener() {
                        @Override
                        public void onBack() {
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.remove(profileFragment);
                            transaction.commit();
                        }
                    });
            ScreenAnalytics.logEvent(activity, "FeedTag", "ClickProfile");
        }
    }

    /**
     * Offers delete in a popup menu and asks for confirmation first. On confirm, the post is
     * deleted through PostManager with its normalized tags, its row is removed from the adapter at
     * once, and needsRefresh is set for the host.
     */
    @Override
    public void onEditPost(View view, final Post post, final int position, final List<String> postTags) {
        PopupMenu popup = new PopupMenu(activity, view);
        popup.getMenuInflater().inflate(R.menu.edit_post_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_edit_post_delete) {
                    DialogHelper.showConfirmDialog(activity,
                            getString(R.string.confirm_dialog_button),
                            getString(R.string.delete_message_dialog_button),
                            getString(R.string.delete_dialog_button),
                            true, true,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    List<String> list = AppUtils.normalizeTags(postTags);
                                    getPostService().deletePost(activity, post, RemoteConfig.currentUser,
                                            list);
                                    if (postAdapter != null) {
                                        postAdapter.removeItem(position);
                                    }
                                    needsRefresh = true;
                                    ScreenAnalytics.logEvent(activity, "FeedTag", "DeletePost");
                                }
                            });
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Requires login and a loaded author, and drops taps while a follow request is running. The
     * follow flag is flipped on all of that author's posts before the server replies, the
     * leaderboard is marked pending when the host is MainActivity, and needsRefresh is set.
     */
    @Override
    public void onFollowClicked(final Post post, int position) {
        User user = RemoteConfig.currentUser;
        if (user == null) {
            FragmentHelper.showRegisterFragment(getActivity(), loginCallback, secondaryContainerId);
            return;
        }
        if (post.author == null) {
            Toast.makeText(activity, "Cannot follow", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!canFollow) {
            return;
        }
        canFollow = false;
        if (post.author.isFollowedByUser(user.userId)) {
            UserRepository.unfollow(post.author, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                @Override
                public void onComplete(boolean success) {
                    canFollow = true;
                }
            });
            updateFollowState(post.authorId, false);
            ScreenAnalytics.logEvent(activity, "FeedTag", "UnFollow");
        } else {
            UserRepository.followUser(post.author, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                @Override
                public void onComplete(boolean success) {
                    canFollow = true;
                }
            });
            updateFollowState(post.authorId, true);
            ScreenAnalytics.logEvent(activity, "FeedTag", "Follow");
        }
        refreshAdapter();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).markLeaderBoardPending();
        }
        needsRefresh = true;
    }

    /**
     * Toggles the current user's not-funny mark on the post and redraws the row. Unlike liking,
     * there is no in-flight gate, so each tap sends a request.
     */
    @Override
    public void onNotFunnyClicked(List<String> postTags, final Post post, final int position) {
        User user = RemoteConfig.currentUser;
        if (user == null) {
            FragmentHelper.showRegisterFragment(getActivity(), loginCallback, secondaryContainerId);
            return;
        }
        if (post.isNotFunnyByCurrentUser(user.userId)) {
            getPostService().unmarkNotFunny(post, RemoteConfig.currentUser);
        } else {
            getPostService().markNotFunny(post, RemoteConfig.currentUser, postTags);
        }
        notifyItemChanged(position);
    }
}
