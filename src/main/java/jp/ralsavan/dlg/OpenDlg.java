/*
 * Holds static entry points that open dialogs on behalf of callers outside the UI thread. Each one
 * posts its work to MainActivity.g_handler so the dialog is built on the UI thread. openInput
 * shows a single-line input prefilled with a default value and hands the confirmed text to
 * Status.PSL_VIEW.pslInputEnd. openBusstopMake shows the bus-stop editor over Status.ACTIVITY.
 */
package jp.ralsavan.dlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import jp.ralsavan.psl.MainActivity;

import psl.Status;

//ダイアログ呼び出し系はこちらで実行する
public class OpenDlg {
	//お試しメッセージ
    public static void printMes(int n)
    {
        Log.d(">> JNI","Number from C = "+n);
    }
    
    //入力開始
    public static void openInput(final String title,final String def)
    {
    	Log.d("JAVA","openInput");
    	//ダイアログはUIスレッド内でないと動作しない
		MainActivity.g_handler.post(new Runnable(){
			public void run(){
				//入力項目の受付文字数制限
				InputFilter[] inputFilter = new InputFilter[1];
				// Caps the input at 100 characters. Longer typed or pasted text is cut off by the
				// filter.
				inputFilter[0] = new InputFilter.LengthFilter(100);
				//入力部分
				final EditText edit = new EditText(Status.ACTIVITY);
				edit.setSingleLine();
				edit.setFilters(inputFilter);
				edit.setText(def);
	
				//ダイアログ本体
				final AlertDialog.Builder dlg = new AlertDialog.Builder(Status.ACTIVITY);
				dlg.setMessage(title);
				// Back and outside touches cannot close the dialog, so the Done action is the only
				// way out.
				dlg.setCancelable(false);
				dlg.setView(edit);
				final AlertDialog alertDialog = dlg.create();
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window attributes are changed after show so the width and gravity apply to
				// the window that is already displayed. Only the width is changed, and the height
				// stays as the dialog lays out.
				alertDialog.show();
				//幅を画面に合わせる
				WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
				lp.width = Status.METRICS.widthPixels;
				alertDialog.getWindow().setAttributes(lp);
				//下部に出す
				alertDialog.getWindow().setGravity(Gravity.BOTTOM);
				
				//打ち切り
				dlg.setOnCancelListener(
					new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {

						}
					}
				);
				//入力時に勝手にキーボードが開くようにする
				edit.setOnFocusChangeListener(
					new View.OnFocusChangeListener(){
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								// Once the field has focus, the soft keyboard is forced to appear
								// for this window.
								alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							}
						}
					}
				);
				//最終的な受付
				//TextViewはEnter受付にイベントを使う
				edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						Log.d("JAVA","onEditorAction "+actionId);
						//DONE処理
						if(actionId == EditorInfo.IME_ACTION_DONE){
							//確定した文字列を通知
							alertDialog.dismiss();
							// The dialog is dismissed before the text is handed on, so the
							// receiver gets the final string after the input window is gone.
							Status.PSL_VIEW.pslInputEnd(edit.getText().toString());
						}
						// Returns true for every action, including ones other than Done, so each
						// editor action is treated as consumed.
						return true;
					}
				});
			}
		});
    }
	
    //バスストップ作成画面オープン
    public static void openBusstopMake()
    {
    	Log.d("JAVA","openBusstopMake");
		//ダイアログはUIスレッド内でないと動作しない
		MainActivity.g_handler.post(new Runnable(){
			public void run(){
			    Dialog dlg = new BusStopMake(Status.ACTIVITY);
			    dlg.show();
			}
		});
    }
}
