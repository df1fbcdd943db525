/*
 * Robolectric tests for the OpenDlg entry points the engine calls. Starting MainActivity fills
 * Status and creates the edit folder. openBusstopMake shows a BusStopMake dialog, and printMes
 * logs a number. openInput shows a text prompt whose DONE action passes the text to PslNative,
 * which keeps it in g_input.
 */
package jp.ralsavan.dlg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;

import jp.ralsavan.psl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import psl.PslNative;
import psl.Status;

@RunWith(RobolectricTestRunner.class)
public class OpenDlgTest {
	//起動してバス停作成画面を開く
	@Test
	public void startOpensBusstopMake() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(act, Status.ACTIVITY);
		assertTrue(new File(act.getApplicationInfo().dataDir, "edit").isDirectory());
		OpenDlg.openBusstopMake();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BusStopMake);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void printMesLogs() {
		OpenDlg.printMes(7);
		assertEquals("Number from C = 7", ShadowLog.getLogsForTag(">> JNI").get(0).msg);
	}

	//入力はDONEでのみ確定してエンジンへ渡る
	@Test
	public void openInputHandsTextToEngineOnDone() {
		Robolectric.buildActivity(MainActivity.class).setup();
		OpenDlg.openInput("名前", "初期");
		ShadowLooper.idleMainLooper();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("名前", shadowOf(dlg).getMessage().toString());
		EditText edit = (EditText)shadowOf(dlg).getView();
		assertEquals("初期", edit.getText().toString());
		// Cleared first so a value left by an earlier test cannot decide the null check below.
		PslNative.g_input = null;
		edit.setText("新しい");
		// NEXT must leave the dialog open and send nothing; only DONE closes it and hands the text
		// over.
		edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertTrue(dlg.isShowing());
		assertNull(PslNative.g_input);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(dlg.isShowing());
		assertEquals("新しい", PslNative.g_input);
	}
}
