/*
 * Base activity holding the camera size, shared game and player data, the reusable loading scene
 * and a network request queue for scenes. Scene changes go through CallLoadingScene, which arms
 * the loading scene before showing it. Ads, debug setup and returning to the initial state are
 * left to subclasses. GameFinish stops music, saves onGame as false and finishes the activity on
 * the UI thread.
 */
package miroTo;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import isy.remilia.karisumai.mld.GameData;
import isy.remilia.karisumai.mld.PlayerData;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {

	//カメラ
	public BoundCamera camera;
	public int CAMERA_WIDTH;
	public int CAMERA_HEIGHT;

	public GameData gd;
	public PlayerData pd;
	public LoadingScene loadscene;

	//通信用のリクエストキュー
	public RequestQueue postQueue;

	//最初のローディングシーンで基本データの読み込みが終わるとtrueになる
	public boolean baseDataLoaded;

	//終了したいとき、GameFinishを呼び出します。
	public void GameFinish(){

		//音を止める
		try{
			// A failure here is only logged, so the save and finish below still run.
			gd.bzm.stop();

		}catch(Exception e){
			e.printStackTrace();
		}
		//プレイヤーのデータ等を終了して、本番状態でないことに
		pd.onGame = false;
		SPUtil.getInstance(this).save_common(pd.onGame, "onGame");

		Log.d("ae","correctly finish");

		//アクティビティを終了
		runOnUiThread(
			new Runnable() {
            @Override
            public void run() {
            	finish();
            }}
		);
		System.gc();
	}

	@Override
	protected void onCreateResources() {
	}
	//Sceneを挿し替えます。
	public void CallLoadingScene(BaseScene scene,boolean animation){
		loadscene.setLoadingProcess(scene,animation);
		// The loading scene is armed first so its first timer tick already sees the new target.
		getEngine().setScene(loadscene);
	}
	public abstract void backToInitial();

	public abstract void Ad_call();
	public abstract void Ad_stop();
	public abstract void Wall_call();

	//画面に文字を表示します
	public void callToast(final String text){
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Toast.makeText(MultiSceneActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	//AD
	public abstract void ADmob_call();
	public abstract void ADmob_stop();
	public abstract void intAd_call();
	//本番・テスト用
	public abstract void setDebug();

}
