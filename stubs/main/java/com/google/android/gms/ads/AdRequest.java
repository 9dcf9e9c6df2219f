package com.google.android.gms.ads;

/**
 * Stand-in for the mobile-ads request (ad services are not rebuilt here). It carries nothing; a
 * request only marks that an ad was asked for.
 */
public class AdRequest {

	private AdRequest() {
	}

	/** Stand-in builder: the game builds a request with no options. */
	public static class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
