// Stand-in for the Google Mobile Ads SDK's AdRequest (the SDK is not served for the JVM).
// Written from the app's calls: new AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
