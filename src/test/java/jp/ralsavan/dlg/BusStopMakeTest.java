/*
 * Robolectric tests for the BusStopMake editor dialog, opened through OpenDlg.openBusstopMake as
 * the engine does. Each test first starts MainActivity so Status is filled. Helpers write
 * edit/busstop.xml, type a name and reading, select rows and press buttons by id. rows() renders
 * the list as name/reading pairs so results can be compared as strings.
 */
package jp.ralsavan.dlg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import jp.ralsavan.busdriver2.R;
import jp.ralsavan.psl.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import psl.Status;

@RunWith(RobolectricTestRunner.class)
public class BusStopMakeTest {
	File m_file;
	BusStopMake m_dlg;

	@Before
	public void start() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Same edit folder that onCreate creates under dataDir, so a file written here is what the
		// dialog loads.
		m_file = new File(Status.ACTIVITY.getApplicationInfo().dataDir, "edit/busstop.xml");
	}

	//エンジンと同じ経路で編集画面を開く
	void show() {
		OpenDlg.openBusstopMake();
		// Runs queued main-thread tasks before fetching the newest dialog.
		ShadowLooper.idleMainLooper();
		m_dlg = (BusStopMake)ShadowDialog.getLatestDialog();
	}

	void showTwo() throws Exception {
		write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data>\n\t<group>G</group>\n\t<title>T</title>\n"
			+ "\t<busstop name=\"駅前\">えきまえ</busstop>\n\t<busstop name=\"港\">みなと</busstop>\n</data>");
		show();
	}

	void write(String xml) throws Exception {
		FileWriter w = new FileWriter(m_file);
		w.write(xml);
		w.close();
	}

	EditText edit(int id) {
		return (EditText)m_dlg.findViewById(id);
	}

	String text(int id) {
		return edit(id).getText().toString();
	}

	void press(int id) {
		m_dlg.findViewById(id).performClick();
	}

	void type(String name, String yomi) {
		edit(R.id.editName).setText(name);
		edit(R.id.editYomi).setText(yomi);
	}

	void select(int pos) {
		ListView list = (ListView)m_dlg.findViewById(R.id.listView1);
		list.performItemClick(null, pos, pos);
	}

	String rows() {
		ListView list = (ListView)m_dlg.findViewById(R.id.listView1);
		List<String> rows = new ArrayList<String>();
		for(int n=0;n<list.getAdapter().getCount();n++){
			BusStopMake.ListItem item = (BusStopMake.ListItem)list.getAdapter().getItem(n);
			// Each row becomes name/reading, and the list prints as [a/b, c/d], or [] when empty.
			rows.add(item.m_Name+"/"+item.m_Yomi);
		}
		return rows.toString();
	}

	@Test
	public void openLoadsFileElseEmpty() throws Exception {
		showTwo();
		assertEquals("G", text(R.id.groupName));
		assertEquals("T", text(R.id.titleName));
		assertEquals("[駅前/えきまえ, 港/みなと]", rows());
		// A missing file and an unparsable file both open with an empty list and a blank group.
		m_file.delete();
		show();
		assertEquals("[]", rows());
		write("not xml");
		show();
		assertEquals("", text(R.id.groupName));
		assertEquals("[]", rows());
	}

	@Test
	public void selectFillsFields() throws Exception {
		showTwo();
		select(1);
		assertEquals("港", text(R.id.editName));
		assertEquals("みなと", text(R.id.editYomi));
	}

	@Test
	public void putOverwritesSelectedOnly() throws Exception {
		showTwo();
		// With no row selected, put changes nothing.
		type("X", "x");
		press(R.id.put);
		assertEquals("[駅前/えきまえ, 港/みなと]", rows());
		select(1);
		type("X", "x");
		press(R.id.put);
		assertEquals("[駅前/えきまえ, X/x]", rows());
		assertEquals("上書きしました", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void instAppendsOrInsertsBeforeSelected() {
		show();
		type("A", "a");
		// With nothing selected, inst appends; after select(1) it inserts before row 1.
		press(R.id.inst);
		type("B", "b");
		press(R.id.inst);
		assertEquals("[A/a, B/b]", rows());
		select(1);
		type("C", "c");
		press(R.id.inst);
		assertEquals("[A/a, C/c, B/b]", rows());
		assertEquals("追加しました", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void delRemovesAndSelectsNext() throws Exception {
		showTwo();
		select(0);
		press(R.id.del);
		assertEquals("[港/みなと]", rows());
		assertEquals("港", text(R.id.editName));
		assertEquals("削除しました", ShadowToast.getTextOfLatestToast());
		// The chain must end with [港/みなと], so inst re-adds the pair still left in the fields, and
		// the final del leaves that row.
		press(R.id.del);
		press(R.id.inst);
		press(R.id.del);
		assertEquals("[港/みなと]", rows());
	}

	@Test
	public void clearEmptiesAndDropsSelection() throws Exception {
		showTwo();
		select(1);
		// clear empties group, title and list, so the following put and del have no row to act on.
		press(R.id.clear);
		assertEquals("", text(R.id.groupName));
		assertEquals("", text(R.id.titleName));
		press(R.id.put);
		press(R.id.del);
		assertEquals("[]", rows());
	}

	//保存した内容が次に開いた時に戻る
	@Test
	public void saveWritesWhatLoadsBackAndCancelWritesNothing() {
		show();
		edit(R.id.titleName).setText("T");
		// cancel closes the dialog without creating the file, even after the title was edited.
		press(R.id.cancel);
		assertFalse(m_dlg.isShowing());
		assertFalse(m_file.exists());
		show();
		// XML special characters in the group and the name must come back unchanged after saving
		// and reopening.
		edit(R.id.groupName).setText("G&<>\"");
		edit(R.id.titleName).setText("T");
		type("a&<>\"b", "よみ");
		press(R.id.inst);
		press(R.id.save);
		assertFalse(m_dlg.isShowing());
		show();
		assertEquals("G&<>\"", text(R.id.groupName));
		assertEquals("T", text(R.id.titleName));
		assertEquals("[a&<>\"b/よみ]", rows());
	}

	//音声エンジンの準備前の再生も準備後に読まれる
	@Test
	public void playSpeaksReading() {
		show();
		edit(R.id.editYomi).setText("えきまえ");
		press(R.id.play);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Before init the reading is only waiting, so nothing has been spoken yet.
		assertNull(shadowOf(tts).getLastSpokenText());
		// Firing the init listener by hand with SUCCESS speaks the waiting reading; later plays
		// speak at once.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("えきまえ", shadowOf(tts).getLastSpokenText());
		edit(R.id.editYomi).setText("みなと");
		press(R.id.play);
		assertEquals("みなと", shadowOf(tts).getLastSpokenText());
	}
}
