/*
 * Shows a tutorial as a speech balloon on the owning scene's HUD, stepping through a list of lines
 * on each touch, with a skip button that asks for confirmation first. The constructor queues
 * textures on the scene, and prepare builds the widgets hidden. set starts a sequence, and the
 * owner passes touches to myTouchEvent. Reaching the last line or confirming the skip calls end,
 * which reports the tutorial id through pd.onTuto and shrinks the balloon away. canTouch blocks
 * advancing for 0.3 s after each line appears, and skipping switches touches between advancing and
 * the skip prompt.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class TutorialClass {

	private BaseScene bs;
	private MultiSceneActivity ma;
	private Rectangle rect_back;
	private Sprite sp_balloon,cur;
	private Text text;
	
	/**
	 * Index into artalk of the line currently shown.
	 */
	private int pcount;
	
	private ArrayList<String>artalk;
	/**
	 * False from the moment a line is set until its 0.3 s timer fires, and after det.
	 */
	private boolean canTouch;
	
	private ENUM_TUTORIAL myet;
	private BTTextSprite bt_skip;
	/**
	 * True while the skip confirmation text is shown in place of the current line.
	 */
	private boolean skipping;

	public TutorialClass(BaseScene bs) {
		this.bs = bs;
		ma = bs.ma;
		
		// Queued in the constructor so the scene loads them before prepare fetches them by name.
		this.bs.arTR.add(new TextureCode("sp_tutoballoon", "common/sp_tutoballoon"));
		this.bs.arTR.add(new TextureCode("cur_balloon", "common/cur_balloon"));
		this.bs.arTTR.add(new DefineAnimatedSpriteBase("bt_mini_set", "common/bt_mini_set", new Intint(3,2)));
		
	}

	public void prepare() {
		rect_back = bs.getRectangle(1000, 600);
		rect_back.setColor(0f, 0f, 0f,0.5f);
		rect_back.setVisible(false);
		rect_back.setZIndex(499);
		bs.myhud.attachChild(rect_back);
		
		sp_balloon = bs.getSprite("sp_tutoballoon");
		sp_balloon.setPosition(470,110);
		sp_balloon.setZIndex(500);
		sp_balloon.setVisible(false);
		bs.myhud.attachChild(sp_balloon);
		
		text = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_R25), 200);
		sp_balloon.attachChild(text);
		
		cur = bs.getSprite("cur_balloon");
		// Centres the cursor horizontally in the balloon and vertically on y=280.
		cur.setPosition(sp_balloon.getWidth()/2-cur.getWidth()/2, 280-cur.getHeight()/2);
		sp_balloon.attachChild(cur);
		
		bt_skip = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_mini_set").getTextureRegion(0), bs.gd.getFont(FONTS.FONT_R25), false);
		bt_skip.setText("スキップ");
		// Places the skip button just below the balloon's bottom edge.
		bt_skip.setPosition(0,sp_balloon.getHeight());
		sp_balloon.attachChild(bt_skip);
		
		pcount = 0;
		canTouch = true;
		
		artalk = new ArrayList<>();
	}
	public void set(ArrayList<String> str,ENUM_TUTORIAL myet,boolean rectVisible){
		// Copies the caller's list. The list must hold at least one line, because talkSet reads
		// index 0 at once.
		artalk = new ArrayList<>(str);
		this.myet = myet;
		skipping = false;
		pcount = 0;
		talkSet();
		if(rectVisible) rect_back.setVisible(true);
		
		// Grows the balloon from scale 0 to 1 over 0.3 s with a back-out ease, after clearing any
		// running shrink.
		sp_balloon.setScale(0);
		sp_balloon.clearEntityModifiers();
		sp_balloon.registerEntityModifier(new ScaleModifier(0.3f, 0f, 1f,EaseBackOut.getInstance()));
		sp_balloon.setVisible(true);
	}

	public void det() {
		pcount = 0;
		// The balloon shrinks from 1 to 0 over 0.3 s and the dim background hides at once.
		canTouch = false;
		
		sp_balloon.setScale(1);
		sp_balloon.clearEntityModifiers();
		sp_balloon.registerEntityModifier(new ScaleModifier(0.3f, 1f, 0f, bs.getIML_vis_false(),EaseBackIn.getInstance()));
		rect_back.setVisible(false);
	}
	
	public void talkSet(){

		ma.gd.pse(SOUNDS.PON);
		
		text.setText(artalk.get(pcount));
		text.setPosition(50,50);
		cur.clearEntityModifiers();
		cur.setVisible(false);
		canTouch = false;
		// Removing the update handlers drops a timer still pending from the previous line, so only
		// the newest one re-enables touch.
		sp_balloon.clearUpdateHandlers();
		sp_balloon.registerUpdateHandler(new TimerHandler(0.3f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				canTouch = true;
				cur.setVisible(true);
				
				float time = 0.7f;
				float yy = 280-cur.getHeight()/2;
				
				cur.setPosition(sp_balloon.getWidth()/2-cur.getWidth()/2, yy);
				// The cursor moves 10 px down over 0.7 s and restarts in a loop.
				cur.registerEntityModifier(new LoopEntityModifier(new MoveYModifier(time, yy, yy+10)));
			}
		}));
	}

	public boolean myTouchEvent(TouchEvent pSceneTouchEvent) {

		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			if(!skipping){
				// A press on the skip button or during the 0.3 s lock does not advance. With three
				// lines, the press after the third makes pcount 3, which is at least 3, so the
				// tutorial ends and returns true.
				if(!bt_skip.checkTouch(sp_balloon) && canTouch){
					pcount++;
					if(pcount >= artalk.size()){
						end();
						return true;
					}
					talkSet();
				}
			}else{
				// During the prompt, a touch outside skip shows the current line again through
				// talkSet, without changing pcount.
				if(!bt_skip.checkTouch(sp_balloon)){
					talkSet();
					skipping = false;
				}
			}
		}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL){
			if(!skipping){
				// The first skip release only swaps in the confirmation text and hides the cursor.
				// A second release ends the tutorial.
				if(bt_skip.checkRelease(sp_balloon)){
					
					skipping = true;
					text.setText("あら、聞かなくていいの？\n飛ばすならスキップ、\nまだ聞くなら別の場所を\nタッチしてね。\nスキップしても詳しいことは\nタイトルの「あそびかた」\nから見れるからね。");
					// Centres the prompt text vertically on y=150 inside the balloon.
					text.setPosition(50,150-text.getHeight()/2);
					cur.setVisible(false);
					ma.gd.pse(SOUNDS.PON);
				}
			}else{
				if(bt_skip.checkRelease(sp_balloon)){
					ma.gd.pse(SOUNDS.CANCEL);
					end();
					return true;
				}
			}
			
			// Cleared on every release or cancel. The method returns true only when the tutorial
			// ended on this event.
			bs.lastbt = null;
		}
		return false;
	}
	
	
	
	private void end(){
		bs.pd.onTuto(myet);
		det();
	}
}
