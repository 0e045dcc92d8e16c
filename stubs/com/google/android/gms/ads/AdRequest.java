// Stand-in for Google AdMob's AdRequest and its Builder (an ad service, not rebuilt): a request
// that carries nothing, since the stand-in ads never fill.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code the stand-in ads report: the request was served no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * The id is ignored, whereas the library adds it to the request's test devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
