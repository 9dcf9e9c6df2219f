package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Stand-in for the reward-video SDK's ad types (ad services are not rebuilt here).
 */
public class AdfurikunMovieType {

	public enum AdType {
		REWARD
	}
}
