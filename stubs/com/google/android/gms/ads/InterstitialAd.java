// Stand-in for the ads library, which no registry serves here: the ad never loads, so isLoaded()
// is always false and every screen takes its no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Unlike the real class, this never turns true after loadAd.
        return false;
    }

    public void show() {
    }
}
