// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It reaches no ad server.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, unlike the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
