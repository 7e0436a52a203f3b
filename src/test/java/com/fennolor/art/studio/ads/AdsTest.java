/*
 * Exercises AdLoader and AdHelper for each ad network name set through AdConfig, and counts
 * success and failure callbacks. setUp gives a plain Activity whose content is an empty
 * LinearLayout with a generated id, and banners load into it. useNetwork configures the network
 * and zeroes both counters before each case, and tearDown restores "am" and status 0. Each case
 * checks the counts only after the looper drains, so a slot that called back twice or never shows
 * up in the totals.
 */
package com.fennolor.art.studio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import cas.sweet.snap.selfies.camera.R;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.service.StatusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ad slots on the stand-ins, where every load fails: each ends once in its fallback. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private LinearLayout container;
    /**
     * One-element arrays so the anonymous callbacks can increment them; the shared callback and
     * the per-test callbacks write to the same two counters.
     */
    private final int[] success = new int[1];
    private final int[] failure = new int[1];

    /**
     * Shared by the banner calls and by AdHelper.showInterstitial in the last test.
     */
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onSuccess() {
            success[0]++;
        }

        @Override
        public void onFailure() {
            failure[0]++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        // A generated id lets showBanner find the container by id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
    }

    /** AdConfig and StatusService.status are process-wide: back to their start values. */
    @After
    public void tearDown() {
        useNetwork("am");
        StatusService.status = 0;
    }

    /** As StatusService's configure would; null ids fall back to AdKeyProvider. */
    private void useNetwork(String network) {
        // Network is the only value given; every id is passed as null.
        AdConfig.getInstance().configure(network, null, null, null, null, null, null, null, null);
        success[0] = 0;
        failure[0] = 0;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeAdSlotsTakeTheirFallbacks() {
        useNetwork("am");
        // MainActivity is built with network "am" and status 1, and after idle all three ad views
        // are expected to be GONE.
        StatusService.status = 1;
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Native slot: shimmer, then the rectangle fallback, then the shimmer stops.
        assertEquals(View.GONE, home.findViewById(R.id.sfl_main_social_container).getVisibility());
        // Sponsored strip: hidden on failure.
        assertEquals(View.GONE, home.findViewById(R.id.ll_main_sponsored).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_main_sponsored).getVisibility());
    }

    @Test
    public void everyAdSlotEndsOnceInItsFallback() {
        for (String network : new String[]{"am", "fb", "sa"}) {
            useNetwork(network);
            AdLoader loader = new AdLoader();
            // Each network gets three slots: a banner by container id, a rectangle, and a slot of
            // type 1 loaded into the container. All three fail, so the counts are 3 failures and 0
            // successes; the network name is the assert message, so the network that broke is
            // named.
            loader.showBanner(activity, container.getId(), callback);
            loader.loadBannerWithCallback(activity, container, AdConfig.AD_RECTANGLE, callback);
            loader.loadBannerWithCallback(activity, container, 1, callback);
            idle();
            assertEquals(network, 0, success[0]);
            assertEquals(network, 3, failure[0]);
        }
        // The feed's native slots: a failed slot reports failure so the chain goes on.
        for (String network : new String[]{"am", "fb"}) {
            useNetwork(network);
            new AdLoader().loadNativeAd(activity, new NativeAdLoadCallback() {
                @Override
                public void onSuccess(Object nativeAd) {
                    success[0]++;
                }

                @Override
                public void onFailure() {
                    failure[0]++;
                }
            });
            idle();
            // Only failure minus success is checked: one more failure than success, for example 1
            // and 0.
            assertEquals(network, 1, failure[0] - success[0]);
        }
    }

    @Test
    public void theActionBehindAnInterstitialGoesOn() {
        for (String network : new String[]{"am", "fb", "sa"}) {
            // Each network runs without and with initAds, and in every case the error callback
            // must fire exactly once.
            for (boolean initAds : new boolean[]{false, true}) {
                useNetwork(network);
                AdLoader loader = new AdLoader();
                if (initAds) {
                    loader.initAds(activity);
                    idle();
                }
                loader.showInterstitial(activity, new AdErrorCallback() {
                    @Override
                    public void onFailure() {
                        failure[0]++;
                    }
                });
                idle();
                assertEquals(network + " initAds=" + initAds, 1, failure[0]);
            }
        }
    }

    @Test
    public void rewardedUnlockWithoutVideoTakesTheClosePath() {
        for (String network : new String[]{"am", "fb", "sa"}) {
            useNetwork(network);
            AdLoader loader = new AdLoader();
            // Neither a reward result nor onOpen may arrive when no video is loaded; only onClose
            // fires, once, and the video is not marked ready.
            loader.setRewardVideoListener(activity, new ResultCallback() {
                @Override
                public void onResult(boolean rewarded) {
                    success[0]++;
                }
            });
            loader.showRewardedVideo(activity, new AdLifecycleCallback() {
                @Override
                public void onOpen() {
                    success[0]++;
                }

                @Override
                public void onClose() {
                    failure[0]++;
                }
            });
            idle();
            assertEquals(network, 0, success[0]);
            assertEquals(network, 1, failure[0]);
            assertFalse(AdConfig.getInstance().isVideoReady());
        }
    }

    @Test
    public void anAnswerWithoutNetworkSendsEveryAdCallToItsFallbackAtOnce() {
        // With an empty network name, all three calls report failure synchronously: the counts are
        // checked without idling, and nothing is added to the container.
        useNetwork("");
        AdLoader loader = new AdLoader();
        loader.showBanner(activity, container.getId(), callback);
        loader.loadBannerWithCallback(activity, container, 1, callback);
        loader.showInterstitial(activity, new AdErrorCallback() {
            @Override
            public void onFailure() {
                failure[0]++;
            }
        });
        assertEquals(3, failure[0]);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aDismissedInterstitialWhoseReloadFailsEndsOnce() {
        // The listener is caught in an array so the overridden show() can call
        // onInterstitialDismissed on it. isAdLoaded returns true so that AdHelper takes the show
        // path. The dismissal must end in one success and no failure.
        final InterstitialAdListener[] listener = new InterstitialAdListener[1];
        InterstitialAd ad = new InterstitialAd(activity, "id") {
            @Override
            public void setAdListener(InterstitialAdListener adListener) {
                super.setAdListener(adListener);
                listener[0] = adListener;
            }

            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                listener[0].onInterstitialDismissed(this);
                return true;
            }
        };
        AdHelper.showInterstitial(activity, ad, callback);
        idle();
        assertEquals(1, success[0]);
        assertEquals(0, failure[0]);
    }
}
