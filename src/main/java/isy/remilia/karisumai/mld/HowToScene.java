/*
 * A help screen that shows a grid of topic categories and, once one is picked, slides in a sheet
 * where up to five title buttons page through that category's entries and a dark panel shows the
 * chosen entry's body text. The constructor registers the needed textures, and prepare() builds
 * both sheets and fills the entry lists. Touch input runs through the phase field: it is honored
 * only in MAIN, and the slide animations set it to WAIT until they finish. A shared scroll offset,
 * scr, ties the visible title buttons to entry indexes. A parallax background scrolls by one step
 * per frame.
 */
package isy.remilia.karisumai.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.StringString;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

public class HowToScene extends BaseScene {

	/**
	 * WAIT blocks touch handling while a sheet slides, and the slide's finish listener returns it
	 * to MAIN. MOVE is set when leaving for the title screen, and nothing here sets it back.
	 */
	private enum PHASE {
		WAIT, MAIN, MOVE;
	}

	/**
	 * Single-image textures. getName() is the key later passed to getSprite/getBTsprite, so cur
	 * must be looked up as "cur_up" through getName(), not by its constant name.
	 */
	private enum TXS {
		//場面対応リソース

		cur{

			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "cur_up";
			}

			@Override
			public String getCode() {
				return "common/cur_mini_u";
			}

		},

		sp_back {

			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "sp_back";
			}

			@Override
			public String getCode() {
				return "common/back_nitorishop";
			}

		},
		sp_howto{

			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "sp_howto";
			}

			@Override
			public String getCode() {
				return "common/sp_howto";
			}

		},

		bt_middleone{

			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "bt_middleone";
			}

			@Override
			public String getCode() {
				return "common/bt_middleone";
			}

		},

		;
		abstract public boolean isLoad();
		abstract public String getName();
		abstract public String getCode();
	}
	/**
	 * Tiled textures. getDas() builds a new definition on every call, and the constant's own name
	 * serves both as key and as file name under common/.
	 */
	private enum TLTXS {
		bt_default_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase(
						this.toString(),
						"common/" + this.toString(),
						new Intint(3, 2));
			}
		},

		bt_middle_set {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase(
						this.toString(),
						"common/" + this.toString(),
						new Intint(2, 3));
			}
		},


		;
		abstract public DefineAnimatedSpriteBase getDas();
	}

	/**
	 * Constant order matters: ordinal() indexes both bt_category and the details list, and button
	 * i maps to values()[i].
	 */
	private enum CATEGORY {
		INFO{
			@Override
			public String getName() {
				return "ゲーム概要";
			}
		},
		REMILIA{
			@Override
			public String getName() {
				return "レミリアをいじる";
			}
		},
		HOUSE{
			@Override
			public String getName() {
				return "家を建てる";
			}
		},
		COIN{
			@Override
			public String getName() {
				return "コイン/バイト";
			}
		},
		ITEM{
			@Override
			public String getName() {
				return "アイテムについて";
			}
		},
		ONLINE{
			@Override
			public String getName() {
				return "オンラインプレイ";
			}
		},

		;
		abstract public String getName();
	}


	private BTTextSprite bt_back;
	private Sprite sp_howto;
	private Entity sheet_categorys;
	private Text text_details;


	private CATEGORY category;

	/**
	 * One button per category, so adding a CATEGORY constant adds a button slot automatically.
	 */
	private BTTextSprite bt_category[] = new BTTextSprite[CATEGORY.values().length];

	private Entity sheet_select;
	/**
	 * Five visible entry slots. Slot i shows entry scr + i of the current category.
	 */
	private BTTextSprite bt_details[] = new BTTextSprite[5];
	private Rectangle rect_textBack;
	private BTsprite cur_u, cur_d;
	/**
	 * One inner list per CATEGORY, in ordinal order. Each StringString holds the button title in
	 * s[0] and the body text in s[1].
	 */
	private ArrayList<ArrayList<StringString>> details;
	/**
	 * Index of the entry shown in the first slot. It is reset to 0 whenever the category sheet is
	 * left.
	 */
	private int scr;
	private Text text_info;
	private Text text_info_under;


	private PHASE phase;
	private ParallaxBackground plb;
	/**
	 * Frame counter fed straight into the parallax value, so the scroll speed follows the frame
	 * rate rather than elapsed seconds.
	 */
	private int count_plb;


	/**
	 * Appends, in display order, the entries for its category. The order here is the order of the
	 * title buttons.
	 */
	private void setCategory_Info(){
		details.get(CATEGORY.INFO.ordinal()).add(new StringString(
				"ゲーム概要", "自分の部屋を失ってしまったレミリアのために\n家を建ててあげましょう。\n"
					+ "コインを貯めて、家を建築したり\n飾り付けるためのアイテムを買いましょう。\n"
					+ "手に入れたアイテムの一部はレミリアを\nいじることにも使用できます（一応それがメインです）。\n"
					+ "\nスコアやゲームクリア等はありませんので\nまったり遊んでください。\n"
					+ "家は基本的には自己満足ですが、オンラインプレイで\n人に見せびらかして評価してもらったりできます。"
				));
		details.get(CATEGORY.INFO.ordinal()).add(new StringString(
				"あらすじ", "パチュリーが魔法の実験に失敗し大爆発を起こしてしまいます。\n"
					+ "幸いにもけが人や大きな被害はなかったのですが\nピンポイントでレミリアの部屋だけが吹っ飛んでしまいました。\n"
					+ "館のみんなは部屋の修繕に忙しいらしく構ってくれません。\n"
					+ "レミリアは仕方なく自分一人の力で\n修繕が終わるまでの仮住まいを立てることにしたのでした。"
				));
		details.get(CATEGORY.INFO.ordinal()).add(new StringString(
				"何をすればいい？", "コインを稼いで、アイテムを買いましょう。\n"
					+ "チケットを手に入れたら、レミリアをいじって遊びましょう。\n"
					+ "家を建てるのに十分なアイテムを手に入れたら\n自分だけのオリジナルハウスを作ってみましょう。"
				));
	}
	private void setCategory_Remilia(){
		details.get(CATEGORY.REMILIA.ordinal()).add(new StringString(
			"レミリアいじりとは", "連綿と続くレミリアいじりシリーズの伝統です。\n"
					+ "お嬢様のご機嫌を取ったり変なものを渡したり\nからかったりしてリアクションを楽しみましょう。\n"
					+ "スコアがあったり親愛度が上がったりなんてことはないので\nテキトーにいじって遊びましょう。\n"
					+ "\nチケットを消費して咲夜と電話することで\n「荷物が届いた時の状況」というていでレミリアをいじれます。"
			));
			details.get(CATEGORY.REMILIA.ordinal()).add(new StringString(
					"チケット", "アイテムを購入すると、アイテムによっては\n"
						+ "同時にチケットが手に入ります。\n"
						+ "チケットを消費するとそのアイテムを使って\n"
						+ "レミリアをいじれます。"
					));
			details.get(CATEGORY.REMILIA.ordinal()).add(new StringString(
					"選択肢", "アイテムや話の流れによっては\n"
						+ "レミリアに何か質問をされたりします。\n"
						+ "これだと思う選択肢を選びましょう。\n"
						+ "\nどれが正解だということはありませんが、\n"
						+ "その後の展開や評価が変わったりします。\n"
						+ "色んな受け答えを試してみましょう。"
					));

	}
	private void setCategory_House(){
		details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
			"家を建てる概要", "部屋を失ってしまったレミリアのために\n"
					+ "修繕が終わるまでの仮住まいを立ててあげましょう。\n\n"
					+ "以下の点をご確認ください。\n"
					+ "\n・家を建てることによってゲーム内にメリットもデメリットも発生しません。\n"
					+ "基本的に自己満足となります。\n"
					+ "ただし、オンライン上に自分の作った家を公開して\n見てもらったり評価してもらったりすることができます。\n"
					+ "\n・どこかにレミリアを配置する必要がありますが、\n"
					+ "どこに置いても構いませんし家の形を成してなくても構いません。\n"
					+ "家の真ん中でくつろがせてもいいですし、\n"
					+ "豪華な家を建てておいて家の外にレミリアを置いても構いません。\n"
					+ "家も家の形をしている必要はありませんので\n"
					+ "奇抜な家や単なるオブジェクトを目指してもいいでしょう。"
			));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"アイテムの配置", "家を建てる画面では、アイテムを好きな場所に配置できます。\n"
						+ "重力などは働いていないので、きっちり柱を立てたりしなくても\n"
						+ "OKです。空中に何か浮かせても構いません。\n"
						+ "\n後述しますが、深度を決める「レイヤー」"
						+ "\n綺麗に配置する「グリッド」「フィット」などを"
						+ "\nご利用いただけます。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"レイヤー", "アイテムの深度、奥行きを決定できます。\n"
						+ "数字が大きいほど手前に、小さいほど奥に行きます。\n"
						+ "壁にしたいものはレイヤー0に、\n"
						+ "壁やオブジェクトにしたいものは数字の高いレイヤーなどに\n"
						+ "工夫して配置しましょう。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"グリッドとフィット", "機能をオンにすることでグリッド（枠線）を表示できます。\n"
						+ "単なる目安として使ってもいいですが、\n"
						+ "フィットモードをオンにするとそのグリッドに沿って\n"
						+ "アイテムを配置できます。どこに沿わせるかは選択可能です。\n"
						+ "綺麗にアイテムを並べたいときなどにご活用ください。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"連続配置", "アイテムを残っている数を上限として\n"
						+ "連続でセットしていくことができるモードです。\n"
						+ "壁紙や壁などを連続して置きたいときにお使いください。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"左右反転", "アイテムの左右方向を反転させることができます。\n"
						+ "↕に判定させたり回転させたりすることは\n"
						+ "できないのでご了承ください。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"パッドモード", "手で操作しづらい！という人用に\n"
						+ "パッドでアイテムを操作できるモードも用意してあります。\n"
						+ "お使いください。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"レミリアの配置", "レミリアをアイテムと同じように好きな位置に配置できます。\n"
						+ "レイヤーや向き反転も同じように行えます。\n"
						+ "アイテムと違う点として、レミリアのポーズを変えられます。\n"
						+ "不満げな顔をさせたり寝かせてみたりと\n"
						+ "家にあったポーズや表情をチョイスしましょう。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"家の切り替え", "レミリアには4件分の土地があるので、\n"
						+ "4つの家を切り替えて建設することができます。\n"
						+ "完全に別の家を建てたいけど全消しするのはもったいない…\n"
						+ "という時にお使いください。\n"
						+ "それぞれをオンラインに登録することも可能です。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"家に名前を付ける", "家には称号を使用して\n"
						+ "定型文の形で名前を付けることができます。\n"
						+ "単純にメモとしても名前でもいいですし\n"
						+ "家にピッタリな名前を付けてもいいです。\n"
						+ "名前ありきで家を作るのもいいかもしれません。\n"
						+ "\n自分の他の家を同じ名前にすることも可能ですが\n"
						+ "オンライン上には同じ名前では登録できず上書きになります。\n"
						+ "ご注意ください。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"背景の変更", "背景を切り替えることが可能です。\n"
						+ "明るい背景が似合わなければ夜にしてしまいましょう。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"影", "壁紙アイテムの上にブロックアイテムが隣接している場合\n"
						+ "そこに影が生じます。\n"
						+ "奥行き感を出すために活用してみましょう。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"光源のオンオフ", "光源のオンオフを切り替えることが可能です。\n"
						+ "オフにすると光源アイテムは光を発さなくなり、\n"
						+ "壁紙アイテムに影が出てこなくなります。\n"
						+ "オンオフの設定はオンライン登録にも反映されます。"
					));
			details.get(CATEGORY.HOUSE.ordinal()).add(new StringString(
					"その他注意", "・全く同じ位置、同じレイヤーに何かある場合は\n"
						+ "　アイテムをセットできません。\n"
						+ "・同じレイヤー上でアイテムをかぶせると次回の読み込み時に\n"
						+ "　前後が反転してしまうことがあります。お気を付けください。\n"
						+ "・タイトル画面のオプションから、アイテムが指に\n"
						+ "　追従してくる位置を変更することができます。\n"
						+ "　指に隠れてアイテムが見づらい時などにご活用ください。"
					));
	}
	private void setCategory_Coin(){
		details.get(CATEGORY.COIN.ordinal()).add(new StringString(
			"コインの使い道", "コインは基本的にアイテムの購入に使用します。\n"
					+ "店に行って、好みのアイテムを買いましょう。\n"
					+ "ランダムでレアアイテムが手に入る項目もありますが\n"
					+ "そこそこのコインが必要です。\n"
					+ "頑張って貯めてください。\n"
					+ "\nそのほか、オンライン要素においても\n"
					+ "一部でコインを使用します。"
			));
			details.get(CATEGORY.COIN.ordinal()).add(new StringString(
					"コインの集め方", "基本的には「バイト」を行ってコインを集めます。\n"
						+ "めんどくさい場合は動画を見ることでも得られますが\n"
						+ "いろいろ制約がありますのでご注意ください。"
					));
			details.get(CATEGORY.COIN.ordinal()).add(new StringString(
					"バイト", "館からはなけなしのお小遣いしか持ってこれなかったので\n"
						+ "働いてコインを貯めましょう。\n"
						+ "いくつかのバイトの中から好きなものを選び、\n"
						+ "ミニゲームをプレイしてコインを稼ぎます。\n"
						+ "\nプレイの成績によってもらえるコインが増減するので"
						+ "\n頑張って好成績を収めましょう。"
						+ "\nランダムでバイトを決定することもでき\n"
						+ "その場合はもらえるコインが少し増えます。"
					));
	}
	private void setCategory_Item(){
		details.get(CATEGORY.ITEM.ordinal()).add(new StringString(
				"アイテム概要", "購入やその他の方法で手に入れることができる\n"
					+ "様々な種類のアイテムです。\n"
					+ "基本的には全てのアイテムを\n"
					+ "家の素材として使用することが可能です。\n"
					+ "「チケット」に関しては「レミリアいじり」の\n"
					+ "カテゴリを参照してください。"
			));
			details.get(CATEGORY.ITEM.ordinal()).add(new StringString(
					"アイテムの種類", "アイテムには大きく分けて以下の種類があります。\n"
						+ "これはここに置かなくてはいけないというルールが\n"
						+ "あるわけではなく、あくまで区分け用の分類となります。\n"
						+ "\n「ブロック」壁などを構成するための四角いアイテムです。\n"
						+ "「建材」家の建設に役立つブロック以外のアイテムです。\n"
						+ "「壁紙」主に家の壁、背景として使用するアイテムです。\n"
						+ "「家具」家に置く機能性のある家具です。\n"
						+ "「家電」家に置く電化製品です。\n"
						+ "「インテリア」主に飾り付けに使用するアイテムです。"
					));
			details.get(CATEGORY.ITEM.ordinal()).add(new StringString(
					"光源アイテム", "一部のアイテムは設置した時に周りを明るく照らします。"
						+ "\n光源となる場合は購入の時または"
						+ "\n設置時にアイテム詳細に表示されます。"
						+ "\n光源設定は家側でオフにすることが可能です。"
					));
	}
	private void setCategory_Online(){
		details.get(CATEGORY.ONLINE.ordinal()).add(new StringString(
				"オンライン概要", "オンラインプレイでは、\n"
					+ "「人の家に遊びに（見に）行く」\n"
					+ "「自分の家を公開する」\n"
					+ "「アイテムを販売する」\n"
					+ "などが可能です。\n"
					+ "オンラインプレイにはユーザー登録が必要になります。\n"
					+ "ユーザー登録自体は名前だけ登録すればOKです。"
			));
			details.get(CATEGORY.ONLINE.ordinal()).add(new StringString(
					"人の家に遊びに行く", "他のプレイヤーがオンラインに登録している\n"
						+ "家を見に行くことができます。\n"
						+ "ランダムな家に行く方法と\n"
						+ "プレイヤー名を指定して見に行く方法の二つがあります。\n"
						+ "プレイヤー名を指定した際にそのプレイヤーが\n"
						+ "複数の家を登録していた場合は\n"
						+ "遊びに行く家を選択できます。\n"
						+ "知り合いの家に遊びに行くときなどにご利用ください。"
					));
			details.get(CATEGORY.ONLINE.ordinal()).add(new StringString(
					"ほめる", "人の家が良くできていたり面白い造形だったりで\n"
						+ "「いいわね！」と思ったら褒めてあげましょう。\n"
						+ "ほめるためには「いいわね！」ポイントが必要です。\n"
						+ "毎日10ポイントが補充されるほか、コインで\n"
						+ "いいわねポイントを買うこともできます。\n"
						+ "\n一つの家に対して何度でも褒めることができるので\n"
						+ "ものすごくいい家に出会ったら連打してあげるのもアリです。"
					));
			details.get(CATEGORY.ONLINE.ordinal()).add(new StringString(
					"自分の家を登録する", "自身の建てた家をオンラインに登録し、公開状態にします。\n"
						+ "登録したい家を選択することでアップロードが可能です。\n"
						+ "登録した時の状態のまま固定されるので\n"
						+ "現在編集している家をアップロードしても\n"
						+ "変更が反映されるわけではありません。\n"
						+ "反映を行いたい場合は更新を行ってください。\n"
						+ "\n家は4件まで登録可能です。\n"
						+ "4件以上を登録したい場合は1つ以上を削除してください。"
					));
			details.get(CATEGORY.ONLINE.ordinal()).add(new StringString(
					"アイテムを販売する", "不要なアイテムなどを他プレイヤーに販売できます。\n"
						+ "個数や価格を設定すると出品完了となり\n"
						+ "他のプレイヤーが購入することができるようになります。\n"
						+ "出品は取り消せないので必要なアイテムを販売しないよう\n"
						+ "気を付けてください（削除は可能ですが戻ってきません）。\n"
						+ "アイテムが売れた場合、販売画面で決済されます。"
					));
			details.get(CATEGORY.ONLINE.ordinal()).add(new StringString(
					"アイテムを購入する", "人の家に遊びに行くと、その人が販売している\n"
						+ "アイテム一覧を見ることができます。\n"
						+ "いいアイテムがあったら購入して\n"
						+ "自分の家の飾りつけに使いましょう。\n"
						+ "チケット入手可能なアイテムであった場合は\n"
						+ "購入と同時にチケットも入手できます。"
					));
			details.get(CATEGORY.ONLINE.ordinal()).add(new StringString(
					"アイテムを調べる", "人の家に見慣れないアイテムが使われていたら\n"
						+ "これはなんだろう？と調べることができます。\n"
						+ "うまい使い方を見かけたら参考にしましょう。\n"
						+ "もしかしたらそのアイテムを販売してくれてるかもしれません。"
					));
	}
	/**
	 * Draws the same string twice: a black copy centered on sp_howto and shifted 5 down, plus the
	 * normal copy, which is its child at (2, -2). This gives a drop shadow that stays aligned.
	 * Only the under copy is repositioned, because it is re-centered for the new text width and
	 * the child follows it.
	 */
	private void setText_info(String s){

		text_info.setText(s);
		text_info_under.setText(s);
		text_info_under.setPosition(
				sp_howto.getWidth() / 2f - text_info_under.getWidth() / 2f,
				sp_howto.getHeight() / 2f - text_info_under.getHeight() / 2f + 5f
				);


	}

	/**
	 * Only registers texture requests in the inherited arTR/arTTR lists. Sprites are created later
	 * in prepare(), after these are loaded.
	 */
	public HowToScene(MultiSceneActivity a) {
		super(a);

		setBackground(new Background(0, 0.7f, 0));

		for(int i = 0; i < TXS.values().length; i++){
			if(TXS.values()[i].isLoad()){
				// Entries with an empty code are skipped, so no texture is requested for them.
				if(!TXS.values()[i].getCode().isEmpty()){
					arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
				}
			}
		}

		for(int i = 0; i < TLTXS.values().length; i++){
			if(TLTXS.values()[i].getDas() != null){
				arTTR.add(TLTXS.values()[i].getDas());
			}
		}

	}

	@Override
	public void prepare() {

		ma.Ad_stop();
		ma.ADmob_stop();

		phase = PHASE.MAIN;

		// Two sp_back layers share factor -0.6. The second getSprite result is moved to y 300 to
		// form the lower band.
		plb = new ParallaxBackground(1f, 1f, 1f);
		count_plb = 0;
		Sprite back = getSprite("sp_back");
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, back));
		back = getSprite("sp_back");
		back.setY(300f);
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.6f, back));
		this.setBackground(plb);



		category = null;

		// One button serves both as "back to title" and "back to category select". Its label is
		// switched in onSceneTouchEvent.
		bt_back = getBTTextSprite_C(getTiledTextureRegion(TLTXS.bt_default_set.getDas()).getTextureRegion(0),gd.getFont(FONTS.FONT_R25), false);
		bt_back.setText("タイトルに\n戻る");
		bt_back.setPosition(980f - bt_back.getWidth(), 20f);
		bt_back.setZIndex(50);
		attachChild(bt_back);

		sp_howto = getSprite("sp_howto");
		sp_howto.setPosition(500f - sp_howto.getWidth() / 2f, 20f);

		sp_howto.setZIndex(50);
		attachChild(sp_howto);

		text_info_under = getTEXT_C(gd.getFont(FONTS.FONT_R25),50);
		text_info_under.setColor(0,0,0);
		sp_howto.attachChild(text_info_under);

		text_info = getTEXT_C(gd.getFont(FONTS.FONT_R25),50);
		// text_info hangs under text_info_under so that setText_info only has to move one of them.
		text_info_under.attachChild(text_info);
		text_info.setPosition(2f, -2f);
		setText_info("ゲーム説明\nカテゴリを選択");




		sheet_select = new Entity();
		sheet_select.setZIndex(0);
		attachChild(sheet_select);
		for(int i = 0; i < bt_category.length; i++){
			// Buttons take tile region i % 6 of bt_middle_set, which gives each of the six
			// categories its own region.
			bt_category[i] = getBTTextSprite_C(
					getTiledTextureRegion(TLTXS.bt_middle_set.getDas()).getTextureRegion(i % 6)
					,gd.getFont(FONTS.FONT_R25), false);
			// Three columns centered at x 200, 500 and 800, with rows at y 150 and 300. For
			// example, i = 4 gives column 1 and row 1, so the button is centered at (500, 300).
			bt_category[i].setPosition(200 + 300 * (i % 3) - bt_category[i].getWidth() / 2f, 150 + 150 * (i / 3));
			bt_category[i].setText(CATEGORY.values()[i].getName());
			sheet_select.attachChild(bt_category[i]);
		}

		sheet_categorys = new Entity();
		sheet_categorys.setX(-1000f);
		sheet_categorys.setZIndex(10);
		sheet_categorys.setVisible(false);
		attachChild(sheet_categorys);
		rect_textBack = getRectangle(700,450);
		rect_textBack.setColor(0, 0, 0, 0.7f);
		// Right edge at x 990 and bottom at y 590, so the 700x450 panel sits at (290, 140).
		rect_textBack.setPosition(990 - rect_textBack.getWidth(), 590 - rect_textBack.getHeight());
		sheet_categorys.attachChild(rect_textBack);

		text_details = getTEXT_L(gd.getFont(FONTS.FONT_R25),500);
		text_details.setText("");
		text_details.setPosition(10f, 10f);
		rect_textBack.attachChild(text_details);
		for(int i= 0; i < bt_details.length; i++){
			bt_details[i] = getBTTextSprite_C("bt_middleone",gd.getFont(FONTS.FONT_R25),true);
			// Slots are centered on x 120, with tops at y 50, 150, 250, 350 and 450, between the
			// up cursor at y 5 and the down cursor ending at y 595.
			bt_details[i].setPosition(120 - bt_details[i].getWidth() / 2f
					, 50 + 100 * i);
			sheet_categorys.attachChild(bt_details[i]);
		}
		cur_u = getBTsprite(TXS.cur.getName());
		cur_u.setPosition(120 - cur_u.getWidth() / 2f, 5);
		sheet_categorys.attachChild(cur_u);
		cur_d = getBTsprite(TXS.cur.getName());
		// The same up-arrow texture is flipped vertically to serve as the down cursor.
		cur_d.setFlippedVertical(true);
		cur_d.setPosition(120 - cur_d.getWidth() / 2f, 595 - cur_d.getHeight());
		sheet_categorys.attachChild(cur_d);
		scr = 0;

		// Must exist before the setCategory_ methods run, because each one writes into the inner
		// list at its category's ordinal.
		details = new ArrayList<ArrayList<StringString>>();
		for(int i = 0; i < CATEGORY.values().length; i++){
			details.add(new ArrayList<StringString>());
		}

		setCategory_Info();
		setCategory_Remilia();
		setCategory_House();
		setCategory_Coin();
		setCategory_Item();
		setCategory_Online();

		// Needed after the setZIndex calls so that draw order follows the z values (header and
		// back button at 50 above the sheets at 0 and 10).
		this.sortChildren();
		myhud.sortChildren();

		// The theme prepared in plusLoadContents() is started here, under the same bzm state
		// check.
		if(gd.bzm.getState() != 1){
			gd.bzm.playStart();
		}

	}

	@Override
	public void plusLoadContents() {


		if(gd.bzm.getState() != 1){
			gd.bzm.prepareBGM(R.raw.remikari_theme);
		}

	}

	@Override
	public void plusEndSceneRelease() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

				ma.GameFinish();

			}

		}

		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		// Advances the parallax by one step each frame, then runs the inherited batchDetLoop().
		super.onManagedUpdate(pSecondsElapsed);

		count_plb++;
		plb.setParallaxValue(count_plb);
		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		pos.x = event.getX();
		pos.y = event.getY();

		if(event.getAction() == TouchEvent.ACTION_DOWN){

			if(phase == PHASE.MAIN){

				bt_back.checkTouch();
				if(category != null){
					for(BTTextSprite s : bt_details){
						s.checkTouch();
					}
					cur_u.checkTouch();
					cur_d.checkTouch();
				}else{
					for(BTTextSprite s : bt_category){
						s.checkTouch();
					}
				}

			}

		}else

		if(event.getAction() == TouchEvent.ACTION_UP || event.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				if(bt_back.checkRelease()){

					// With no category open, the back button leaves the scene. Phase stays MOVE so
					// no further touches are handled during the 0.4 s fade, and the scene is
					// released only after the fade ends.
					if(category == null){
						gd.pse(SOUNDS.CANCEL);
						phase = PHASE.MOVE;
						setFadeOut(0.4f,
								new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier, IEntity pItem) {
									}
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {
										EndSceneRelease();
										ma.CallLoadingScene(new TitleScene(ma), true);
									}
								}
						);
					}else{
						gd.pse(SOUNDS.CANCEL);
						// Going back to category select slides the grid in from -1000 and the
						// entry sheet out. It also clears the body text and scroll offset, so the
						// next category opens at its first entry.
						phase = PHASE.WAIT;
						category = null;
						sheet_select.setVisible(true);
						sheet_select.registerEntityModifier(new MoveXModifier(0.3f, -1000f, 0f, new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.MAIN;
							}}
							, EaseSineOut.getInstance()));
						sheet_categorys.registerEntityModifier(new MoveXModifier(0.3f, 0f, -1000f, EaseSineOut.getInstance()));
						text_details.setText("");
						scr = 0;
						bt_back.setText("タイトルに\n戻る");

						setText_info("ゲーム説明\nカテゴリを選択");

					}
				}

				if(category != null){

					for(int i = 0; i < bt_details.length; i++){
						if(bt_details[i].checkRelease()){
							gd.pse(SOUNDS.DECIDE);
							// Entry index is scr + i. For example, with scr = 2, slot 3 shows
							// entry 5. The title's line breaks are removed so it fits on one
							// header line.
							text_details.setText(details.get(category.ordinal()).get(scr + i).s[1]);
							String s =details.get(category.ordinal()).get(scr + i).s[0].replaceAll("\n", "");

							setText_info("カテゴリ："+category.getName()+"\n【" + s + "】");

							break;

						}
					}

					if(cur_u.checkRelease()){
						// Scrolling up is allowed only while scr > 0.
						if(scr > 0){
							gd.pse(SOUNDS.CUR);
							scr--;
							if(scr < 0){
								scr = 0;
							}
							updateCategorys();
						}
					}else if(cur_d.checkRelease()){
						// Scrolling down is allowed only while the last slot is not already
						// showing the last entry. For example, HOUSE has 14 entries, so scr stops
						// at 9 (9 + 5 = 14), showing entries 9 to 13. INFO has 3 entries, so it
						// never scrolls.
						if(scr + bt_details.length < details.get(category.ordinal()).size()){
							gd.pse(SOUNDS.CUR);
							scr++;
							if(scr >= details.get(category.ordinal()).size()){
								scr = details.get(category.ordinal()).size();
							}
							updateCategorys();
						}
					}

				}else{
					for(int i = 0; i < bt_category.length; i++){
						if(bt_category[i].checkRelease()){
							// WAIT blocks input until the grid has slid out. Its finish listener
							// then hides the grid and restores MAIN.
							phase = PHASE.WAIT;
							category = CATEGORY.values()[i];
							bt_back.setText("カテゴリ\n選択に戻る");

							setText_info("カテゴリ："+category.getName());

							sheet_select.registerEntityModifier(new MoveXModifier(0.3f, 0f, -1000f, new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.MAIN;
									pItem.setVisible(false);
								}}
								, EaseSineOut.getInstance()));
							sheet_categorys.setVisible(true);
							sheet_categorys.registerEntityModifier(new MoveXModifier(0.3f, -1000f, 0f, EaseSineOut.getInstance()));
							// Fills the slots for the new category starting at the current scr,
							// which is 0 at this point.
							updateCategorys();
							gd.pse(SOUNDS.DECIDE);

							// Only the first released button is acted on.
							break;
						}
					}
				}
			}

			// Cleared on every release or cancel, whatever the phase, so no pressed button carries
			// over to the next touch.
			lastbt = null;
		}
		return false;

	}
	/**
	 * Shows the title of entry scr + i in each slot and hides slots past the end of the list. For
	 * example, INFO with 3 entries hides slots 3 and 4. It also greys a cursor (0.3) when
	 * scrolling that way is blocked, using the same bounds the touch handler checks.
	 */
	private void updateCategorys(){
		for(int i = 0; i < bt_details.length; i++){
			if(scr + i < details.get(category.ordinal()).size()){
				bt_details[i].setVisible(true);
				bt_details[i].setText(details.get(category.ordinal()).get(scr + i).s[0]);
			}else{
				bt_details[i].setVisible(false);
			}
		}

		if(scr == 0){
			cur_u.setColor(0.3f, 0.3f, 0.3f);
		}else{
			cur_u.setColor(1, 1, 1);
		}
		if(scr + bt_details.length >= details.get(category.ordinal()).size()){
			cur_d.setColor(0.3f, 0.3f, 0.3f);
		}else{
			cur_d.setColor(1, 1, 1);
		}

	}

}
