// Stand-in for the ads library, which no registry serves here: no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing with the id, unlike the real initializer.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
