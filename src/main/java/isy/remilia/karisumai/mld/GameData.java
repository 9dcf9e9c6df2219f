/*
 * Holds the resources and shared state of one activity: fonts, sound effects, the item and title
 * catalogues read from CSV assets, item textures, house and market data holders, and selections
 * passed between screens. The constructor only sets defaults. preLoad_Exception must then create
 * the fonts, because LoadData prepares letters on FONT_R25. LoadData loads the sounds, reads
 * itemdata.csv and then titledata.csv, and loads one texture for each item ID. Until LoadData has
 * run, items, titleData and itemtex are null, so the lookups that scan them throw
 * NullPointerException.
 */
package isy.remilia.karisumai.mld;

import miroTo.BZMediaPlayer;
import miroTo.BaseScene;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.SOUNDS;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GameData {
	
	//お金関係
	public final int getRewardPoint = 25;
	public final int getRewartIIwane = 2;
	public final int hizoPrice = 25;
	public final int SyogoPrice = 5;

	public boolean LoadedFirst;
	
	private HashMap<FONTS, Font> fonts;
	
	private ArrayList<TitleDataClass> titleData;
	private ArrayList<BaseObjectClass> items;
	private HashMap<String, ITextureRegion> itemtex;
	
	//ハウスデータ
	public ReceiveHouseData[] rhd_myHouse = new ReceiveHouseData[4];
	public ReceiveHouseData[] rhd_anotherHouses = new ReceiveHouseData[4];
	
	public ReceiveMarketData[] rmd_base = new ReceiveMarketData[5];
	public String[] HngSnkQkOug = {"i","a","j","6","s","e","m","d","c","p","4","h","u","r"};
	
	private MultiSceneActivity activity;
	/**
	 * LoadData appends sounds in SOUNDS order, and pse reads them back by ordinal.
	 */
	public ArrayList<Sound> se;
	/** メディアプレーヤー*/	
	public BZMediaPlayer bzm;
	
	public boolean callingIntAD;
	public boolean isDemo;
	public boolean gotReward;
	public boolean keepBGM;
	public boolean sawInformation;
	
	public String latestVersion;
	
	//ビルド状態
	public enum NOWBUILD {DEBUG, RELEASE, ALPHA};
	/**
	 * The constructor sets this to DEBUG.
	 */
	public NOWBUILD nowbuild;
	
	public GameData(MultiSceneActivity activity) {
		this.activity = activity;
		this.se = new ArrayList<Sound>();
		bzm = new BZMediaPlayer(activity);
		
		callingIntAD = false;
		
		isDemo = false;
		
		//報酬をすでに得たか
		gotReward = false;
		
		//BGMキープ
		keepBGM = false;
		
		//お知らせを読んだか
		sawInformation = false;
		
		//最新のverName
		latestVersion = "1.0";
		
		//デフォはDEBUG
		nowbuild = NOWBUILD.DEBUG;
		
		//家具配置したいオブジェクトのID
		setObjectID = "";
		
		//設定表示するタイトルの名前
		setTitleName = "";
		
		//設定表示するTicketのID
		setTicketID  = "";
		
		//販売品目のID
		setSellItemID = "";
		
		//販売数
		sellItemNum = 1;
		
		//ミニゲームランダム化
		RandomMinigame = false;
		
		// One loop fills both house arrays using rhd_myHouse.length, so the two arrays must keep
		// the same length.
		for(int i=0;i<rhd_myHouse.length;i++){
			rhd_myHouse[i] = new ReceiveHouseData();
			rhd_anotherHouses[i] = new ReceiveHouseData();
		}
		
		rhd_onesHouse = new ReceiveHouseData();
		isWatchingMyHouse = true;
		
		// Each of the five market slots gets its own empty object.
		for(int i=0;i<rmd_base.length;i++){
			rmd_base[i] = new ReceiveMarketData();
		}
		
		//店情報のシャッフル
		shopShuffleNumber = 1;
		
		AndID = "";
	}
	
	/**
	 * Returns the list itself, so changes made by callers change the catalogue.
	 */
	public ArrayList<BaseObjectClass> getItems() {
		return items;
	}
	
	//名前からBOCを返す
	public BaseObjectClass getBoc_name(String key){
		// Linear scan; the first item whose name matches wins, and null means no match.
		for(BaseObjectClass boc : items) {
			if(boc.getName().equals(key)){
				return boc;
			}
		}
		return null;
	}
	//IDからBOCを返す
	public BaseObjectClass getBoc_id(String key){
		// Like getBoc_name but matches on ID, and it prints the missing key before returning null.
		for(BaseObjectClass boc : items) {
			if(boc.getID().equals(key)){
				return boc;
			}
		}
		Print.print("BOC not found... "+key);
		return null;
	}
	
	
	private String setObjectID;
	public String getSetObjectID() {
		return setObjectID;
	}

	public void setSetObjectID(String setObjectID) {
		this.setObjectID = setObjectID;
	}

	private String setTitleName;
	
	public String getSetTitleName() {
		return setTitleName;
	}
	
	public void setSetTitleName(String setTitleName) {
		this.setTitleName = setTitleName;
	}
	
	private String setTicketID;
	
	public String getSetTicketID() {
		
		return setTicketID;
	}
	
	public void setSetTicketID(String setTicketID) {
		this.setTicketID = setTicketID;
	}
	
	public ArrayList<TitleDataClass> getTdc() {
		return titleData;
	}
	
	public TitleDataClass getTdc_name(String key) {
		// The first title whose name equals key wins; null if none.
		for(TitleDataClass tdc : titleData){
			if(tdc.getTitlename().equals(key)){
				return tdc;
			}
		}
		return null;
	}
	
	private String setSellItemID;
	
	public String getSetSellItemID() {
		return setSellItemID;
	}

	public void setSetSellItemID(String setSellItemID) {
		this.setSellItemID = setSellItemID;
	}
	
	/**
	 * The constructor sets this to 1.
	 */
	private int sellItemNum;
	
	/** 販売数を返す */
	public int getSellItemNum() {
		return sellItemNum;
	}

	/** 販売数を変える */
	public void setSellItemNum(int sellItemNum) {
		this.sellItemNum = sellItemNum;
	}
	
	public HashMap<String, ITextureRegion> getItemtex() {
		return itemtex;
	}
	
	
	/**
	 * The order matters: letter preparation needs the fonts from preLoad_Exception, and the
	 * texture loop needs items already read from the CSV.
	 */
	public void LoadData() {
		Log.d("gd", "sound loading");
		
		//サウンドのロード ogg が無ければ wav を試す
		for(int i=0;i<SOUNDS.values().length;i++) {
			try {
			// For each sound the asset name is "se_" plus its getName value plus ".ogg"; if that
			// throws, the same name with ".wav" is tried.
			Sound sound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "se_"+SOUNDS.values()[i].getName()+".ogg"); 
			se.add(sound);
			} catch (Exception e) {
				e.printStackTrace();
				try {
				Sound sound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "se_"+SOUNDS.values()[i].getName()+".wav"); 
				se.add(sound);
				} catch (Exception em) {
					em.printStackTrace();
					// When both files fail, nothing is added to se for this sound.
					Log.d("ae","cant find this file:"+SOUNDS.values()[i].getName());
				}
			}
		}
		
		//全使用文字をreg25に登録する
		standardLetterpacks(getFont(FONTS.FONT_R25));
		
		LoadedFirst = false;
		
		//アイテムデータの読み込み
		items = new ArrayList<BaseObjectClass>();
		readItemsData();
		
		titleData = new ArrayList<TitleDataClass>();
		readTitleData();
		
		itemtex = new HashMap<String, ITextureRegion>();
		// Textures are keyed by item ID and loaded from "object/obj_" plus the ID. A failed load
		// leaves no entry, so getItemtex().get for that ID returns null.
		for(BaseObjectClass boc: items) {
			String res = boc.getID();
			try{
				Print.print("CODE:"+res);
			itemtex.put(res,
						activity.loadscene.LoadTextureRegion("object/obj_"+res)
			);
			} catch (Exception e) {
				e.printStackTrace();
				Print.print("IMG LOAD ERROR");
			}
		}
		
		
	}
	
	/**指定したフォントを作成して登録する*/
	public void createFont(FONTS font) {
		// Each font gets its own 1024 by 1024 atlas with bilinear filtering.
		BitmapTextureAtlas ta = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		Font f = FontFactory.createFromAsset(activity.getFontManager(), ta, activity.getAssets(), "fonts/"+font.getFontName(), font.getFontSize(), true, -1);
		f.load();
		// Storing again under the same FONTS key replaces the earlier font. fonts must already
		// exist, so preLoad_Exception must run before any call to this method.
		fonts.put(font, f);
	}
	
	/**使うフォントを指定する*/
	public Font getFont(FONTS font) {
		// Returns null for a font that was never created.
		return fonts.get(font);
	}
	
	public void preLoad_Exception() {
		//フォントの作成
		fonts = new HashMap<FONTS, Font>();
		for(int i=0;i<FONTS.values().length;i++){
			createFont(FONTS.values()[i]);
		}
	}
	
	private void standardLetterpacks(Font f) {
	
		//全使用文字列を登録する。
		String hs1 = "あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽぁぃぅぇぉゃゅょっ";
		String ks1 = "アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポーァィゥェォャュョッ";
		String zn1 = "ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ";
		String haken = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.+-*/×「」[]()（）【】☆!?！？…～,、。\\￥:;：；";
		
		// Registers every listed character with the font ahead of use, covering hiragana,
		// katakana, full-width Latin, and ASCII with common symbols.
		f.prepareLetters(hs1.toCharArray());
		f.prepareLetters(ks1.toCharArray());
		f.prepareLetters(zn1.toCharArray());
		f.prepareLetters(haken.toCharArray());
		
	}
	
	/**効果音を鳴らす
	 * @param kind 鳴らす効果音*/
	public void pse(SOUNDS kind) {
		try {
			// An index that is out of range or any other exception is swallowed by the empty
			// catch, so a missing sound simply plays nothing.
			Sound s = se.get(kind.ordinal());

				if(s != null){
					s.play();
				}
		} catch (Exception e) {
		}
	}
	
	/**効果音の音量を設定する*/
	public void setVol_se()
	{
		Log.d("ae","gd:sesize:"+se.size());
		for(int i =0; i < se.size(); i++)
		{
			// getVolume turns the stored level into a factor, and every loaded sound gets the same
			// value.
			se.get(i).setVolume(getVolume(activity.pd.vol_se));
		}
	}
	
	private void readItemsData(){
		AssetManager as = activity.getResources().getAssets();
		// Try-with-resources closes the stream. The first line is treated as a header and skipped
		// through fi.
		try (InputStream is = as.open("data/itemdata.csv")) {
			
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String str =br.readLine();
			boolean fi=true;
			
			while(str != null){
				
				// The columns are: name, Japanese name, ID, kind label, sell category, price,
				// charge flag, and info text, where "@n" becomes a newline. StringTokenizer skips
				// empty fields, so a blank column shifts the ones after it. A malformed row throws
				// and ends the read, but rows read before it stay in items.
				StringTokenizer st1= new StringTokenizer(str,",");
			
				if(fi==true){
					fi=false;
				}else{
				
					BaseObjectClass boc = new BaseObjectClass();
					boc.setName(st1.nextToken());
					boc.setName_jp(st1.nextToken());
					boc.setID(st1.nextToken());
					boc.setKind(ENUM_ITEMKIND.get(st1.nextToken()));
					boc.setSellCategory(Integer.parseInt(st1.nextToken()));
					boc.setPrice(Integer.parseInt(st1.nextToken()));
					
					//課金アイテムか
					if(Integer.parseInt(st1.nextToken())==0)boc.setChicket(false);else boc.setChicket(true);
					boc.setInfo(st1.nextToken().replaceAll("@n", "\n"));
					
					// Any token after info marks a light object. That token itself is discarded,
					// and then the light size and colour are read.
					if(st1.hasMoreTokens()){
						st1.nextToken();
						//ベースライト
						boc.setLightObject(true);
						boc.setLightSize(Float.parseFloat(st1.nextToken()));
						String tmpstr = st1.nextToken();
						StringTokenizer st2= new StringTokenizer(tmpstr,"-");
						// The colour is four floats split on "-", so "1-0.8-0.5-1" gives (1, 0.8,
						// 0.5, 1); negative parts cannot be written this way.
						boc.setLightColor(Float.parseFloat(st2.nextToken()),
										Float.parseFloat(st2.nextToken()),
										Float.parseFloat(st2.nextToken()),
										Float.parseFloat(st2.nextToken()));
						
							//ライトのオフセット
							if(st1.hasMoreTokens()){
								String tmpstro = st1.nextToken();
								StringTokenizer st3 = new StringTokenizer(tmpstro,":");
								int ox = Integer.parseInt(st3.nextToken());
								int oy = Integer.parseInt(st3.nextToken());
								// The offset is written as "x:y", so "10:-5" becomes (10, -5).
								boc.setLightOffset(new Intint(ox	, oy));
							}
					}else{
						//通常表示
						boc.setLightObject(false);
					}
						
					Print.print(boc.getName()+" na");
					
					items.add(boc);
					
				}
				
				
			str = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void readTitleData(){
		AssetManager as = activity.getResources().getAssets();
		// Columns are title name, aiueo and kind; the header line is skipped the same way as in
		// readItemsData.
		try (InputStream is = as.open("data/titledata.csv")) {
			
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String str =br.readLine();
			boolean fi=true;
			
			while(str != null){
				
				StringTokenizer st1= new StringTokenizer(str,",");
				
				if(fi==true){
					fi=false;
				}else{
					String name = st1.nextToken();
					
					//"///"を含む行は読み飛ばす
					if(!name.contains("///")){
						TitleDataClass tdc = new TitleDataClass();
						tdc.setTitlename(name);
						tdc.setAiueo(st1.nextToken());
						tdc.setKind(st1.nextToken());
						
						titleData.add(tdc);
					}
				}
				
			str = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	//家具の名前を取得
	public String getItemNameInID(String key) {
		//idから家具を探す。見つけたらその名前を返す
		for(BaseObjectClass boc: items) {
			// Returns the first matching item's name, or null if no ID matches.
			if(boc.getID().equals(key)){
				return boc.getName();
			}
		}
		return null;
	}
	
	public void extraLoading(MultiSceneActivity ma, BaseScene baseScene) {
		
	}
	
	public ReceiveHouseData rhd_onesHouse;
	public boolean isWatchingMyHouse;
	
	public float getVolume(int level){
		float retVol;
		
		// Maps a level to a volume factor: 0 gives 0.0, 1 gives 0.4, 2 gives 0.8, and any other
		// value, including negative ones or 5, gives 1.0.
		if(level == 0){
			retVol = 0.0f;
		}else if(level==1){
			retVol = 0.4f;
		}else if(level == 2){
			retVol = 0.8f;
		}else{
			retVol = 1.0f;
		}
		return retVol;
	}
	
	/**
	 * This field, RandomMinigame and AndID are declared here but set in the constructor to 1,
	 * false and "".
	 */
	public int shopShuffleNumber;
	
	public boolean RandomMinigame;
	
	public String AndID;
}
