package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * Stand-in for the reward-video SDK's listener (ad services are not rebuilt here): the callbacks the
 * game implements.
 */
public interface AdfurikunMovieListener {

	void onPrepareSuccess(String appId);

	void onStartPlaying(MovieData data);

	void onFinishedPlaying(MovieData data);

	void onFailedPlaying(MovieData data);

	void onAdClose(MovieData data);
}
