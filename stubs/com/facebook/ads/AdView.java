/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no network, no ads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A banner: an empty view of the banner's height, which its container holds. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.heightDp * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }
}
