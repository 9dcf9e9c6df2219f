/*
 * Logs any object under one debug tag; strings, floats and integers by value, anything else
 * through string conversion.
 */
package miroTo;

import android.util.Log;

public class Print {

	public static void print(Object str){
		if(str.getClass() == String.class) Log.d("///////////print:",(String)str);
		else if(str.getClass() == Float.class) Log.d("///////////print:", ""+(float)str);
		else if(str.getClass() == Integer.class) Log.d("///////////print:", ""+(int)str);
		else Log.d("///////////print:", ""+str);
	}

}
