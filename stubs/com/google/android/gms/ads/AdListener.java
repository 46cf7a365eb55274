// Stand-in for the ads library, which no registry serves here: its callbacks are never called,
// since no ad loads.
package com.google.android.gms.ads;

/**
 * The real AdListener also has onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
