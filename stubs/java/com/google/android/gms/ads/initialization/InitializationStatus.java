// Stand-in for the Google Mobile Ads SDK's InitializationStatus (the SDK is not served for the
// JVM). The app only receives it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
