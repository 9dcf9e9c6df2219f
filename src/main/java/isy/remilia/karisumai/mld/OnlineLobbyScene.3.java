package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Connected_Status;
import miroTo.SOUNDS;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

/**
 * Lobby scene for the online features. Each network request sets a *_CONNECT phase, and
 * onManagedUpdate polls cs_connecting every frame until a result moves the phase on.
 */
public class OnlineLobbyScene extends BaseScene {
    private int count_plb;
    private ParallaxBackground plb;
    private PHASE phase;
    private Connected_Status cs_connecting;
    private BTTextSprite bt_registerResult;
    private Text text_registerResult;
    private BTTextSprite bt_reconnect_passcodeResult;
    private Text text_reconnect_passcodeResult;
    private BTTextSprite bt_reconnect_restoreResult;
    private Text text_reconnect_restoreResult;
    private CONNECTWAIT cw_myhouse;
    private CONNECTWAIT cw_houseRegist;
    private CONNECTWAIT cw_houseDelete;
    private boolean isRandomHouseSearch;
    private CONNECTWAIT cw_houseSearch;
    private Entity sheet_anotherHouses;
    /**
     * One button per house slot. The search result loop indexes gd.rhd_anotherHouses with this
     * length, so that array needs at least four entries.
     */
    private BTTextSprite[] bt_anotherHouses = new BTTextSprite[4];
    private CONNECTWAIT cw_market_get;
    private Entity sheet_market_main;
    private int selShelf;
    private CONNECTWAIT cw_marketExhibit;
    private CONNECTWAIT cw_marketDelete;
    private CONNECTWAIT cw_marketSales;
    private CONNECTWAIT cw_versionCheck;
    private String tmpName;
    private int sellPrice;

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // The background scrolls one step per frame, not per elapsed second, so its speed follows
        // the frame rate.
        count_plb++;
        plb.setParallaxValue(count_plb);
        if(phase==PHASE.REGISTER_CONNECTING){
            // Every handled status moves the phase to REGISTER_RESULT, so the result is shown only
            // once. Any other status, such as WAIT, keeps the phase and is checked again next
            // frame.
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                // The player name is stored only after the server accepts it. Failed attempts
                // leave the stored name unchanged.
                pd.setPlayerName(tmpName,true);
                gd.pse(SOUNDS.SEIKAI);
                text_registerResult.setText("プレイヤーネーム登録に成功しました。\nこのままオンライン機能をご利用いただけます。");
                // The position is set after setText because the width and height depend on the new
                // text. This centres the message on (500, 250).
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.FAILED){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("登録に失敗しました。\n既に同名のプレイヤーがいるようです。\n別の名前でお試しください。");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ANOTHERFAILED){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("登録に失敗しました。\n端末に問題があるようです。\n製作者への連絡をお願いします。\nエラーコード：F0SA-1US");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.EXBNE){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("登録に失敗しました。\nこのプレイヤー名は使用できません。\n他の名前での登録をお試しください。");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.REGISTER_RESULT;
                bt_registerResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_registerResult.setText("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
                text_registerResult.setPosition(500-text_registerResult.getWidth()/2,250-text_registerResult.getHeight()/2);
            }
        }
        else if(phase==PHASE.RECONNECT_PASSCODE_CONNECTING){
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.RECONNECT_PASSCODE_RESULT;
                bt_reconnect_passcodeResult.setVisible(true);
                gd.pse(SOUNDS.SEIKAI);
                text_reconnect_passcodeResult.setText("再接続パスコードの制定に成功しました。");
                text_reconnect_passcodeResult.setPosition(500-text_reconnect_passcodeResult.getWidth()/2,250-text_reconnect_passcodeResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.FAILED){
                phase = PHASE.RECONNECT_PASSCODE_RESULT;
                bt_reconnect_passcodeResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_passcodeResult.setText("再接続パスコードの制定に失敗しました。\n何度か試しても成功しない場合製作者に問い合わせてみてください。");
                text_reconnect_passcodeResult.setPosition(500-text_reconnect_passcodeResult.getWidth()/2,250-text_reconnect_passcodeResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.RECONNECT_PASSCODE_RESULT;
                bt_reconnect_passcodeResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_passcodeResult.setText("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
                text_reconnect_passcodeResult.setPosition(500-text_reconnect_passcodeResult.getWidth()/2,250-text_reconnect_passcodeResult.getHeight()/2);
            }
        }
        else if(phase==PHASE.RECONNECT_RESTORE_CONNECTING){
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.SEIKAI);
                text_reconnect_restoreResult.setText("再接続に成功しました。\nプレイヤー名を確かめてみてください。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.FAILED){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_restoreResult.setText("再接続に失敗しました。\nプレイヤー名および再接続パスコードが正しいか確かめてみてください。\n何度やっても上手くいかない場合は製作者に問い合わせてください。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ANOTHERFAILED){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_restoreResult.setText("再接続に失敗しました。\nこのプレイヤーはすでに再接続を行っているため、再接続ロックがかけられています。\n諸事情でまた接続を行いたい場合は制作者まで連絡をお願いします。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.RECONNECT_RESTORE_RESULT;
                bt_reconnect_restoreResult.setVisible(true);
                gd.pse(SOUNDS.BUZZER);
                text_reconnect_restoreResult.setText("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。");
                text_reconnect_restoreResult.setPosition(500-text_reconnect_restoreResult.getWidth()/2,250-text_reconnect_restoreResult.getHeight()/2);
            }
        }
        else if(phase==PHASE.MYHOUSE_CONNECT){
            // For this request EXBNE counts as success, the same as SUCCESS.
            if(cs_connecting==Connected_Status.SUCCESS||cs_connecting==Connected_Status.EXBNE) {
                phase = PHASE.MYHOUSESET_MAIN;
                setSheet_myhouseset();
                cw_myhouse.det();
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MYHOUSE_FAIL;
                gd.pse(SOUNDS.BUZZER);
                cw_myhouse.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MYHOUSEREGIST_CONNECT){
            // Only SUCCESS, FAILED and ERROR end this phase. Any other status leaves it polling.
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MYHOUSEREGIST_OK;
                gd.pse(SOUNDS.SEIKAI);
                cw_houseRegist.setResult("登録/更新に成功しました。\n登録されている自宅一覧を確認してみてください。");
            }
            else if(cs_connecting==Connected_Status.FAILED||cs_connecting==Connected_Status.ERROR){
                phase = PHASE.MYHOUSEREGIST_FAIL;
                gd.pse(SOUNDS.BUZZER);
                cw_houseRegist.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MYHOUSEDELETE_CONNECT){
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MYHOUSEDELETE_OK;
                gd.pse(SOUNDS.SEIKAI);
                cw_houseDelete.setResult("削除に成功しました。\n登録されている自宅一覧を確認してみてください。");
            }
            else if(cs_connecting==Connected_Status.FAILED||cs_connecting==Connected_Status.ERROR){
                phase = PHASE.MYHOUSEDELETE_FAIL;
                gd.pse(SOUNDS.BUZZER);
                cw_houseDelete.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.HOUSESEARCH_CONNECT){
            if(cs_connecting==Connected_Status.SUCCESS||cs_connecting==Connected_Status.EXBNE){
                // A random search skips the result list and opens the house view directly. Phase
                // MOVE stops this branch from starting the fade again on later frames.
                if(isRandomHouseSearch){
                    phase = PHASE.MOVE;
                    setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            // The scene is released before the next one is loaded, inside the fade
                            // callback, so the fade finishes first.
                            EndSceneRelease();
                            ma.CallLoadingScene(new BrowsHouseScene(ma), true);
                        }
                    });
                }
                else {
                    // An empty PlayerName in slot 0 means the search returned nothing.
                    if (gd.rhd_anotherHouses[0].PlayerName.isEmpty()) {
                        phase = PHASE.HOUSESEARCH_EMPTY;
                        gd.pse(SOUNDS.BUZZER);
                        cw_houseSearch.setResult("該当プレイヤーの家が見つかりませんでした。\nプレイヤー名が間違っているか\nまだそのプレイヤーが家を登録していないかもしれません。");
                    } else {
                        // With exactly one hit, that house is copied into rhd_onesHouse and saved,
                        // then shown directly. Reset comes before copy, and save comes before the
                        // scene switch.
                        if (gd.rhd_anotherHouses[1].PlayerName.isEmpty()) {
                            gd.rhd_onesHouse.reset();
                            gd.rhd_onesHouse.copy(gd.rhd_anotherHouses[0]);
                            gd.rhd_onesHouse.save(ma);
                            phase = PHASE.MOVE;
                            setFadeOut(0.4f, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    EndSceneRelease();
                                    ma.CallLoadingScene(new BrowsHouseScene(ma), true);
                                }
                            });
                        } else {
                            // With two or more hits, the player picks from the list. Slots with an
                            // empty PlayerName are shown dark with the "未登録" label.
                            phase = PHASE.HOUSESEARCH_RESULT;
                            cw_houseSearch.det();
                            sheet_anotherHouses.setVisible(true);
                            for (int i = 0; i < bt_anotherHouses.length; i++) {
                                if (!gd.rhd_anotherHouses[i].PlayerName.isEmpty()) {
                                    bt_anotherHouses[i].setText(gd.rhd_anotherHouses[i].HouseName);
                                    bt_anotherHouses[i].setBindColor_Reset();
                                } else {
                                    bt_anotherHouses[i].setText("未登録");
                                    bt_anotherHouses[i].setBindColor_Dark();
                                }
                            }
                        }
                    }
                }
            }
            else if(cs_connecting==Connected_Status.FAILED||cs_connecting==Connected_Status.ERROR){
                // Both failure kinds show the same message. A random search ends in
                // HOUSESEARCH_ERROR and a named search ends in HOUSESEARCH_EMPTY, so each follows
                // its own exit path.
                if(isRandomHouseSearch)
                    phase = PHASE.HOUSESEARCH_ERROR;
                else
                    phase = PHASE.HOUSESEARCH_EMPTY;
                gd.pse(SOUNDS.BUZZER);
                cw_houseSearch.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_GET_CONNECT){
            if(cs_connecting==Connected_Status.SUCCESS||cs_connecting==Connected_Status.EXBNE){
                boolean result = false;
                // Any slot with an item that has been sold sends the flow to collect sales first.
                // Otherwise the market main sheet opens.
                for(int i=0;i<gd.rmd_base.length;i++){
                    if(!gd.rmd_base[i].itemID.isEmpty()&&gd.rmd_base[i].sold){
                        result=true;
                        break;
                    }
                }
                if(!result){
                    phase = PHASE.MARKET_MAIN;
                    sheet_market_main.setVisible(true);
                }
                else{
                    phase = PHASE.MARKET_SALES_CONNECT;
                    cw_marketSales.set();
                    actSales();
                }
                // The wait display is dismissed in both branches.
                cw_market_get.det();
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_GET_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_market_get.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_EXHIBIT_CONNECT){
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MARKET_EXHIBIT_RESULT;
                gd.pse(SOUNDS.SEIKAI);
                cw_marketExhibit.setResult("正常に出品できました。");
                // Items leave the bag only after the server confirms the listing. On failure the
                // bag and the sell settings stay as they were.
                pd.minusBag(gd.getSetSellItemID(),gd.getSellItemNum(),true);
                // Sell settings go back to their defaults: no item, quantity 1, price 1, shelf 0.
                gd.setSetSellItemID("");
                gd.setSellItemNum(1);
                sellPrice = 1;
                selShelf = 0;
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_EXHIBIT_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_marketExhibit.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_DELETE_CONNECT){
            if(cs_connecting==Connected_Status.SUCCESS){
                phase = PHASE.MARKET_DELETE_RESULT;
                gd.pse(SOUNDS.SEIKAI);
                cw_marketDelete.setResult("正常に削除できました。");
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_DELETE_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_marketDelete.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.MARKET_SALES_CONNECT){
            if(cs_connecting==Connected_Status.SUCCESS){
                cw_marketSales.det();
                setSheet_market_sales();
            }
            else if(cs_connecting==Connected_Status.WAIT);
            else{
                phase = PHASE.MARKET_SALES_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_marketSales.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        else if(phase==PHASE.VERSION_CHECK){
            // For the version check, FAILED means an outdated version and ERROR means a
            // communication problem. Other statuses keep polling.
            if(cs_connecting==Connected_Status.SUCCESS){
                cw_versionCheck.det();
                setSheet_main();
            }
            else if(cs_connecting==Connected_Status.FAILED){
                phase = PHASE.VERSION_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_versionCheck.setResult("ゲームのバージョンが古いようです。\nオンライン機能はご利用いただけません。\nオンライン機能を利用したい場合は更新をお願いいたします。");
            }
            else if(cs_connecting==Connected_Status.ERROR){
                phase = PHASE.VERSION_RESULT;
                gd.pse(SOUNDS.BUZZER);
                cw_versionCheck.setResult("エラーが発生しました。\n通信状況などがよくない可能性があります。\n少し時間をおいてまたお試しください。\nバージョンが最新でない場合はオンライン機能をご利用いただけません。");
            }
        }
        // Runs every frame after the phase handling, whichever phase is active.
        batchDetLoop();
    }


}
