// Stand-in for the Flurry mediation adapter of AdMob (com.google.ads.mediation:flurry): only its
// class is used, as the key of the network extras bundle in an AdRequest.
package com.google.ads.mediation.flurry;

public class FlurryAdapter {
}
