package com.fennolor.art.studio.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.i_2;
import android.support.v4.app.s;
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
import com.squareup.picasso.w;

/**
 * Overlay that offers the yearly premium subscription and then removes itself.
 */
public class PremiumDialogFragment extends Fragment {


    private i_2 activity;
    private MainApplication application;
    private boolean isPremium;

    public static PremiumDialogFragment newInstance() {

        return new PremiumDialogFragment();
    }

    public boolean dismiss() {

        // The main activity is restarted only if the device became verified while this screen was
        // open, so a fresh purchase takes effect at once.
        if (!isPremium && AppPrefs.isDeviceVerified(activity)) {

            Intent intent2 = new Intent(activity, MainActivity.class);

            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            a(intent2);


        }

        s fragmentTransaction = activity.c().a();
        fragmentTransaction.d(this);
        fragmentTransaction.b();
        return true;
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_buy_premium_dialog, container, false);

        activity = c();

        application = (MainApplication) activity.getApplication();

        isPremium = AppPrefs.isDeviceVerified(activity);

        // With no billing client the buy button is left without a handler and only a message is
        // shown.
        if (application.billingClient == null) {
            Toast.makeText(activity, "Cannot connect to Google Play Billing. Please try again!", Toast.LENGTH_LONG).show();
        } else {

            Button btnBuyYearly = (Button) view.findViewById(R.id.btn_buy_premium_dialog_yearly);
            btnBuyYearly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    com.android.billingclient.api.b_2.b_3 mParams = com.android.billingclient.api.b_2.a();
                    mParams.a("remove_ad_yearly_pay");
                    mParams.b("subs");

                    application.billingClient.a(activity, mParams.a());
                }
            });

            // The button keeps its layout text until a yearly price is known.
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
        // A tap outside the content dismisses the overlay.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This empty handler consumes taps on the dialog body so they do not reach the dismissing
        // root listener.
        view.findViewById(R.id.ll_buy_premium_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView textView = (TextView) view.findViewById(R.id.txt_buy_premium_dialog_title);

        ImageUtils.applyCustomFont(c(), textView);

        int radius = (int) u().getDimension(R.dimen.radius_item_main_list);

        ImageView imageView = (ImageView) view.findViewById(R.id.imv_buy_premium_dialog_banner);

        w requestCreator = com.squareup.picasso.s.a(c()).a(R.drawable.buy_premium_bg);
        // Only the top corners of the banner are rounded, using the list item radius.
        requestCreator.a(new d.a.b.a.a_2(radius, 0, d.a.b.a.a_2.b_2.TOP));
        requestCreator.b();
        requestCreator.a();
        requestCreator.a(imageView);


        return view;
    }

}
