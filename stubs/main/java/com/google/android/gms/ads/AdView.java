package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the banner ad view (ad services are not rebuilt here). A plain View that the layout
 * inflates; it keeps its load/pause/destroy state and shows nothing.
 */
public class AdView extends View {

	private AdRequest request;
	private boolean paused;
	private boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		if (destroyed) return;
		request = adRequest;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
		request = null;
	}
}
