package miroTo;

/**
 * Work done around a LoadingScene load: loadingProcess for the loading step, onLoadFinish when the
 * load has ended.
 */
public interface ILoadingProcess {

	void loadingProcess(MultiSceneActivity ma);

	void onLoadFinish(MultiSceneActivity ma);
}
