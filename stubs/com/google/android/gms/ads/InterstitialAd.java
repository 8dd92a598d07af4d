// Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt here): only declared.
package com.google.android.gms.ads;

public class InterstitialAd {
}
