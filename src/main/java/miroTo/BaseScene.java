/*
 * Scene base class for an AndEngine game. The constructor resets the activity's shared camera and
 * installs a fresh HUD. Subclasses fill arTR and arTTR in plusLoadContents, which LoadResource
 * calls before removing duplicate names and loading each entry into its own texture atlas. The
 * factory methods look regions up by name in hsTRs and hsTTRs to build sprites. Entities queued in
 * delent and delent_hud are detached only when batchDetLoop runs. EndSceneRelease unloads every
 * atlas recorded in arbta, disposes the scene's children and stops the media players.
 */
package miroTo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.KeyEvent;

import isy.remilia.karisumai.mld.GameData;
import isy.remilia.karisumai.mld.PlayerData;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public abstract class BaseScene extends Scene implements IOnSceneTouchListener {
	
	/**
	 * Subclass hooks: plusLoadContents must add entries to arTR and arTTR before LoadResource
	 * reads them, and plusEndSceneRelease runs after the base release steps.
	 */
	public abstract void prepare();
	public abstract void plusLoadContents();
	public abstract void plusEndSceneRelease();
	protected RunnableSoundLoop rsl;
	private Thread threadSoundLoop;
	/**
	 * Two extra player slots; releaseMediaPlayer stops, releases and clears each one that is set.
	 */
	protected MediaPlayer[] exmp=new MediaPlayer[2];
	
	
	
	public MultiSceneActivity ma;
    public GameData gd;
    public PlayerData pd;
    public boolean released;

	/**
	 * Name-to-region lookups rebuilt by LoadResource from arTR and arTTR; looking up a name that
	 * was never loaded gives null.
	 */
	public HashMap<String, ITextureRegion> hsTRs;
	public HashMap<String, TiledTextureRegion> hsTTRs;
	public ArrayList<TextureCode> arTR;
	public ArrayList<DefineAnimatedSpriteBase> arTTR;
	public BoundCamera mycam;
	public HUD myhud;
	public ArrayList<IEntity> delent;
	public ArrayList<IEntity> delent_hud;
	public boolean onDeleteUpdateHandlers;
	public NumberFormat nfNum;
	public Random ra;
	public POS pos;
	
	
	public void LoadResource(){
		
		
		print("preload:"+getMemoryInfo.getMemoryInfo());
		plusLoadContents();

		//重複をきれいにしておかないとDetachになったときに同じTiledTextureRegionが消えてしまって次にもうねーよ、って言われてしまう
		hsTRs.clear();
		hsTTRs.clear();
		// Removes later entries whose name matches an earlier one, keeping the first. j walks down
		// from the end, so a removal never shifts an index still to be checked. Example: names [a,
		// b, a] with i=0 removes index 2, leaving [a, b].
		for(int i = 0; i < arTR.size() - 1; ++i) {
		    for(int j = arTR.size() - 1; j > i; --j) {
		        if(arTR.get(j).name.equals( arTR.get(i).name) ) {
		            arTR.remove(j);
		        }
		    }
		}
		for(int i = 0; i < arTTR.size() - 1; ++i) {
		    for(int j = arTTR.size() - 1; j > i; --j) {
		        if(arTTR.get(j).mytc.name.equals( arTTR.get(i).mytc.name) ) {
		            arTTR.remove(j);
		        }
		    }
		}
		for(int i=0;i<arTR.size();i++){
			hsTRs.put(arTR.get(i).name,
				LoadTextureRegion(arTR.get(i).code));
		}
		// Each entry gets its own atlas; a.num.x and a.num.y are passed as the column and row
		// counts of the tile grid.
		for(int i=0;i<arTTR.size();i++){
			DefineAnimatedSpriteBase a=arTTR.get(i);
			hsTTRs.put(a.mytc.name,
					LoadTiledTextureRegion(a.mytc.code, a.num.x, a.num.y));
		}
		
		
		
		print("loaded:"+getMemoryInfo.getMemoryInfo());
	}
	
	/**
	 * Atlases are unloaded through the texture manager, then unloaded directly and their sources
	 * cleared, and arbta is emptied so a later LoadResource starts with no atlases recorded.
	 */
	public void EndSceneRelease(){

		//完全にテクスチャを消すにはこのループ
		
		for(BitmapTextureAtlas a:arbta){
			
			
			
			ma.getTextureManager().unloadTexture(a);
		}
		for(BitmapTextureAtlas a:arbta){
			a.unload();
			a.clearTextureAtlasSources();
		}
		arbta.clear();
		
		hsTRs.clear();
		hsTTRs.clear();
		arTR.clear();
		arTTR.clear();
		
		
		// Disposes each direct child of the scene without detaching it; entities on myhud are not
		// visited by this loop.
		for(int i=0;i<getChildCount();i++){
			getChildByIndex(i).dispose();
		}

		
		
		//音などの解放
		releaseMediaPlayer();
		
		// Runs after the base cleanup, so subclass code here can no longer look up textures by
		// name.
		plusEndSceneRelease();
		
		System.gc();
		
		print("released:"+getMemoryInfo.getMemoryInfo());
	}
	
	/**
	 * num is the Text's maximum character count; the text starts empty at (0,0), so later strings
	 * must fit within num characters.
	 */
	public Text getTEXT_L(Font f, int num){
		return new Text(0, 0, f, "", num,
			new TextOptions(AutoWrap.NONE, 0, HorizontalAlign.LEFT),
			ma.getVertexBufferObjectManager());
	}
	public Text getTEXT_C(Font f, int num){
		return new Text(0, 0, f, "", num,
			new TextOptions(AutoWrap.NONE, 0, HorizontalAlign.CENTER),
			ma.getVertexBufferObjectManager());
	}

	
	public BaseScene(MultiSceneActivity ma) {
        this.ma = ma;
        // Game and player data come from the activity, so every scene shares the same instances.
        this.gd = ma.gd;
        this.pd = ma.pd;
        
        
        
		released=false;
		
    	// テクスチャ
		this.hsTRs=new HashMap<String, ITextureRegion>();
		this.hsTTRs=new HashMap<String, TiledTextureRegion>();
		this.arTR=new ArrayList<TextureCode>();
		this.arTTR=new ArrayList<DefineAnimatedSpriteBase>();
		
    	
        // The camera and HUD belong to the activity and are shared by all scenes, so constructing
        // a scene resets them: bounds and centre to the full camera size, position through a
        // temporary chase entity, and a new empty HUD.
        this.setBackground(new Background(0.0f, 0.0f, 0.0f));

		// カメラ
        this.mycam = this.ma.camera;
        
		//左上基準
	 	this.mycam.setBounds(0.0f, 0.0f, ma.CAMERA_WIDTH, ma.CAMERA_HEIGHT);
	 	
	 	// With bounds enabled, the camera's view is kept inside the rectangle set just above.
	 	this.mycam.setBoundsEnabled(true);
	 	 	
	 	this.mycam.setCenter(ma.CAMERA_WIDTH / 2, ma.CAMERA_HEIGHT / 2);
	 	
		//↓でカメラの位置をリセットとか
		Entity cam_follow_realentity = new Entity();
	 	cam_follow_realentity.setPosition(0, 0);
	 	// Chasing the entity once snaps the camera to it; clearing the chase right after keeps the
	 	// camera from following it on later updates.
	 	this.mycam.setChaseEntity(cam_follow_realentity);
	 	this.mycam.updateChaseEntity();
	 	this.mycam.setChaseEntity(null);
	 	
	 	
	 	//セットする前に一回初期化すること。そうじゃないとHUDセットしなおされて移動した状態になるらしい
	 	this.mycam.setHUD(null);
        this.myhud = new HUD();
        this.mycam.setHUD(this.myhud);
        
        
        
		//削除待ちエンティティのリスト
		this.delent=new ArrayList<IEntity>();
		this.delent_hud=new ArrayList<IEntity>();
		this.onDeleteUpdateHandlers=false;

		//数値フォーマット
		this.nfNum=NumberFormat.getNumberInstance();
		
		//乱数発生器
		this.ra=new Random();

		//フラグとか
		this.pos=new POS();

		this.lastbt = null;
		
		this.onTouch = false;
		
		// arbta must exist before LoadResource, since every atlas created by the load methods is
		// appended to it.
		this.arbta=new ArrayList<BitmapTextureAtlas>();
		this.arBGM=new ArrayList<String>();
		
		
    	// The scene receives its own touch events through the IOnSceneTouchListener interface it
    	// implements.
    	this.setOnSceneTouchListener(this);

    }
	
	/**
	 * Every atlas created by LoadTextureRegion or LoadTiledTextureRegion, kept so EndSceneRelease
	 * can unload them.
	 */
	public ArrayList<BitmapTextureAtlas> arbta;
	//f+1以上となる64以上の最小の2の累乗
	public int getTwoPowerSize(float f){
		// The cast truncates, so f=100 gives a=101 and the loop doubles 64 to 128. f=127 gives
		// 128, f=128 gives 256, and any f below 64 gives 64.
		int a=(int)(f+1);
		int i;
		for(i=64;i<a;i*=2){
		}
		return i;
	}
	/**
	 * Loads gfx/<res>.png into a new atlas sized by getTwoPowerSize. The asset is decoded here
	 * only to read its size, and createFromAsset reads it again and places it at offset (0,0).
	 */
	public ITextureRegion LoadTextureRegion(String res){
		
		String path = "gfx/"+res+".png";
		
		ITextureRegion ITR = null;
		InputStream inputStream = null;
		try {
			// A failure to open is only printed, and inputStream stays null.
			inputStream = ma.getResources().getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap image = BitmapFactory.decodeStream(inputStream);
		try {
			if(inputStream!=null) inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapTextureAtlas tmpta = new BitmapTextureAtlas(ma.getTextureManager(),
				getTwoPowerSize(image.getWidth()),
				getTwoPowerSize(image.getHeight()),
				TextureOptions.BILINEAR);
		ITR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tmpta, ma, path , 0, 0);
		tmpta.load();
		// Recording the atlas in arbta lets EndSceneRelease unload it; the decoded bitmap is
		// recycled because only its dimensions were needed.
		arbta.add(tmpta);
		image.recycle();
		
		
		return ITR;
	}
	/**
	 * Same loading path as LoadTextureRegion, but the image is cut into a grid of columns by rows
	 * equal tiles for animation frames.
	 */
	public TiledTextureRegion LoadTiledTextureRegion(String res, int columns, int rows){
		
		String path = "gfx/"+res+".png";
		print("LoadTiledTextureRegion:"+path);
		
		TiledTextureRegion TTR = null;
		InputStream inputStream = null;
		try {
			inputStream = ma.getResources().getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap image = BitmapFactory.decodeStream(inputStream);
		try {
			if(inputStream!=null) inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapTextureAtlas tmpta = new BitmapTextureAtlas(ma.getTextureManager(),
				getTwoPowerSize(image.getWidth()),
				getTwoPowerSize(image.getHeight()),
				TextureOptions.BILINEAR);
		TTR = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tmpta, ma, path , 0, 0, columns, rows);
		tmpta.load();
		arbta.add(tmpta);
		image.recycle();
		
		return TTR;
	}
	/**
	 * Returns null for a name not loaded by LoadResource; the BT factory methods pass that result
	 * straight into their constructors.
	 */
	public ITextureRegion getItexture(String res){
		//存在しなかった時のエラーを投げとくほうがいいか？
		return hsTRs.get(res);
	}
	public TiledTextureRegion getTiledTextureRegion(String res){
		return hsTTRs.get(res);
	}
	public TiledTextureRegion getTiledTextureRegion(DefineAnimatedSpriteBase s){
		return hsTTRs.get(s.mytc.name);
	}
	public Sprite getSprite(String res){
		//存在しなかった時のエラーを投げとくほうがいいか？
		ITextureRegion t=getItexture(res);
		// A missing region is logged and null is returned instead of building a sprite.
		if(t==null){
			print(res+":itr null");
			return null;
		}else {
			Sprite s=new Sprite(0, 0, t, ma.getVertexBufferObjectManager());
			// Standard alpha blending: the sprite's colour is weighted by its alpha, and what is
			// already drawn is weighted by one minus that alpha. All the factories below set the
			// same function.
			s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			return s;
		}
		
	}
	
	public Sprite getSprite(ITextureRegion t){
		Sprite s=new Sprite(0, 0, t, ma.getVertexBufferObjectManager());
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		return s;
	}

	public AnimatedSprite getAnimatedSprite(TiledTextureRegion ttr){
		AnimatedSprite as=new AnimatedSprite(0, 0, ttr, ma.getVertexBufferObjectManager());
		as.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		return as;
	}
	public AnimatedSprite getAnimatedSprite(String ttr){
		AnimatedSprite as=new AnimatedSprite(0, 0, getTiledTextureRegion(ttr), ma.getVertexBufferObjectManager());
		as.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		return as;
	}
	public AnimatedSprite getAnimatedSprite(DefineAnimatedSpriteBase ttr){
		AnimatedSprite as=new AnimatedSprite(0, 0, getTiledTextureRegion(ttr.mytc.name), ma.getVertexBufferObjectManager());
		as.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		return as;
	}
	public BTsprite getBTsprite(String res){
		
		BTsprite s=new BTsprite(0, 0, getItexture(res), this);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}
	
	public BTsprite getBTsprite(ITextureRegion t){
		BTsprite s=new BTsprite(0, 0, t, this);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTAnimatedSprite getBTAnimatedSprite(String res){
		BTAnimatedSprite s=new BTAnimatedSprite(0, 0, getTiledTextureRegion(res), this);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTAnimatedSprite getBTAnimatedSprite(DefineAnimatedSpriteBase tex){
		BTAnimatedSprite s=new BTAnimatedSprite(0, 0, getTiledTextureRegion(tex.mytc.name), this);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextSprite getBTTextSprite_L(String res, Font f, int offset, boolean scaling){
		// The _L variants pass 0 and the caller's offset to the constructor; the _C variants pass
		// 1 and an offset of 0.
		BTTextSprite s=new BTTextSprite(0, 0, getItexture(res), this, 0, f, offset, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextSprite getBTTextSprite_C(String res, Font f, boolean scaling){
		BTTextSprite s=new BTTextSprite(0, 0, getItexture(res), this, 1, f, 0, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextSprite getBTTextSprite_L(ITextureRegion t, Font f, int offset, boolean scaling){
		BTTextSprite s=new BTTextSprite(0, 0, t, this, 0, f, offset, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextSprite getBTTextSprite_C(ITextureRegion t, Font f, boolean scaling){
		BTTextSprite s=new BTTextSprite(0, 0, t, this, 1, f, 0, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_L(String res, Font f, int offset, boolean scaling){
		BTTextAnimatedSprite s=new BTTextAnimatedSprite(0, 0, getTiledTextureRegion(res), this, 0, f, offset, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_C(String res, Font f, boolean scaling){
		BTTextAnimatedSprite s=new BTTextAnimatedSprite(0, 0, getTiledTextureRegion(res), this, 1, f, 0, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_L(DefineAnimatedSpriteBase res, Font f, int offset, boolean scaling){
		BTTextAnimatedSprite s=new BTTextAnimatedSprite(0, 0, getTiledTextureRegion(res.mytc.name), this, 0, f, offset, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_C(DefineAnimatedSpriteBase res, Font f, boolean scaling){
		BTTextAnimatedSprite s=new BTTextAnimatedSprite(0, 0, getTiledTextureRegion(res.mytc.name), this, 1, f, 0, scaling);
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return s;
	}
	public Rectangle getRectangle(int w, int h){
		return new Rectangle(0, 0, w, h, ma.getVertexBufferObjectManager());
	}
	public Rectangle getRectangle(float w, float h){
		return new Rectangle(0, 0, w, h, ma.getVertexBufferObjectManager());
	}

	//spriteの重なった部分を加算してアルファアップするモードにする。一部重なる部分が白くのようになるけど・・・そゆときはバックをみどりとか黒とかにすればいいべ
	public void setSpriteBlend_KasanAlpha(Sprite s){
		// GL_ONE as the destination factor adds the sprite's alpha-weighted colour onto what is
		// already drawn instead of replacing it.
		s.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	}
	
	

	public ArrayList<String> arBGM;
	
	
	/**
	 * Detaches queued entities. The children and modifiers of each entity are dropped first; then
	 * the entity is removed from the scene or, if it is not a direct child, from its parent.
	 */
	public void batchDetLoop(){
		
		for(IEntity e:delent){
			// Null entries in delent are skipped.
			if(e!=null){
				e.detachChildren();
				e.clearEntityModifiers();
				if(!detachChild(e)){//シーン直下でない場合は親から外す
					try {
						if(e.hasParent()){
							// A parent whose superclass is BaseScene is a scene, and this scene
							// has already declined the detach, so only parents of other kinds are
							// detached from here.
							if(e.getParent().getClass().getSuperclass()!=BaseScene.class){
								e.getParent().detachChild(e);
								print("extra delent");
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						print("batchDetLoop Error");
					}
				}
			}
		}
		// The lists are cleared after their loops, not during them, because removing from an
		// ArrayList while iterating it with for-each throws.
		delent.clear();
		for(IEntity e:delent_hud){
			e.detachChildren();
			e.clearEntityModifiers();
			myhud.detachChild(e);
		}
		delent_hud.clear();
		// Acts as a request flag: when it is set, the next pass removes every update handler
		// registered on the scene and clears the flag.
		if(onDeleteUpdateHandlers){
			onDeleteUpdateHandlers=false;
			this.clearUpdateHandlers();
		}
	}
	
	
	public void callURL(String url){
		Uri uri = Uri.parse(url);  
	    // ACTION_VIEW lets the system pick an app able to open the parsed URI.
	    Intent i = new Intent(Intent.ACTION_VIEW,uri);  
	    ma.startActivity(i);
	}
	
	public void sendTweet(String message){
		// A plain-text ACTION_SEND, so any app that accepts shared text can receive message.
		Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, message);
        ma.startActivity(i);
	}
	
	
	/**
	 * Covers the screen with a rectangle of colour c on the HUD and raises its alpha from 0 to 1
	 * over t seconds. iel is attached to the 0.1 second delay that follows, so its finish callback
	 * runs after the screen is fully covered.
	 */
	public void setFadeOut(float t, Color c, IEntityModifierListener iel){
		Rectangle rect=new Rectangle(0, 0, ma.CAMERA_WIDTH, ma.CAMERA_HEIGHT, ma.getVertexBufferObjectManager());
		rect.setColor(c);
		rect.setAlpha(0);
		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(t, 0, 1),
				new DelayModifier(0.1f, iel))
				);
		myhud.attachChild(rect);
	}
	/**
	 * Same fade, with black as the colour.
	 */
	public void setFadeOut(float t, IEntityModifierListener iel){
		Rectangle rect=new Rectangle(0, 0, ma.CAMERA_WIDTH, ma.CAMERA_HEIGHT, ma.getVertexBufferObjectManager());
		rect.setColor(0, 0, 0);
		rect.setAlpha(0);
		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(t, 0, 1),
				new DelayModifier(0.1f, iel))
				);
		myhud.attachChild(rect);
	}
	
	/**
	 * Logs under the tag "ae:" plus the runtime subclass name, so entries can be filtered per
	 * scene; every branch logs the value's string form.
	 */
	public void print(Object o){
		if(o.getClass() == String.class){
			String str=(String)o;
			android.util.Log.d("ae:"+this.getClass().getSimpleName(), str);
		}else if(o.getClass() == Float.class){
			float str=(Float)o;
			android.util.Log.d("ae:"+this.getClass().getSimpleName(), ""+str);
		}else if(o.getClass() == Integer.class){
			int str=(Integer)o;
			android.util.Log.d("ae:"+this.getClass().getSimpleName(), ""+str);
		}else{
			android.util.Log.d("ae:"+this.getClass().getSimpleName(), ""+o);
		}
	}
	
	public void releaseMediaPlayer(){
		// Each slot is set to null after release, so a second call skips it.
		for(int i=0;i<exmp.length;i++){
			if(exmp[i]!=null){
				exmp[i].stop();
				exmp[i].release();
				exmp[i]=null;
	        }
		}
        // threadSoundLoop is only dropped here; the runnable behind it is stopped through rsl.
        threadSoundLoop=null;
        if(rsl!=null){
        	rsl.stop();
        	rsl=null;
        }
	}
	
	/**
	 * Gives a listener that hides the entity when the modifier it is registered on finishes;
	 * getIML_vis_true shows the entity instead.
	 */
	public IEntityModifierListener getIML_vis_false(){
		return new IEntityModifierListener() {
			@Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	pItem.setVisible(false);
            }
        };
	}
	public IEntityModifierListener getIML_vis_true(){
		return new IEntityModifierListener() {
			@Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	pItem.setVisible(true);
            }
        };
	}
	/**
	 * Queues the finished entity in delent instead of detaching it inside the modifier callback;
	 * it is removed on the next batchDetLoop call.
	 */
	public IEntityModifierListener getIML_delete(){
		return new IEntityModifierListener() {
			@Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	delent.add(pItem);
            }
        };
	}
	
	
    /**
     * Performs five random pair swaps per element, and the two indices may be equal; an array of
     * length 4 gets 20 swaps. An empty array runs no iterations, so nextInt is never called with
     * 0.
     */
    protected void shuffle(int[] arr){
        for(int i=0;i<arr.length*5;i++){
            int temp=ra.nextInt(arr.length);
            int temp2=ra.nextInt(arr.length);
            int tmp=arr[temp];
            arr[temp]=arr[temp2];
            arr[temp2]=tmp;
        }
    }

    protected void shuffle(boolean arr[]){
        for(int i=0;i<arr.length*5;i++){
            int temp=ra.nextInt(arr.length);
            int temp2=ra.nextInt(arr.length);
            boolean tmp=arr[temp];
            arr[temp]=arr[temp2];
            arr[temp2]=tmp;
        }
    }
	
	public IEntity lastbt;
	public boolean onTouch;
	
	public abstract boolean dispatchKeyEvent(KeyEvent ev);
	
}
