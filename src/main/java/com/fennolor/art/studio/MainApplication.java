/*
 * Sets up process-wide services when the app starts and opens a billing connection. onCreate
 * resets two static RemoteConfig fields, starts the ad, Firebase and Audience Network SDKs, and
 * then calls init. init builds a BillingClient and starts connecting. When setup reports OK, it
 * sets billingToken and asks, without blocking, for the details of two subscription SKUs, which
 * fill yearlyPrice and monthlyPrice. These public fields stay null until the matching callback has
 * run, so any reader must handle null.
 */
package com.fennolor.art.studio;

import core.app.base.BaseApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fennolor.art.studio.ads.AdsInitializer;
import com.fennolor.art.studio.config.RemoteConfig;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends BaseApplication {


    public String appName;
    public String appKey;

    public BillingClient billingClient;
    /**
     * The product the premium prompt sells, set once the billing service is connected; empty
     * while nothing can be bought.
     */
    public String billingToken;
    public String yearlyPrice;
    public String monthlyPrice;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static fields live as long as the process, so they are reset here before the SDKs and
        // billing start.
        RemoteConfig.currentUser = null;
        RemoteConfig.config = null;
        AdsInitializer.initialize(getApplicationContext());
        FirebaseApp.initializeApp(getApplicationContext());
        AudienceNetworkAds.initialize(this);
        init();

    }

    private void init() {
        // The purchase listener ignores every update, so in this class the client is used only to
        // read SKU details.
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A setup code other than OK leaves billingToken and both prices untouched.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    return;
                }
                // The token is set as soon as setup succeeds and before the price query answers,
                // so a reader can see a token while both prices are still null.
                billingToken = "remove_ad_yearly_pay";
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList("remove_ad_yearly_pay", "remove_ad_monthly"))
                        .setType(BillingClient.SkuType.SUBS).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int code, List<SkuDetails> list) {
                        // A failed query or a null list leaves both prices as they were. SKUs
                        // other than the two requested are skipped by the loop.
                        if (code != BillingClient.BillingResponse.OK || list == null) {
                            return;
                        }
                        for (SkuDetails details : list) {
                            if ("remove_ad_yearly_pay".equals(details.getSku())) {
                                yearlyPrice = details.getPrice();
                            } else if ("remove_ad_monthly".equals(details.getSku())) {
                                monthlyPrice = details.getPrice();
                            }
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect clears only billingToken. Prices from an earlier query stay set,
                // and no reconnect is started here.
                billingToken = null;
            }
        });
    }
}
