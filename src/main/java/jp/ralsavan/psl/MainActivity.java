/*
 * Starts the app: publishes itself, its display metrics and a new PslView through the static
 * Status fields, shows that view, and creates the edit folder under the data directory.
 */
package jp.ralsavan.psl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;

import psl.PslView;
import psl.Status;

//起動画面
public class MainActivity extends Activity {
	public static Handler g_handler = null; //UIスレッド実行用

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		g_handler = new Handler(getMainLooper());
		Status.ACTIVITY = this;
		Status.METRICS = getResources().getDisplayMetrics();
		//エンジン画面
		Status.PSL_VIEW = new PslView(this);
		setContentView(Status.PSL_VIEW);
		//編集データの保存先
		new File(getApplicationInfo().dataDir+"/edit").mkdirs();
	}
}
