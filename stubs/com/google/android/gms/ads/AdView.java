// Stand-in for the ads library, which no registry serves here: an empty view for layouts that
// never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, whereas the real loadAd requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
