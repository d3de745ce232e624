// Stands in for Google Mobile Ads' AdListener (ad service, plain stand-in: no ad ever fills, so
// no method is called).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
