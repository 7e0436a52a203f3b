/*
 * Full-screen premium offer with yearly and monthly subscription buttons that start Play purchases
 * through the application's billing client, plus a close icon and a description built from the app
 * title. onCreateView stores the host activity and the verification state at creation. dismiss
 * compares that state with the current one, reopens MainActivity when the device became verified
 * while the screen was shown, and removes the fragment. dismiss must follow onCreateView because
 * it uses the stored activity.
 */
package com.fennolor.art.studio.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.MainApplication;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.utils.ImageUtils;

public class PremiumFragment extends Fragment {


    private FragmentActivity activity;
    private MainApplication application;
    /**
     * If this is false at creation and the device is verified at dismiss time, a purchase finished
     * while this screen was shown.
     */
    private boolean isPremium;

    public boolean dismiss() {

        if (!isPremium && AppPrefs.isDeviceVerified(activity)) {

            Intent intent2 = new Intent(activity, MainActivity.class);

            // Returns to an existing MainActivity and closes the activities above it.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent2);


        }

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_buy_premium, container, false);

        activity = getActivity();

        application = (MainApplication) activity.getApplication();

        isPremium = AppPrefs.isDeviceVerified(activity);

        // With no billing client, neither buy button gets a listener and only the message shows.
        if (application.billingClient == null) {
            Toast.makeText(activity, "Cannot connect to Google Play Billing. Please try again!", Toast.LENGTH_LONG).show();
        } else {

            Button btnBuyYearly = (Button) view.findViewById(R.id.btn_buy_premium_yearly);
            btnBuyYearly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    com.android.billingclient.api.BillingFlowParams.Builder mParams = com.android.billingclient.api.BillingFlowParams.newBuilder();
                    mParams.setSku("remove_ad_yearly_pay");
                    mParams.setType("subs");

                    application.billingClient.launchBillingFlow(activity, mParams.build());
                }
            });

            if (!TextUtils.isEmpty(application.yearlyPrice)) {
                btnBuyYearly.setText(application.yearlyPrice);
            }

            Button btnBuyMonthly = (Button) view.findViewById(R.id.btn_buy_premium_monthly);
            btnBuyMonthly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    com.android.billingclient.api.BillingFlowParams.Builder mParams = com.android.billingclient.api.BillingFlowParams.newBuilder();
                    // Uses the same purchase flow as the yearly button, but for the monthly
                    // subscription product.
                    mParams.setSku("remove_ad_monthly");
                    mParams.setType("subs");

                    application.billingClient.launchBillingFlow(activity, mParams.build());
                }
            });

            // Button texts are replaced only by non-empty prices from the application; otherwise
            // the layout text stays.
            if (!TextUtils.isEmpty(application.monthlyPrice)) {
                btnBuyMonthly.setText(application.monthlyPrice);
            }

        }

        TextView textView = (TextView) view.findViewById(R.id.txt_fragment_buy_premium_title);

        ImageUtils.applyCustomFont(getActivity(), textView);


        view.findViewById(R.id.imv_buy_premium_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        TextView txtDescription = (TextView) view.findViewById(R.id.txt_buy_premium_description);
        // The description resource is used as a format string, with the app's main title as its
        // argument.
        txtDescription.setText(String.format(getString(R.string.buy_premium_description), getString(R.string.main_title)));

        return view;
    }

}
