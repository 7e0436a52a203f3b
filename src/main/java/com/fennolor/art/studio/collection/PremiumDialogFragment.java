/*
 * Premium purchase panel shown as a fragment. onCreateView records the host activity, the
 * application and whether the device was already verified, then wires a yearly subscription button
 * to the application's billing client. Cancel and taps outside the inner panel both call dismiss,
 * which relaunches MainActivity if verification happened while the panel was open and then removes
 * the fragment. dismiss relies on the activity captured in onCreateView, so the view must have
 * been created first.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.MainApplication;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PremiumDialogFragment extends Fragment {


    private FragmentActivity activity;
    private MainApplication application;
    /**
     * Verification state captured in onCreateView. dismiss compares it with the current state to
     * detect a purchase made in the meantime.
     */
    private boolean isPremium;

    public static PremiumDialogFragment newInstance() {

        return new PremiumDialogFragment();
    }

    public boolean dismiss() {

        if (!isPremium && AppPrefs.isDeviceVerified(activity)) {

            Intent intent2 = new Intent(activity, MainActivity.class);

            // CLEAR_TOP brings back an existing MainActivity and finishes the activities above it
            // instead of stacking another copy.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent2);


        }

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
        // Returns true whether or not MainActivity was restarted.
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_buy_premium_dialog, container, false);

        activity = getActivity();

        application = (MainApplication) activity.getApplication();

        isPremium = AppPrefs.isDeviceVerified(activity);

        // Without a billing client, the buy button gets no click listener and only this message is
        // shown.
        if (application.billingClient == null) {
            Toast.makeText(activity, "Cannot connect to Google Play Billing. Please try again!", Toast.LENGTH_LONG).show();
        } else {

            Button btnBuyYearly = (Button) view.findViewById(R.id.btn_buy_premium_dialog_yearly);
            btnBuyYearly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts the Play purchase flow for the yearly subscription product.
                    com.android.billingclient.api.BillingFlowParams.Builder mParams = com.android.billingclient.api.BillingFlowParams.newBuilder();
                    mParams.setSku("remove_ad_yearly_pay");
                    mParams.setType("subs");

                    application.billingClient.launchBillingFlow(activity, mParams.build());
                }
            });

            // A null or empty price keeps the label from the layout.
            if (!TextUtils.isEmpty(application.yearlyPrice)) {
                btnBuyYearly.setText(application.yearlyPrice);
            }


        }

        view.findViewById(R.id.btn_buy_premium_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A click listener that does nothing makes the panel consume taps, so only taps on the
        // surrounding area reach the root listener and dismiss.
        view.findViewById(R.id.ll_buy_premium_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView textView = (TextView) view.findViewById(R.id.txt_buy_premium_dialog_title);

        ImageUtils.applyCustomFont(getActivity(), textView);

        int radius = (int) getResources().getDimension(R.dimen.radius_item_main_list);

        ImageView imageView = (ImageView) view.findViewById(R.id.imv_buy_premium_dialog_banner);

        // Loads the banner with only its top corners rounded by the dimension radius, sized by fit
        // and centerCrop to the image view once it is measured.
        RequestCreator requestCreator = Picasso.with(getActivity()).load(R.drawable.buy_premium_bg);
        requestCreator.transform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP));
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.into(imageView);


        return view;
    }

}
