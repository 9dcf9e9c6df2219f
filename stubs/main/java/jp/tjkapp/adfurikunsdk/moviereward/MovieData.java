package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Stand-in for the reward-video SDK's per-video data (ad services are not rebuilt here). The game
 * only receives it in its listener; it names the app id that played.
 */
public class MovieData {

	private final String appId;

	MovieData(String appId) {
		this.appId = appId;
	}
}
