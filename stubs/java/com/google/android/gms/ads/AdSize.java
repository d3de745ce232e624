// Stands in for Google Mobile Ads' AdSize (ad service, plain stand-in).
package com.google.android.gms.ads;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
