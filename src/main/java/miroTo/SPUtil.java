/*
 * Stores player and game state in one private SharedPreferences file, read and written through a
 * single shared instance. Loading copies stored values into a PlayerData and a GameData, or fixed
 * defaults when a key is absent. load_all runs the system, ad-counter, base and game groups in
 * that order. All writes go through one shared Editor: save_common stores a single boxed value
 * under a key, save_intadc stores the ad counter, and reset wipes every key. The prefs and the
 * editor are static, so every caller shares them once getInstance has run.
 */
package miroTo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

import isy.remilia.karisumai.mld.BaseObjectClass;
import isy.remilia.karisumai.mld.ENUM_TUTORIAL;
import isy.remilia.karisumai.mld.GameData;
import isy.remilia.karisumai.mld.PlayerData;
import isy.remilia.karisumai.mld.TitleDataClass;

public class SPUtil {

    private static SPUtil instance;
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;
    /**
     * The editor is created once and shared by all saves, so edits left pending by one caller are
     * written by the next apply or commit.
     */
    private SPUtil(Context context){
        settings = context.getSharedPreferences("SPRDATA", Context.MODE_PRIVATE);
        editor = settings.edit();
    }
    /**
     * The Context from the first call opens the file; later calls reuse the same instance and
     * ignore the Context they pass.
     */
    public static synchronized SPUtil getInstance(Context context){
        if(instance == null){instance=new SPUtil(context);}
        return instance;
    }

    int dummy=0;

    public void save_common(Object val, String savename){
        // The class is matched exactly, so only boxed Integer, Float, Boolean, Long and String
        // values are stored. A Double such as 3.0 is only logged and nothing is written, and a
        // null val throws NullPointerException here.
        if(val.getClass()== Integer.class){editor.putInt(savename, (Integer) val);}
        else if(val.getClass()== Float.class){editor.putFloat(savename,(Float)val);}
        else if(val.getClass()== Boolean.class){editor.putBoolean(savename,(Boolean)val);}
        else if(val.getClass()== Long.class){editor.putLong(savename, (Long) val);}
        else if(val.getClass()== String.class){editor.putString(savename, (String) val);}
        else{Log.d("ae","/////ERROR!!!//////\nCant save this type:"+val.getClass());}
        // apply writes asynchronously and runs even after the unsupported-type branch, flushing
        // whatever else is pending on the shared editor.
        editor.apply();
    }

    /**
     * Only the ad counter is written here.
     */
    public void save_all(PlayerData plaD){
        save_intadc(plaD);
    }
    public void load_all(PlayerData plaD, GameData gd){
        load_system(plaD);
        load_intadc(plaD);
        load_base(plaD);
        load_game(plaD, gd);
    }

    /**
     * Logs the entry count and then each key with its stored value, for inspecting the file.
     */
    public void checkAll(){
        Log.d("ae","sps:"+settings.getAll().size());
        Set<String> keys=settings.getAll().keySet();
        for(String k:keys){Log.d("ae",k+" => "+settings.getAll().get(k));}
    }

    public void load(){
    }

    //#base
    public void load_base(PlayerData plaD){
        plaD.isOpeningEnd=settings.getBoolean("isOpeningEnd",false);
        // load_system reads this key with the same default, so both reads give the same value.
        plaD.firsttime=settings.getBoolean("firsttime",true);
    }

    /**
     * Each read supplies a default for an absent key, so a fresh install starts with 80 coins, the
     * current time as last play time and an empty player name.
     */
    private void load_game(PlayerData plaD, GameData gd) {
        plaD.coin.set(settings.getInt("coin",80),false);
        plaD.setLastPlayTime(settings.getLong("lastPlayTime",System.currentTimeMillis()),false);
        plaD.setPlayerName(settings.getString("playerName",""),false);
        plaD.setMyID(settings.getString("myID","12345678"),false);

        plaD.setTimePenalty(settings.getBoolean("timePenalty",false),false);

        //bag
        for(BaseObjectClass x: gd.getItems()){
            // Keys embed the item ID, so item ID 7 maps to bag_7; an item with no stored count
            // gets 0.
            String key="bag_"+x.getID();
            plaD.setBag(x.getID(),settings.getInt(key,0),false);
        }

        //ticket
        for(BaseObjectClass x: gd.getItems()){
            // Reads the same item list as the bag loop but under the ticket_ prefix, so each item
            // has its own bag count and ticket count.
            String key="ticket_"+x.getID();
            plaD.setTicket(x.getID(),settings.getInt(key,0),false);
        }

        //havetitle
        for(TitleDataClass tdc: gd.getTdc()){
            // Titles are keyed by title name, so two titles with the same name read the same flag.
            String key="havetitle_"+tdc.getTitlename();
            plaD.setHavetitle(tdc.getTitlename(),settings.getBoolean(key,false),false);
        }

        //soc,layer など
        for(int x=0;x<4;x++){
            // Four houses are read, so getMyHouseData() must hold at least four entries. Each
            // slot's keys embed the house and slot, e.g. house 2 slot 5 gives soc_2_5_layer and
            // soc_2_5_x.
            for(int y=0;y<plaD.getMyHouseData()[x].getSoc().length;y++){
                String key="soc_"+x+"_"+y+"_ID";
                plaD.getMyHouseData()[x].getSoc()[y].setID(settings.getString(key,""));
                key="soc_"+x+"_"+y+"_layer";
                plaD.getMyHouseData()[x].getSoc()[y].setLayer(settings.getInt(key,0));
                key="soc_"+x+"_"+y+"_x";
                int vx=settings.getInt(key,0);
                key="soc_"+x+"_"+y+"_y";
                int vy=settings.getInt(key,0);
                // The two stored coordinates are rebuilt into a new Intint point.
                plaD.getMyHouseData()[x].getSoc()[y].setPos(new Intint(vx,vy));
                key="soc_"+x+"_"+y+"_isDirRight";
                plaD.getMyHouseData()[x].getSoc()[y].setDirRight(settings.getBoolean(key,false));
            }
            // With no saved data, the remilia layer defaults to 9 and its position to (450, 380)
            // in every house.
            String key="remilia_layer_"+x;
            plaD.getMyHouseData()[x].setRemilia_layer(settings.getInt(key,9),false);

            key="remilia_pos_x_"+x;
            int tvx=settings.getInt(key,450);
            key="remilia_pos_y_"+x;
            int tvy=settings.getInt(key,380);
            plaD.getMyHouseData()[x].setRemilia_pos(new Intint(tvx,tvy),false);

            key="remilia_animeNum_"+x;
            plaD.getMyHouseData()[x].setRemilia_animeNum(settings.getInt(key,0),false);

            key="remilia_dirRight_"+x;
            plaD.getMyHouseData()[x].setRemilia_dirRight(settings.getBoolean(key,false),false);

            for(int y=0;y<plaD.getMyHouseData()[x].getTitleParts().length;y++){
                key="titleParts_"+x+"_"+y;
                plaD.getMyHouseData()[x].setTitleParts(settings.getString(key,""),y,false);
            }
            key="backgroundNumber_"+x;
            plaD.getMyHouseData()[x].setBackgroundNumber(settings.getInt(key,0),false);

            key="admitLight_"+x;
            // admitLight defaults to true, unlike most flags in this method.
            plaD.getMyHouseData()[x].setAdmitLight(settings.getBoolean(key,true),false);
        }
        plaD.setSelectHouseNumber(settings.getInt("selectHouseNumber",0),false);

        //suikas
        plaD.already_suikashop.set(settings.getBoolean("already_suikashop",false),false);
        //nitoris
        plaD.already_nitorishop.set(settings.getBoolean("already_nitorishop",false),false);
        //hinas
        plaD.already_hinashop.set(settings.getBoolean("already_hinashop",false),false);
        //highscores
        plaD.highscore_ramen = settings.getInt("highscore_ramen",0);
        plaD.highscore_burger = settings.getInt("highscore_burger",0);
        plaD.highscore_matoate = settings.getInt("highscore_matoate",0);
        plaD.highscore_mahochu = settings.getInt("highscore_mahochu",0);
        plaD.highscore_kotsuryo = settings.getInt("highscore_kotsuryo",0);
        plaD.highscore_saiten = settings.getInt("highscore_saiten",0);
        //iiwane
        plaD.setIiwane(settings.getInt("iiwane",10),false);

        //tmpRHD
        gd.rhd_onesHouse.PlayerName=settings.getString("tmpRHD_PlayerName","");
        // The tmpRHD_ keys fill the fields of gd.rhd_onesHouse, which lives on GameData rather
        // than PlayerData; IsLighting defaults to true.
        gd.rhd_onesHouse.HouseName=settings.getString("tmpRHD_HouseName","");
        gd.rhd_onesHouse.PraiseCount=settings.getInt("tmpRHD_PraiseCount",0);
        gd.rhd_onesHouse.LastDate=settings.getString("tmpRHD_LastDate","");
        gd.rhd_onesHouse.LastVersion=settings.getString("tmpRHD_LastVersion","");
        gd.rhd_onesHouse.BackGround=settings.getInt("tmpRHD_BackGround",0);
        gd.rhd_onesHouse.IsLighting=settings.getBoolean("tmpRHD_IsLighting",true);
        gd.rhd_onesHouse.RemiliaData=settings.getString("tmpRHD_RemiliaData","");
        gd.rhd_onesHouse.HouseData=settings.getString("tmpRHD_HouseData","");

        gd.isWatchingMyHouse=settings.getBoolean("isWatchingMyHouse",true);

        //tutos
        for(int i=0;i<ENUM_TUTORIAL.values().length;i++) {
            // Each tutorial's flag is stored as tutos_ plus its name and put into the tutos map
            // under the bare name; tutorials with no stored flag get false.
            String key = "tutos_" + ENUM_TUTORIAL.values()[i].getName();
            plaD.getTutos().put(ENUM_TUTORIAL.values()[i].getName(),settings.getBoolean(key,false));
        }
    }

    //#system

    public boolean get_load_useReward(){
        // Reads the same key that load_system copies into plaD.useReward, without needing a
        // PlayerData.
        return settings.getBoolean("useReward",false);
    }
    public void load_system(PlayerData plaD){
        plaD.vol_se=settings.getInt("vol_se",3);
        plaD.vol_bgm=settings.getInt("vol_bgm",2);
        plaD.onGame=settings.getBoolean("onGame",false);
        plaD.firsttime=settings.getBoolean("firsttime",true);
        plaD.useReward=settings.getBoolean("useReward",false);
        plaD.gotEvaluation=settings.getBoolean("gotEvaluation",false);
        plaD.count_evaluation=settings.getInt("count_evaluation",0);
        // The stored int is an index into LASTSCENE.values() and defaults to the first constant; a
        // stored value outside that range throws ArrayIndexOutOfBoundsException.
        plaD.setLastscene(PlayerData.LASTSCENE.values()[settings.getInt("lastscene",0)],false);
        load_systemPlus(plaD);
    }
    public void load_systemPlus(PlayerData plaD){
        plaD.talkspd=settings.getInt("talkspd",0);
        plaD.setItemSetFingerPosition(settings.getInt("itemSetFingerPosition",1),false);
    }
    public void save_intadc(PlayerData plaD){
        editor.putInt("intAD",plaD.intAD);
        // commit writes synchronously, unlike the apply in save_common, so the counter is on disk
        // when this returns.
        editor.commit();
    }
    public void load_intadc(PlayerData plaD){
        plaD.intAD=settings.getInt("intAD",0);
    }

    public void load_selEX(GameData gd){}

    /**
     * Clears every key in the file and commits at once, so later loads see only defaults.
     */
    public void reset(){editor.clear().commit();}
}
