// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad of it ever loads.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
