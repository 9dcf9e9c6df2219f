/*
 * Holds one market listing received online. setData stores the raw "$"-separated string and
 * decodes it into itemID, kosu, price and sold. Any decoding failure sends the object back to its
 * reset() state.
 */
package isy.remilia.karisumai.mld;

import java.util.StringTokenizer;

/**
 * オンラインから受け取った市場のアイテム情報を一時的に溜めておくクラス
 */
public class ReceiveMarketData {
    /** 生データ */
    private String rawData;
    /** アイテムID */
    public String itemID;
    /** 個数 */
    public int kosu;
    /** 価格 */
    public int price;
    /** 売れたかのフラグ */
    public boolean sold;

    public ReceiveMarketData() {
        reset();
    }

    public void reset() {
        this.rawData = "";
        this.itemID = "";
        this.kosu = 0;
        this.price = 0;
        this.sold = false;
    }
    public void copy(ReceiveMarketData _rmd) {
        this.rawData = _rmd.rawData;
        this.itemID = _rmd.itemID;
        this.kosu = _rmd.kosu;
        this.price = _rmd.price;
        this.sold = _rmd.sold;
    }

    /**
     * 生データ解析（"$"区切り）
     */
    public void decodeRaw() {

        try {
            // Expects four tokens in order, such as "A01$3$150$1", which gives itemID "A01", kosu
            // 3, price 150 and sold true.
            StringTokenizer _st = new StringTokenizer(rawData, "$");

            itemID = _st.nextToken();
            kosu = Integer.parseInt(_st.nextToken());
            price = Integer.parseInt(_st.nextToken());
            //0以外なら売れた扱い
            if (Integer.parseInt(_st.nextToken()) == 0) sold = false;
            else sold = true;

        } catch (Exception e) {
            // A missing token or a non-numeric field ends up here. reset() then also clears
            // rawData and any fields already set, so the object never holds a half-decoded
            // listing.
            e.printStackTrace();
            reset();
        }
    }

    /**
     * 生データをセットしてデコード呼び出し
     * @param _rawData  オンラインからの生データ
     */
    public void setData(String _rawData) {
        // Decoding runs right after the string is stored, so the fields always reflect the latest
        // raw data or the reset values.
        rawData = _rawData;
        decodeRaw();
    }
}
