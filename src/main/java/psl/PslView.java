/*
 * A plain View for the engine; it forwards finished input text to PslNative.
 */
package psl;

import android.content.Context;
import android.view.View;

//エンジンの描画画面
public class PslView extends View {
	public PslView(Context context) {
		super(context);
	}

	//入力終了をエンジンへ通知
	public void pslInputEnd(String text){
		PslNative.inputEnd(text);
	}
}
