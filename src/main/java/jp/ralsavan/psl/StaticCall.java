/*
 * Speaks text with Android TextToSpeech, creating the engine on the first call; text asked for
 * before initialisation ends waits in one slot and is spoken once the listener reports success.
 */
package jp.ralsavan.psl;

import android.speech.tts.TextToSpeech;

import psl.Status;

//静的に呼び出す処理
public class StaticCall {
	static TextToSpeech g_tts = null; //音声合成
	static boolean g_ready = false; //初期化済みか
	static String g_wait = null; //初期化待ちの文字列

	//読み上げ
	public static void voicePlay(String text){
		if(g_ready){
			g_tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
			return;
		}
		// Only the latest waiting text is kept, so a second call before init replaces the first.
		g_wait = text;
		if(g_tts == null){
			//初期化完了で待っていた文字列を読む
			g_tts = new TextToSpeech(Status.ACTIVITY, new TextToSpeech.OnInitListener(){
				public void onInit(int status){
					g_ready = (status == TextToSpeech.SUCCESS);
					if(g_ready && g_wait != null){
						g_tts.speak(g_wait, TextToSpeech.QUEUE_FLUSH, null, null);
					}
					g_wait = null;
				}
			});
		}
	}
}
