/*
 * Shows a three-button AlertDialog whose texts come from a static Config and whose answers go to a
 * static Callback. init must run before showRateDialog, because the builder reads sConfig at once.
 * The callback is read only when a button is tapped, so whichever callback was set last at that
 * moment is notified. Closing the dialog without a button, by back or by an outside tap, calls no
 * callback.
 */
package com.valravik.support.v1.app.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The "rate this app" dialog: texts from init(Config), answers to the Callback set last.
 */
public class DeliRateApp {
    /**
     * These are static, so one configuration and one callback serve every dialog in the process.
     */
    private static Config sConfig;
    private static Callback sCallback;

    public static void init(Config config) {
        sConfig = config;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /**
     * Yes opens the app's store page (the store app first, else the web page).
     */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(sConfig.titleId)
                .setMessage(sConfig.messageId)
                .setPositiveButton(sConfig.yesButtonTextId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market scheme throws ActivityNotFoundException when no installed
                            // app handles it. The web page is then opened with the same package
                            // name.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        // Runs after the store page opens, whichever of the two links worked.
                        sCallback.onYesClicked();
                    }
                })
                .setNegativeButton(sConfig.noButtonTextId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sCallback.onNoClicked();
                    }
                })
                .setNeutralButton(sConfig.cancelButtonTextId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sCallback.onCancelClicked();
                    }
                })
                .show();
    }

    public static class Config {
        /**
         * Each field holds a string resource id that is handed to the dialog builder.
         */
        private int titleId;
        private int messageId;
        private int yesButtonTextId;
        private int noButtonTextId;
        private int cancelButtonTextId;

        public void setTitle(int titleId) {
            this.titleId = titleId;
        }

        public void setMessage(int messageId) {
            this.messageId = messageId;
        }

        public void setYesButtonText(int yesButtonTextId) {
            this.yesButtonTextId = yesButtonTextId;
        }

        public void setNoButtonText(int noButtonTextId) {
            this.noButtonTextId = noButtonTextId;
        }

        public void setCancelButtonText(int cancelButtonTextId) {
            this.cancelButtonTextId = cancelButtonTextId;
        }
    }

    /**
     * Each method matches one of the dialog's three buttons.
     */
    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
