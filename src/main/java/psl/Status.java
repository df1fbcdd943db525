/*
 * Static holders for the running activity, its metrics and engine view, set in
 * MainActivity.onCreate.
 */
package psl;

import android.app.Activity;
import android.util.DisplayMetrics;

//アプリ全体で共有する状態
public class Status {
	public static Activity ACTIVITY = null; //実行中のアクティビティ
	public static DisplayMetrics METRICS = null; //画面サイズ
	public static PslView PSL_VIEW = null; //エンジンの画面
}
