/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no network, no ads. */
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        return "no ad service";
    }
}
