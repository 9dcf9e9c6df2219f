/*
 * Owns the background-music tracks, keyed by MUSICS constants, and their play, pause, resume, stop
 * and volume changes. loadBGM fills the map from asset files named after each key, and playBGM
 * starts a track from the beginning, looping. pauseBGM and restartBGM work as a pair through
 * onPauseBGM, which remembers one paused track to resume. Volume always comes from
 * ma.gd.getVolume(ma.pd.vol_bgm), and every operation except playBGM catches and prints its
 * exceptions.
 */
package miroTo;

import java.util.HashMap;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;

public class BGMManagerClass {
    public MultiSceneActivity ma;
    public HashMap<MUSICS, Music> bgms;
    /**
     * Key of the track that pauseBGM paused last, or null when nothing is waiting to be resumed.
     */
    private MUSICS onPauseBGM;

    public BGMManagerClass(MultiSceneActivity ma) {
        this.ma = ma;

        bgms = new HashMap<>();

        onPauseBGM = null;
    }


    //BGM関係***************************************************************************************************
    public void playBGM(MUSICS se) {
        Music music = bgms.get(se);
        if (music != null) {
            if (music.isPlaying()) {
                //再生中
            } else {
                music.setVolume(ma.gd.getVolume(ma.pd.vol_bgm));
                music.seekTo(0);
                music.setLooping(true);
                music.play();
            }
        }
    }

    public void pauseBGM() {
        try {
            if (bgms != null && bgms.size() > 0) {
                // Walks MUSICS.values() in declaration order, so if several tracks are playing,
                // onPauseBGM ends up holding the last of them in that order.
                for (int i = 0; i < MUSICS.values().length; i++) {
                    Music se = bgms.get(MUSICS.values()[i]);
                    if (se == null || se.isReleased()) {
                    } else if (se.isPlaying()) {
                        se.pause();
                        onPauseBGM = MUSICS.values()[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Print.print("BGMmanager:pauseMusic error");
        }
    }

    public void stopBGM() {
        try {
            //再生中のBGMをすべて停止して解放するメソッド
            if (bgms != null && bgms.size() > 0) {
                // Only tracks that are playing are stopped, released and removed; paused or idle
                // tracks stay loaded. The loop walks the enum, not the map, so removing entries
                // does not disturb the iteration.
                for (int i = 0; i < MUSICS.values().length; i++) {
                    Music se = bgms.get(MUSICS.values()[i]);
                    if (se == null || se.isReleased()) {
                    } else if (se.isPlaying()) {
                        se.stop();
                        se.release();
                        bgms.remove(MUSICS.values()[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Print.print("BGMmanager:stopBGM error");
        }
    }

    public void restartBGM() {
        try {
            // Null when nothing was paused or the paused track has already been restarted.
            if (onPauseBGM == null) {
                Print.print("restartBGM onPauseBGM:" + onPauseBGM);
            } else {
                if (bgms != null && bgms.size() > 0) {
                    Music m = bgms.get(onPauseBGM);
                    if (m != null && !m.isReleased()) {
                        //再生停止した中で最後に鳴っていたBGM
                        if (m.isPlaying()) {
                            //再生中の場合再生しない
                        } else {
                            m.setVolume(ma.gd.getVolume(ma.pd.vol_bgm));
                            // No seekTo here, so the track resumes from where pauseBGM left it,
                            // unlike playBGM.
                            m.play();
                        }
                    }
                }
                // Cleared even when the track was missing, released or already playing.
                onPauseBGM = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Print.print("BGMmanager:restartBGM error");
        }
    }

    public void setVol_BGM() {
        try {
            if (bgms != null && bgms.size() > 0) {
                for (int i = 0; i < MUSICS.values().length; i++) {
                    Music se = bgms.get(MUSICS.values()[i]);
                    if (se == null || se.isReleased()) {
                    } else if (se.isPlaying()) {
                        // Tracks that are not playing keep their old volume until playBGM or
                        // restartBGM sets it again.
                        se.setVolume(ma.gd.getVolume(ma.pd.vol_bgm));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Print.print("BGMmanager:setVol_BGM error");
        }
    }


    public void loadBGM(MUSICS se) {
        try {
            // The asset name is the key's getName() plus ".ogg"; loading a key again replaces its
            // map entry, and on failure the map is left unchanged.
            Music bgm_ = MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma, se.getName() + ".ogg");
            bgms.put(se, bgm_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //***************************************************************************************************
}
