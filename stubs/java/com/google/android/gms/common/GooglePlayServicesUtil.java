// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (sign-in
// service): getErrorDialog gives a plain dialog naming the status code; there is no Play services
// to update here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available (status " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
