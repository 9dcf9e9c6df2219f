package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the full-screen interstitial ad (ad services are not rebuilt here). loadAd makes it
 * loaded; show() uses the loaded ad up and displays nothing, so the next loadAd loads another.
 */
public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
	}
}
