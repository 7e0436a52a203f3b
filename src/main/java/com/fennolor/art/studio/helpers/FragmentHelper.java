/*
 * Opens and looks up the app's screens as fragments inside the given activity's support
 * FragmentManager. Most show methods search for a fixed tag. If none is found, they build and
 * configure a new fragment and add it to the given container; otherwise they only show the
 * existing one, usually leaving its earlier settings and listener in place. The matching get
 * methods return the tagged fragment or null, and cannot see the instances that some show methods
 * add untagged on every call. The create listener methods build back callbacks that remove or hide
 * their fragment, may request an interstitial ad, and for profile, feed and leader board switch
 * MainActivity to its home tab.
 */
package com.fennolor.art.studio.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.collage.CollageArtActivity;
import com.fennolor.art.studio.collection.CollectionFragment;
import com.fennolor.art.studio.collection.FullscreenFragment;
import com.fennolor.art.studio.collection.PremiumDialogFragment;
import com.fennolor.art.studio.collection.PremiumFragment;
import com.fennolor.art.studio.collection.PreviewFragment;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.fragments.CommentFragment;
import com.fennolor.art.studio.fragments.FullscreenImageFragment;
import com.fennolor.art.studio.fragments.LeaderBoardFragment;
import com.fennolor.art.studio.fragments.MakeMemeFragment;
import com.fennolor.art.studio.fragments.NotificationFragment;
import com.fennolor.art.studio.fragments.PostDialogFragment;
import com.fennolor.art.studio.fragments.ProfileEditFragment;
import com.fennolor.art.studio.fragments.ProfileFragment;
import com.fennolor.art.studio.fragments.SocialFeedFragment;
import com.fennolor.art.studio.fragments.SocialRegisterFragment;
import com.fennolor.art.studio.fragments.SocialUserListFragment;
import com.fennolor.art.studio.thumbnail.GalleryFragment;
import com.fennolor.art.studio.social.model.HashTagCategory;
import com.fennolor.art.studio.social.model.MakeMeme;
import com.fennolor.art.studio.social.model.Meme;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.sticker2.StickerItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentHelper {


    /**
     * Uses the tag "profile_fragment", which getProfileFragment also reads. On first creation user
     * must be non-null because its userId is read. When the fragment already exists, every
     * argument but activity is ignored and it is only shown, so passing a different user later
     * does not replace the one it holds.
     */
    public static ProfileFragment showProfileFragment(FragmentActivity activity, final User user, int layoutId,
                                                      int secondaryContainerId, AdLoader adLoader,final boolean showAds,boolean menuBackHidden) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // findFragmentByTag only sees a fragment after its add transaction has run, and commit
        // only schedules that transaction, so two calls in the same pass both take the create
        // branch.
        ProfileFragment fragment = (ProfileFragment) fragmentManager.findFragmentByTag("profile_fragment");
        if (fragment == null) {
            fragment = new ProfileFragment();
            fragment.setUser(user, user.userId);
            fragment.setContainerId(layoutId);
            fragment.setSecondaryContainerId(secondaryContainerId);
            fragment.setMenuBackHidden(menuBackHidden);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "profile_fragment");
            // The listener captures this exact instance, so its onBack removes the fragment added
            // here.
            fragment.setBackListener(createProfileListener(activity, fragment, adLoader, showAds));
            transaction.commit();
            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }


    /**
     * onBack removes the fragment and then decides on an ad. When RemoteConfig.config is set, its
     * showAdsSocialProfile flag replaces showAds: with the config present and the flag false,
     * showAds true still shows no ad. With the config null, showAds decides. An ad is only
     * requested when adLoader is non-null.
     */
    public static ProfileFragment.BackListener createProfileListener(final FragmentActivity activity, final ProfileFragment fragment,final AdLoader adLoader ,final boolean showAds) {
        return new ProfileFragment.BackListener() {
            @Override
            public void onBack() {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                final boolean showAdsModified = RemoteConfig.config != null ? RemoteConfig.config.showAdsSocialProfile : showAds;
                if(showAdsModified && adLoader != null) {
                    adLoader.showInterstitial(activity, null);
                }

                // Hosts other than MainActivity simply skip the tab switch, so these helpers also
                // run under other FragmentActivity types.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showHomeTab();
                }
            }

        };
    }


    /**
     * Always adds a new untagged instance, so repeated calls stack profiles and getProfileFragment
     * does not see them. userId is given to setUser separately from user. A null backListener is
     * replaced by the default from createProfileListener, which removes this new instance on back.
     */
    public static ProfileFragment showProfileFragmentWithListener(FragmentActivity activity, final User user,
                                                                  String userId,
                                                                  int layoutId,
                                                                  int secondaryContainerId,AdLoader adLoader,final boolean showAds,boolean fullScreen,
                                                                  ProfileFragment.BackListener backListener) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setUser(user, userId);
        fragment.setContainerId(layoutId);
        fragment.setSecondaryContainerId(secondaryContainerId);
        fragment.setFullScreen(fullScreen);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(layoutId, fragment);
        if(backListener == null) {
            backListener = createProfileListener(activity, fragment, adLoader, showAds);
        }
        fragment.setBackListener(backListener);
        transaction.commit();
        return fragment;
    }

    /**
     * On reuse only the listener is replaced. path, message and logEvent stay as they were when
     * the fragment was first created.
     */
    public static PostDialogFragment showPostFragment(FragmentActivity activity,
                                                      int layoutId,
                                                      final String path,
                                                      final String message,
                                                      final String logEvent,
                                                      PostDialogFragment.OnPostSavedListener listener) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag "PostFragmentTag" is shared with getPostFragment, so changing it in only one
        // place breaks the lookup.
        PostDialogFragment fragment = (PostDialogFragment) fragmentManager.findFragmentByTag("PostFragmentTag");
        if (fragment == null) {
            // newInstance takes logEvent before message, which is the reverse of this method's
            // parameter order.
            fragment = PostDialogFragment.newInstance(path, logEvent,message);
            fragment.setListener(listener);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "PostFragmentTag");
            transaction.commit();
        } else {
            fragment.setListener(listener);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }

    public static PostDialogFragment getPostFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (PostDialogFragment) fragmentManager.findFragmentByTag("PostFragmentTag");
    }

    /**
     * Unlike showPostFragment, reuse keeps the original login listener; a listener passed on a
     * later call is dropped when the fragment already exists.
     */
    public static SocialRegisterFragment showRegisterFragment(FragmentActivity activity, SocialRegisterFragment.LoginListener listener, int layoutId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        SocialRegisterFragment fragment = (SocialRegisterFragment) fragmentManager.findFragmentByTag("RegisterFragmentTag");
        if(fragment == null) {
            fragment = new SocialRegisterFragment();
            fragment.setLoginListener(listener);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "RegisterFragmentTag");
            transaction.commit();
        }
        else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }

    public static SocialRegisterFragment getRegisterFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (SocialRegisterFragment) fragmentManager.findFragmentByTag("RegisterFragmentTag");
    }

    /**
     * url and layoutId only take effect on first creation; a later call with another url just
     * shows the image the existing fragment already holds.
     */
    public static FullscreenImageFragment showFullScreenSocialFragment(FragmentActivity activity, int layoutId, final String url) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FullscreenImageFragment imageFragment = (FullscreenImageFragment) fragmentManager.findFragmentByTag("FullScreenSocial");
        if (imageFragment == null) {
            FullscreenImageFragment imageFragment1 = new FullscreenImageFragment();
            imageFragment1.setLayoutId(layoutId);
            imageFragment1.setImageUrl(url);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, imageFragment1, "FullScreenSocial");
            transaction.commit();
            return imageFragment1;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(imageFragment);
            transaction.commit();
        }
        return imageFragment;
    }

    public static FullscreenImageFragment getFullScreenSocialFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (FullscreenImageFragment) fragmentManager.findFragmentByTag("FullScreenSocial");
    }

    public static SocialFeedFragment getFeedFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (SocialFeedFragment) fragmentManager.findFragmentByTag("FeedFragment");
    }

    /**
     * Fully qualified because the imported CollectionFragment is a different class from the
     * collection package, which uses the separate tag "CollectionFragmentTag".
     */
    public static com.fennolor.art.studio.fragments.CollectionFragment getChooseMemeFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (com.fennolor.art.studio.fragments.CollectionFragment) fragmentManager.findFragmentByTag("ChooseMeme");
    }
    /**
     * On first creation, bodyLayoutId is both the container and the parent container id, and
     * bottomSheetId goes to setSecondaryContainerId. removePadding goes to setCompactMode,
     * category with position to setCategory, userId to setSinglePostId, type to setFeedType and
     * keyword to setTitle. The notification badge and hashtags are always enabled. A later call
     * only shows the existing feed and ignores all of these.
     */
    public static SocialFeedFragment showFeedFragment(FragmentActivity activity,
                                                      int bodyLayoutId,
                                                      int bottomSheetId,
                                                      AdLoader adLoader,
                                                      boolean showAds,
                                                      boolean removePadding,
                                                      HashTagCategory category,
                                                      int position,
                                                      int type,
                                                      String keyword,
                                                      String userId) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        SocialFeedFragment fragment = (SocialFeedFragment) fragmentManager.findFragmentByTag("FeedFragment");
        if (fragment == null) {
            fragment = new SocialFeedFragment();
            fragment.setParentContainerId(bodyLayoutId);
            fragment.setCompactMode(removePadding);
            fragment.setSecondaryContainerId(bottomSheetId);
            fragment.setCategory(category, position);
            fragment.setSinglePostId(userId);
            fragment.setFeedType(type);
            fragment.setTitle(keyword);
            fragment.setShowNotificationBadge(true);
            fragment.setHashTagEnabled(true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(bodyLayoutId, fragment, "FeedFragment");

            // Set before commit runs the transaction, so the callback is in place before the
            // fragment is attached.
            fragment.setCallback(createFeedListener(activity, fragment, adLoader, showAds));

            transaction.commit();
            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }


    /**
     * Adds feedFragment to layoutId without a tag and without removing anything, so
     * getFeedFragment keeps returning the tagged feed, or null, rather than this instance.
     */
    public static void replaceFeedFragment(FragmentActivity activity, int layoutId, SocialFeedFragment feedFragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(layoutId, feedFragment);
        transaction.commit();
    }

    /**
     * onRefreshRequested is handled the same way as leaving the screen. It ignores dataChanged,
     * runs the transaction on the fragment, may show an ad, and switches MainActivity to home.
     * onPostsUpdated does nothing.
     */
    public static SocialFeedFragment.FeedCallback createFeedListener(final FragmentActivity activity,
                                                              final SocialFeedFragment fragment,
                                                              final AdLoader adLoader,
                                                              final boolean showAds) {
        return new SocialFeedFragment.FeedCallback() {
            @Override
            public void onPostsUpdated(List<Post> posts) {

            }

            @Override
            public void onRefreshRequested(boolean dataChanged) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                // The feed has its own flag, showAdsSocialFeed, which overrides showAds whenever
                // RemoteConfig.config is present.
                final boolean showAdsModified = RemoteConfig.config != null ? RemoteConfig.config.showAdsSocialFeed : showAds;
                if (showAdsModified && adLoader != null) {
                    adLoader.showInterstitial(activity, null);
                }

                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showHomeTab();
                }
            }
        };
    }

    /**
     * Always creates a new untagged instance. containerId is the id handed to the transaction
     * with the fragment, while secondaryContainerId is stored through setSecondaryContainerId.
     */
    public static CommentFragment showSocialPostFragment(FragmentActivity activity,
                                                         int containerId,
                                                         int secondaryContainerId,
                                                         Post post,
                                                         int position,
                                                         List<String> highlight,
                                                         boolean showProfile) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CommentFragment socialPostFragment = CommentFragment.newInstance();
        // The viewing user is read from RemoteConfig.currentUser at the moment of the call rather
        // than passed in.
        socialPostFragment.setPost(post, RemoteConfig.currentUser, position);
        socialPostFragment.setHighlightIds(highlight);
        socialPostFragment.setContainerId(containerId);
        socialPostFragment.setSecondaryContainerId(secondaryContainerId);
        socialPostFragment.setShowProfile(showProfile);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, socialPostFragment);
        transaction.commit();
        return socialPostFragment;
    }

    /**
     * Both lists are cast to ArrayList, so passing any other List implementation throws
     * ClassCastException. containerId is the id handed to the transaction, and a new untagged
     * instance is added each call.
     */
    public static SocialUserListFragment showSocialListFragment(FragmentActivity activity,
                                                                int containerId,
                                                                int secondaryContainerId,
                                                                List<String> userIds,
                                                                List<String> myFollowingUserId,
                                                                boolean fullscreen) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        SocialUserListFragment socialUserListFragment = SocialUserListFragment.newInstance((ArrayList<String>) userIds,
                (ArrayList<String>) myFollowingUserId, containerId, secondaryContainerId, fullscreen);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, socialUserListFragment);
        transaction.commit();
        return socialUserListFragment;
    }

    /**
     * layoutId reaches a new fragment twice, through newInstance and as the container. On reuse,
     * the existing fragment keeps its first result listener and the new one is dropped.
     */
    public static ProfileEditFragment showProfileEditingFragment(FragmentActivity activity, int layoutId, ProfileEditFragment.OnProfileResultListener listener) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ProfileEditFragment fragment = (ProfileEditFragment) fragmentManager.findFragmentByTag("ProfileEditing");
        if (fragment == null) {
            fragment = ProfileEditFragment.newInstance(layoutId);
            fragment.setResultListener(listener);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "ProfileEditing");
            transaction.commit();
            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }

    public static ProfileFragment getProfileFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (ProfileFragment) fragmentManager.findFragmentByTag("profile_fragment");
    }

    public static ProfileEditFragment getProfileEditingFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (ProfileEditFragment) fragmentManager.findFragmentByTag("ProfileEditing");
    }

    /**
     * registerId only reaches a newly created fragment. The back listener is built with showAds
     * fixed to true, so when RemoteConfig.config is null, leaving the leader board requests an ad
     * whenever adLoader is set.
     */
    public static LeaderBoardFragment showLeaderBoardFragment(FragmentActivity activity, int layoutId, int registerId, AdLoader adLoader) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        LeaderBoardFragment fragment = (LeaderBoardFragment) fragmentManager.findFragmentByTag("LeaderBoardFragment");
        if (fragment == null) {
            fragment = new LeaderBoardFragment();
            fragment.setLayoutId(layoutId);
            fragment.setRegisterId(registerId);
            fragment.setBackListener(createLeaderBoardListener(activity, fragment, adLoader, true));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "LeaderBoardFragment");
            transaction.commit();
            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }


    /**
     * Same flow as the profile listener, but gated by showAdsSocialLeaderBoard when
     * RemoteConfig.config is present.
     */
    public static LeaderBoardFragment.OnBackListener createLeaderBoardListener(final FragmentActivity activity,
                                                                        final LeaderBoardFragment fragment,
                                                                        final AdLoader adLoader,
                                                                        final boolean showAds) {
        return new LeaderBoardFragment.OnBackListener() {
            @Override
            public void onBack() {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                final boolean showAdsModified = RemoteConfig.config != null ? RemoteConfig.config.showAdsSocialLeaderBoard : showAds;
                if (showAdsModified && adLoader != null) {
                    adLoader.showInterstitial(activity, null);
                }

                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showHomeTab();
                }
            }

        };
    }

    public static LeaderBoardFragment getLeaderBoardFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (LeaderBoardFragment) fragmentManager.findFragmentByTag("LeaderBoardFragment");
    }

    /**
     * A new untagged instance every call. containerId is both the id handed to the transaction and
     * the value given to setContainerId, and removePadding is passed to setRemovePadding.
     */
    public static NotificationFragment showSocialFragment(FragmentActivity activity, int containerId, int secondaryContainerId,boolean removePadding) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setContainerId(containerId);
        fragment.setSecondaryContainerId(secondaryContainerId);
        fragment.setRemovePadding(removePadding);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        transaction.commit();
        return fragment;
    }

    public static MakeMemeFragment getMakeMemeFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (MakeMemeFragment) fragmentManager.findFragmentByTag("MakeMeme");
    }

    /**
     * The sample memes and trolls and the header come from RemoteConfig.currentMeme (empty until
     * the content server answers); chooseLayoutId is the container the choose-meme grid opens in.
     */
    public static MakeMemeFragment showMakeMemeFragment(FragmentActivity activity, int layoutId, int chooseLayoutId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        MakeMemeFragment fragment = (MakeMemeFragment) fragmentManager.findFragmentByTag("MakeMeme");
        if (fragment == null) {
            MakeMeme makeMeme = RemoteConfig.currentMeme;
            Bundle args = new Bundle();
            // Both lists are copied into new ArrayLists for putParcelableArrayList, so later
            // changes to currentMeme's lists do not reach these arguments. A null currentMeme or
            // null list becomes an empty list, and headerUrl becomes null when currentMeme is
            // null.
            args.putParcelableArrayList("memeList", new ArrayList<Meme>(makeMeme != null && makeMeme.getMemeList() != null ? makeMeme.getMemeList() : new ArrayList<Meme>()));
            args.putParcelableArrayList("trollList", new ArrayList<Meme>(makeMeme != null && makeMeme.getTrollList() != null ? makeMeme.getTrollList() : new ArrayList<Meme>()));
            args.putString("headerUrl", makeMeme != null ? makeMeme.getHeaderUrl() : null);
            // Stored under the key "layoutId" but holds chooseLayoutId, not the container this
            // fragment is added to.
            args.putInt("layoutId", chooseLayoutId);
            fragment = new MakeMemeFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "MakeMeme");
            transaction.commit();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }

    /**
     * memes and isEditImage only apply to a newly created fragment; when "ChooseMeme" already
     * exists, it is shown with its original list and mode.
     */
    public static com.fennolor.art.studio.fragments.CollectionFragment showChooseMemeFragment(FragmentActivity activity, int layoutId, List<Meme> memes, boolean isEditImage) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        com.fennolor.art.studio.fragments.CollectionFragment fragment = (com.fennolor.art.studio.fragments.CollectionFragment) fragmentManager.findFragmentByTag("ChooseMeme");
        if (fragment == null) {
            fragment = new com.fennolor.art.studio.fragments.CollectionFragment();
            fragment.setMemes(memes);
            fragment.setMemeMode(isEditImage);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "ChooseMeme");
            transaction.commit();
            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;

    }

    /**
     * commit only schedules the add, so attaching the callback on the lines after it still
     * precedes the transaction. On reuse, adLoader and showAds are ignored and the first listener
     * stays.
     */
    public static CollectionFragment showCollectionFragment(FragmentActivity activity, int layoutId, final AdLoader adLoader,boolean showAds) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CollectionFragment fragment = (CollectionFragment) fragmentManager.findFragmentByTag("CollectionFragmentTag");
        if (fragment == null) {
            fragment = new CollectionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "CollectionFragmentTag");
            transaction.commit();

            fragment.setCallback(createCollectionListener(activity, fragment, adLoader, showAds));

            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;

    }

    /**
     * Once the back listener's removal has run, this returns null until showCollectionFragment
     * adds a new instance.
     */
    public static CollectionFragment getCollectionFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (CollectionFragment) fragmentManager.findFragmentByTag("CollectionFragmentTag");
    }


    public static PremiumFragment getBuyPremiumFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (PremiumFragment) fragmentManager.findFragmentByTag("BuyPremiumFragment");
    }

    /**
     * The new fragment gets no arguments; a later call only shows the existing one.
     */
    public static PremiumFragment showBuyPremiumFragment(FragmentActivity activity, int layoutId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PremiumFragment fragment = (PremiumFragment) fragmentManager.findFragmentByTag("BuyPremiumFragment");
        if (fragment == null) {
            fragment = new PremiumFragment();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "BuyPremiumFragment");
            transaction.commit();
            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }


    public static PremiumDialogFragment getBuyPremiumDialogFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (PremiumDialogFragment) fragmentManager.findFragmentByTag("BuyPremiumDialogFragment");
    }

    /**
     * Added into layoutId through an ordinary transaction, like the other screens, under its own
     * tag "BuyPremiumDialogFragment", which is separate from the PremiumFragment tag.
     */
    public static PremiumDialogFragment showBuyPremiumDialogFragment(FragmentActivity activity, int layoutId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PremiumDialogFragment fragment = (PremiumDialogFragment) fragmentManager.findFragmentByTag("BuyPremiumDialogFragment");
        if (fragment == null) {
            fragment = PremiumDialogFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "BuyPremiumDialogFragment");
            transaction.commit();
            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }


    /**
     * Unlike the social listeners, this one does not consult RemoteConfig and does not switch
     * tabs: showAds alone, with a non-null adLoader, decides the ad.
     */
    public static CollectionFragment.BackListener createCollectionListener(final FragmentActivity activity, final CollectionFragment fragment, final AdLoader adLoader, boolean showAds) {
        return new CollectionFragment.BackListener() {
            @Override
            public void onBack() {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                if(showAds && adLoader != null) {
                    adLoader.showInterstitial(activity, null);
                }
            }
        };
    }

    /**
     * Same creation and listener timing as showCollectionFragment. Because the gallery listener
     * hides rather than removes, the tagged fragment remains after back. The next call takes the
     * show branch and reuses that instance, with the listener, adLoader and showAds captured at
     * creation.
     */
    public static GalleryFragment showGalleryFragment(FragmentActivity activity, int layoutId, final AdLoader adLoader, boolean showAds) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        GalleryFragment fragment = (GalleryFragment) fragmentManager.findFragmentByTag("GalleryFragmentTag");
        if (fragment == null) {
            fragment = new GalleryFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "GalleryFragmentTag");
            transaction.commit();

            fragment.setGalleryListener(createGalleryListener(activity, fragment, adLoader, showAds));


            return fragment;
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }

    public static GalleryFragment.GalleryListener createGalleryListener(final FragmentActivity activity, final GalleryFragment fragment, final AdLoader adLoader, boolean showAds) {
        return new GalleryFragment.GalleryListener() {
            @Override
            public void onPhotosSelected(long[] ids,int[] orientations, boolean isScrapBook, boolean isShape) {
                // Starts CollageArtActivity with the selected ids and orientations as two separate
                // extras under fixed keys. The request code 404 is what the activity's
                // onActivityResult receives for this launch.
                Intent intent = new Intent(activity, CollageArtActivity.class);
                intent.putExtra("photo_id_list", ids);
                intent.putExtra("photo_orientation_list", orientations);
                intent.putExtra("is_scrap_book", isScrapBook);
                intent.putExtra("is_shape", isShape);
                activity.startActivityForResult(intent, 404);
            }

            // Hiding rather than removing keeps the gallery for reuse; showAds and adLoader decide
            // the ad without RemoteConfig.
            @Override
            public void onBack() {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.hide(fragment);
                transaction.commit();
                if(showAds && adLoader != null) {
                    adLoader.showInterstitial(activity, null);
                }
            }
        };
    }

    /**
     * After the gallery's back action this still returns the hidden fragment, since onBack only
     * hides it.
     */
    public static GalleryFragment getGalleryFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (GalleryFragment) fragmentManager.findFragmentByTag("GalleryFragmentTag");
    }

    public static FullscreenFragment getFullscreenFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (FullscreenFragment) fragmentManager.findFragmentByTag("FullscreenFragmentTag");
    }

    /**
     * startPosition, photos and layoutId only reach a newly created fragment. If
     * "FullscreenFragmentTag" exists, it is shown with the photos and position it already has, so
     * opening a different photo needs the existing fragment removed or updated first.
     */
    public static FullscreenFragment showFullscreenFragment(FragmentActivity activity, int layoutId, ArrayList<com.fennolor.art.studio.model.Photo> photos, int startPosition) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FullscreenFragment fragment = (FullscreenFragment) fragmentManager.findFragmentByTag("FullscreenFragmentTag");
        if (fragment == null) {
            fragment = FullscreenFragment.newInstance();
            fragment.setStartPosition(startPosition);
            fragment.setPhotos(photos);
            fragment.setContainerId(layoutId);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "FullscreenFragmentTag");
            transaction.commit();

            return fragment;
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }

        return fragment;
    }

    public static PreviewFragment getPreviewThumbnailFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (PreviewFragment) fragmentManager.findFragmentByTag("PreviewThumbnailFragmentTag");
    }


    /**
     * startPosition and isDoubleClick go in through newInstance, while items go through setItems.
     * All three apply only on creation; reuse shows the old preview unchanged.
     */
    public static PreviewFragment showPreviewThumbnailFragment(FragmentActivity activity, int layoutId, List<StickerItem> items, int startPosition, final boolean isDoubleClick) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PreviewFragment fragment = (PreviewFragment) fragmentManager.findFragmentByTag("PreviewThumbnailFragmentTag");

        if (fragment == null) {
            fragment = PreviewFragment.newInstance(startPosition, isDoubleClick);
            fragment.setItems(items);


            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutId, fragment, "PreviewThumbnailFragmentTag");
            transaction.commit();

        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        }
        return fragment;
    }
}
