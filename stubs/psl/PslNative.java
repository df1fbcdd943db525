/*
 * Keeps the last input text in g_input and logs it under tag PSL.
 */
package psl;

import android.util.Log;

//ネイティブエンジンの代わり（スタブ）: 本物のpslエンジンはこのプロジェクトに無いネイティブコード
public class PslNative {
	public static String g_input = null; //受け取った入力文字列

	//入力文字列を受け取る
	public static void inputEnd(String text){
		g_input = text;
		Log.d("PSL","inputEnd "+text);
	}
}
