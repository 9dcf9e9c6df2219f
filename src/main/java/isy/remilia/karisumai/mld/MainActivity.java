/*
 * Hosts the game in a fixed 1000×600 landscape engine view and wires the ad services around it.
 * onCreate optionally sets up the rewarded-video SDK, and that SDK's listener adds coins and
 * iiwane to pd when a video finishes. onCreateScene creates gd and pd, sets up the banner and
 * interstitial on the UI thread and returns the loading scene. The lifecycle callbacks pause and
 * resume the banner, the reward loader and gd.bzm together. The ad-control overrides post their
 * view and ad work to the UI thread, so callers on other threads can use them.
 */
package isy.remilia.karisumai.mld;

import miroTo.BaseScene;
import miroTo.IntCase;
import miroTo.LoadingScene;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.SPUtil;
import miroTo.getMemoryInfo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieType;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

public class MainActivity extends MultiSceneActivity{
    private com.google.android.gms.ads.AdView adView;
    private AdRequest adRequest;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    //camera
    @Override
    public EngineOptions onCreateEngineOptions() {
        Log.d("ae","///pmess:onCreateEngineOptions!!RD");

        // The camera is fixed at 1000×600, so game coordinates are in this space whatever the
        // device size.
        CAMERA_WIDTH = 1000;
        CAMERA_HEIGHT = 600;

        camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        // The first argument turns on fullscreen; RatioResolutionPolicy keeps the 5:3 ratio of the
        // camera and letterboxes the rest of the screen.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);


        engineOptions.getRenderOptions().setDithering(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);

        return engineOptions;
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {

        super.onCreate(pSavedInstanceState);
        Log.d("ae", "///pmess:onCreate!!");

        // The reward SDK is only initialized when the saved useReward flag is set; otherwise the
        // listener below is never registered and no reward can be granted.
        if (SPUtil.getInstance(MainActivity.this).get_load_useReward()) {
            Log.d("ae","useReward!Loading start");

            try {
                // Any exception during SDK setup is printed and skipped, so the activity still
                // starts without rewarded video.
                AdfurikunSdk.initialize(this);

                AdfurikunSdk.addAppId(getString(R.string.RewardID), AdfurikunMovieType.AdType.REWARD);

                AdfurikunSdk.setActivity(this);
                AdfurikunSdk.setResendingCallback(true);

                AdfurikunSdk.setAdfurikunMovieListener(new AdfurikunMovieListener() {
                    @Override
                    public void onAdClose(MovieData movieData) {
                    }

                    @Override
                    public void onPrepareSuccess(String appId) {
                        Log.d("aeADFR", "動画準備完了！");
                    }

                    @Override
                    public void onStartPlaying(MovieData movieData) {
                        Log.d("aeADFR", "動画再生開始");
                    }

                    @Override
                    public void onFinishedPlaying(MovieData movieData) {
                        Log.d("aeADFR", "動画再生無事終了");
                        // The reward can arrive before onCreateScene has created gd and pd; in
                        // that case it is dropped. Each finished video gives getRewardPoint coins and
                        // getRewartIIwane to plusIiwane.
                        if(pd!=null&&gd!=null){
                            pd.coin.plus(gd.getRewardPoint, true);
                            pd.plusIiwane(gd.getRewartIIwane, true);
                            gd.gotReward=true;
                        }
                    }

                    @Override
                    public void onFailedPlaying(MovieData movieData) {
                        Log.d("aeADFR", "動画再生に失敗");
                    }
                });

                AdfurikunSdk.startLoading();
            }catch ( Exception err ){
                err.printStackTrace();
            }
        } else {
            Log.d("ae","not useReward!");
        }

        try{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //画面をスリープさせない
        }catch (Exception r){
            r.printStackTrace();
        }

        // Shared request queue kept in postQueue for later network posts.
        postQueue = Volley.newRequestQueue(this);

    }


    @Override
    protected Scene onCreateScene() {
        Log.d("ae","/////onCreateScene!!/////");

        // These prefixes apply to later asset loads, so they are set before LoadingScene or any
        // data object can load music or sounds.
        MusicFactory.setAssetBasePath("mfx/");
        SoundFactory.setAssetBasePath("sfx/");

        gd=new GameData(this);
        pd=new PlayerData(this);
        // Reset so the loading flow treats base data as not yet loaded on every new scene
        // creation.
        baseDataLoaded=false;

        loadscene=new LoadingScene(this);

        Log.d("as","run");
        Log.d("as", getMemoryInfo.getMemoryInfo());

        // Ad views must be touched on the UI thread, so banner and interstitial setup is posted
        // there; the banner is loaded and then hidden at once until ADmob_call shows it.
        runOnUiThread(new Runnable() {
            public void run() {
                adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                adView.loadAd(adRequest);
                ADmob_stop();

                interstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                interstitialAd.loadAd(adRequest);

            }
        });
        // If the posted runnable has not yet assigned adView, this call returns early without
        // effect.
        ADmob_stop();

        loadscene.setLoadingProcess(null, true);

        return loadscene;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent pkve) {
        // Only a back-key press is handled: it is forwarded to the current scene and consumed by
        // returning true; every other key event returns false here.
        if (pkve.getAction() == KeyEvent.ACTION_DOWN && pkve.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final BaseScene now_scene = (BaseScene) getEngine().getScene();
            if (now_scene != null) now_scene.dispatchKeyEvent(pkve);
            return true;
        }
        else return false;
    }

    @Override
    public void onStart() {
        Log.d("ae", "///pmess:onStart!!");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("ae", "///pmess:onStop!!");
        super.onStop();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ae", "///pmess:onPause!");

        if (adView != null) {
            adView.pause();
        }

        // Reward loading is stopped while paused and restarted in onResume.
        AdfurikunSdk.stopLoading();

        try {
            if(gd!=null&&gd.bzm!=null)gd.bzm.pause();
        } catch (Exception err) {
            err.printStackTrace();
            Print.print("gd:onpause gd null");
        }

    }

    @Override
    protected void onDestroy() {
        Log.d("ae", "///pmess:onDestroy");
        super.onDestroy();

        AdfurikunSdk.releaseAdfurikunMovieListener();  //ADFR/Reward


        try {
            if (gd != null && gd.bzm != null) gd.bzm.stop();
        } catch (Exception err) {
            err.printStackTrace();
            Print.print("gd:onDestroy gd null");
        }

        if (adView != null) {
            adView.destroy();
        }

        // When the game has finished loading, the whole process ends here.
        if(isGameLoaded())System.exit(0);
    }

    @Override
    protected void onResume() {
        Log.d("ae", "///pmess:onResume");
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        AdfurikunSdk.startLoading();

        try {
            if(gd!=null&&gd.bzm!=null) gd.bzm.play();
        } catch (Exception err) {
            err.printStackTrace();
            Print.print("gd:onResume gd null");
        }

    }

    @Override //synchronized
    public synchronized void onResumeGame() {
        Log.d("ae","///pmess:onResumeGame");

        // super.onResumeGame is skipped until the engine exists.
        if(mEngine != null) {

                super.onResumeGame();
        }

    }

    @Override
    public void intAd_call() {

        // Each call counts one chance to show an interstitial; the ad shows only when the counter
        // has reached 20 and an ad is loaded. For example, intAD 19 becomes 20 and a loaded ad is
        // shown and the counter reset to 0. With no loaded ad the counter keeps rising past 20
        // until one is.
        runOnUiThread(new Runnable() {
            public void run() {

                if (interstitialAd != null) {
                    pd.intAD++;

                    if(!interstitialAd.isLoaded()){
                        interstitialAd.loadAd(adRequest);
                    }
                    if (interstitialAd.isLoaded() && pd.intAD>=20) {
                        interstitialAd.show();
                        pd.intAD=0;
                    } else {
                        Log.d("ar", pd.intAD+" isl:"+interstitialAd.isLoaded());
                    }

                    // The counter is saved on every call, so the count toward 20 survives
                    // restarts.
                    SPUtil.getInstance(MainActivity.this).save_intadc(pd);  //ad-count

                }

            }
        });
    }

    @Override
    public void Wall_call() {

    }

    @Override
    public void Ad_call() {

    }

    @Override
    public void ADmob_call() {

        // The visibility check happens on the UI thread, after any hide that was posted earlier.
        if(adView==null){
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                if (adView != null && adView.getVisibility() != View.VISIBLE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void Ad_stop() {

    }

    @Override
    public void ADmob_stop() {

        if(adView==null){
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                // Already hidden: nothing to do.
                if (adView.getVisibility() == View.GONE) {
                    return;
                }
                adView.setVisibility(View.GONE);
                Log.d("ae", "//mobstop//");
            }
        });
    }

    @Override
    protected int getLayoutID() {
        Log.d("ae", "getLayoutID");
        return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        Log.d("ae", "getRenderSurfaceViewID");
        return R.id.renderview;
    }

    @Override
    public void backToInitial() {

    }

    @Override
    public void setDebug() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }
}
