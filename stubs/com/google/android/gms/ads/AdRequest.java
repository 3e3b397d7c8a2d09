// Stand-in for the ad service's request (Google Mobile Ads is not served here): no request leaves
// the device, so the test devices it is built with are not kept.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
