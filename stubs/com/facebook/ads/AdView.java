/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no network, no ads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view that its container holds. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }
}
