// Stand-in for Google Mobile Ads' entry point: initialising it contacts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
