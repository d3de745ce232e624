/*
 * Main-screen fragment base that turns the back button into an exit flow. Each back press rereads
 * "SETTING_PRES": until the user has accepted the rate dialog, back shows it; afterwards back
 * finishes the activity. showMoreDialog offers a store listing through a custom dialog and, like
 * the rate callback, records its result in the same preferences and reports a tracker event.
 */
package com.valravik.stream.music.base;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.support.v1.app.dialog.DeliRateApp;
import com.google.android.gms.analytics.HitBuilders;

public class AbsMainFragment extends AbsSwipeBackFragment {

    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 2000;
    private int countShow = 0;
    private boolean isFirst = false;
    /**
     * Assigned only in onBackPressedSupport; the dialog click handlers and rate callbacks write
     * through it, so they need that method to have run first.
     */
    private SharedPreferences mSharedPreferences;


    public void showMoreDialog(Context context) {


        final Dialog dialog = new Dialog(context);
        // requestFeature has to come before setContentView, which is called at the end of this
        // method.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // Transparent window background so only the inflated layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater factory = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vue = factory.inflate(R.layout.more_app_dialog, null, false);

        Button btnGetit = (Button) vue.findViewById(R.id.buttongetit);

        btnGetit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market: link first; ActivityNotFoundException means
                // nothing handles it, so the web listing opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quizapp")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp")));
                }
                // Marks the offer as taken in the shared preferences, then logs an Action_More
                // event on the App tracker.
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action_More")
                        .setAction("MoreApp")
                        .setLabel("app")
                        .build());
            }
        });

        // The whole app row acts like the button: same store link, flag and event.
        RelativeLayout rltMoreApp = (RelativeLayout) vue.findViewById(R.id.rltMoreApp);
        rltMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quizapp")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp")));
                }
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action_More")
                        .setAction("MoreApp")
                        .setLabel("app")
                        .build());
            }
        });

        TextView cancel_btn = (TextView) vue.findViewById(R.id.cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the host activity, not just the dialog.
                _mActivity.finish();
                dialog.dismiss();
                dialog.cancel();
            }
        });

        TextView ok_btn = (TextView) vue.findViewById(R.id.ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before leaving for the store, then records the same flag and
                // event as the other two targets.
                dialog.dismiss();
                dialog.cancel();


                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quizapp")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp")));
                }
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();

                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action_More")
                        .setAction("MoreApp")
                        .setLabel("app")
                        .build());
            }
        });

        dialog.setContentView(vue);
        dialog.show();
    }

    public void showDailyRate() {

        // Callback set before the dialog is shown. Yes stores isShowRate so later back presses
        // finish directly; No finishes the activity without storing it, so the dialog comes back
        // next time; cancel does nothing and leaves the user on the screen.
        DeliRateApp.setCallback(new DeliRateApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(_mActivity, R.string.thank_for_rate_app, Toast.LENGTH_SHORT).show();
                mSharedPreferences.edit().putBoolean("isShowRate", true).apply();
            }

            @Override
            public void onNoClicked() {
                Toast.makeText(_mActivity, R.string.please_rate_my_app, Toast.LENGTH_SHORT).show();
                _mActivity.finish();
            }

            @Override
            public void onCancelClicked() {
            }
        });
        // Uses the texts configured in App.initRateApp.
        DeliRateApp.showRateDialog(getContext());
    }

    @Override
    public boolean onBackPressedSupport() {
        // Reopened on each press so a flag written by an earlier dialog is seen.
        mSharedPreferences = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);

        boolean isShowRate = mSharedPreferences.getBoolean("isShowRate", false);

        if (!isShowRate){
            showDailyRate();
        }else {
            _mActivity.finish();
        }
        // Always consumes the event; the activity closes only through the finish calls.
        return true;
    }
}
