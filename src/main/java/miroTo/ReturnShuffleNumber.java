/*
 * Builds a shuffled permutation of 0 to amount-1 by starting in order and swapping two random
 * positions amount×10 times; a pair may coincide, leaving that step a no-op. The seeded overload
 * returns the same order for the same seed. Both return null when amount is zero or negative.
 */
package miroTo;

import android.support.annotation.NonNull;

import java.util.Random;

public class ReturnShuffleNumber {


	@NonNull
	public static int[] get(int amount){
		//0以下の値は弾く
		if(amount<=0){
			return null;
		}

		//ランダムに配置されたナンバーを作る
		int[] num= new int[amount];
		for ( int i = 0; i < num.length; i++ ){
		    num[i] = i;
		}
		Random rn = new Random();
		// For amount 5 this makes 50 swaps.
		for ( int i = 0; i < num.length*10; i++ ){
		    int i1 = rn.nextInt( num.length );
		    int i2 = rn.nextInt( num.length );

		    int ext = num[i1];
		    num[i1] = num[i2];
		    num[i2] = ext;
		}

		return num;
	}

	@NonNull
	public static int[] get(int amount,int seed){
		//0以下の値は弾く
		if(amount<=0){
			return null;
		}

		//ランダムに配置されたナンバーを作る
		int[] num= new int[amount];
		for ( int i = 0; i < num.length; i++ ){
		    num[i] = i;
		}
		// Seeded, so the same amount and seed always give the same order.
		Random rn = new Random(seed);
		for ( int i = 0; i < num.length*10; i++ ){
		    int i1 = rn.nextInt( num.length );
		    int i2 = rn.nextInt( num.length );

		    int ext = num[i1];
		    num[i1] = num[i2];
		    num[i2] = ext;
		}

		return num;
	}


}
