/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no network, no ads. */
package com.facebook.ads;

/** What a load asks for: only the listener, which the stand-in never calls. */
public class LoadAdConfig {
    public LoadAdConfig withAdListener(AdListener listener) {
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }
}
