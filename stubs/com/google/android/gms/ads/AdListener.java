// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It reaches no ad server.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
