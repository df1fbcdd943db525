/*
 * Shows a full-screen dialog for editing a bus-stop list stored as XML in the app's data
 * directory: a group name, a title and an ordered list of entries, each with a name and a reading.
 * onCreate builds the list adapter, parses the file into the two text fields and the adapter, then
 * wires the buttons. The buttons and the list share m_select, the selected row, which SelectItem
 * sets from list clicks and put, insert and delete read. Save writes the fields and rows back to
 * the same file in adapter order.
 */
package jp.ralsavan.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import jp.ralsavan.busdriver2.R;
import jp.ralsavan.psl.StaticCall;

import org.xmlpull.v1.XmlPullParser;

//バスデータ作成ダイアログ
public class BusStopMake extends Dialog {
	
	Activity m_activity = null; //アクティビティの保持
	ListItemArrayAdapter m_adapter = null; //リストデータ
	String m_fileName; //XMLファイル名
	/**
	 * Index of the selected row, or -1 for none. It is set only by SelectItem and the clear
	 * button, and getView highlights the row at this index.
	 */
	int m_select; //選択した物
	
	
	public BusStopMake(Activity act) {
		super(act);
		m_activity = act;
		m_select = -1;
	}
	
	//ポップアップメッセージ
	public void Msg(String msg){
        Toast toast = Toast.makeText( m_activity, msg, Toast.LENGTH_SHORT);
        toast.show();
	}
	
	//ダイアログ生成
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//タイトルなし
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//レイアウトセット
		this.setContentView(R.layout.dlg_busstopmake);
		
		//リストに表示するデータ
		ListView listView = (ListView)this.findViewById(R.id.listView1);
		// The constructor binds the adapter to the list view and registers it as the click
		// listener, so it must exist before the parse loop below adds rows.
		m_adapter = new ListItemArrayAdapter(listView, this.getContext());
		
		//ファイル名取得
        // Save() writes back to this same path, so a saved list is the one loaded the next time
        // the dialog opens.
        m_fileName = m_activity.getApplicationInfo().dataDir+"/edit/busstop.xml";

		//件名取得
		File file = new File(m_fileName);
		try(FileReader stream = new FileReader(file)){
			// Any failure, such as a missing file or bad XML, is swallowed. The dialog then opens
			// with whatever was read so far, or empty, and the reader is closed either way.
			
	
		    XmlPullParser parser = Xml.newPullParser();
		    parser.setInput(stream);
		    //イベント種別を取得
		    int type = parser.getEventType();
		    // Walks the pull events and acts only on start tags. Unknown tags and text outside the
		    // three known tags are skipped.
		    while (type !=  XmlPullParser.END_DOCUMENT) {
		        switch (type) {
		        case XmlPullParser.START_TAG:
		            String tag = parser.getName();
		            if("group".equals(tag)){
		            	EditText groupName = (EditText)this.findViewById(R.id.groupName);
		            	// nextText reads up to the matching end tag, so the parser.next() at the
		            	// bottom of the loop moves past that element.
		            	String txt = parser.nextText();
		            	groupName.setText(txt);
		            }
		            if("title".equals(tag)){
		            	EditText titleName = (EditText)this.findViewById(R.id.titleName);
		            	String txt = parser.nextText();
		            	titleName.setText(txt);
		            }
		            if("busstop".equals(tag)){
		            	// The attribute is taken by position, not by name. Save writes exactly one
		            	// attribute, so a saved file reads back with the name here and the reading
		            	// as the element text.
		            	String attrName = parser.getAttributeValue(0);
		            	String txt = parser.nextText();
		            	m_adapter.add(new ListItem(attrName,txt));
		            }
		            break;
		        }
		        type = parser.next();
		    }
		}catch(Exception e){
			
		}
		
		// ダイアログの画面サイズ全体指定
	    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	    DisplayMetrics metrics = m_activity.getResources().getDisplayMetrics();
	    // Sizes the dialog to the full display width and height in pixels.
	    lp.width = metrics.widthPixels;
	    lp.height = metrics.heightPixels;
	    this.getWindow().setAttributes(lp);
	    
	    final Button put = (Button)this.findViewById(R.id.put);
	    put.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
	    		// Overwrites the selected row with the two edit fields. With no row selected the
	    		// button does nothing and shows no message.
	    		if(m_select != -1){
	    			Msg(m_activity.getString(R.string.DATA_OVER));
	    			
	        		EditText editName = (EditText)BusStopMake.this.findViewById(R.id.editName);
	        		EditText editYomi = (EditText)BusStopMake.this.findViewById(R.id.editYomi);
	        		
		    		ListItem item = m_adapter.getItem(m_select);
		    		item.m_Name = editName.getText().toString();
		    		item.m_Yomi = editYomi.getText().toString();
		    		m_adapter.notifyDataSetChanged();
	    		}
	    	}
	    });
	    
	    final Button inst = (Button)this.findViewById(R.id.inst);
	    inst.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
    			Msg(m_activity.getString(R.string.DATA_ADD));
    			//データを取得
        		EditText editName = (EditText)BusStopMake.this.findViewById(R.id.editName);
        		EditText editYomi = (EditText)BusStopMake.this.findViewById(R.id.editYomi);
    			
        		//選択ＩＤが居なければ追加
    			if(m_select == -1){
		    		m_adapter.add(new ListItem(editName.getText().toString(),editYomi.getText().toString()));
    			}
    			else{
    				// Inserts before the selected row. For example, with rows A, B, C and B
    				// selected (1), the list becomes A, new, B, C, and m_select still holds 1,
    				// which is now the new row.
    				m_adapter.insert(new ListItem(editName.getText().toString(),editYomi.getText().toString()),m_select);
    			}
	    	}
	    });
	    
	    final Button del = (Button)this.findViewById(R.id.del);
	    del.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
	    		if(m_select != -1){
	    			Msg(m_activity.getString(R.string.DATA_DEL));
			    	ListItem item = m_adapter.getItem(m_select);
			    	if(item != null)
			    	{
			    		m_adapter.remove(item);
			    		m_adapter.notifyDataSetChanged();
			    		// Re-selects whatever row slid into the freed position and loads it into
			    		// the edit fields. With three rows and index 2 deleted, the count becomes
			    		// 2, SelectItem(2) fails its range check, and nothing stays selected.
			    		SelectItem(m_select);
	    			}
	    		}
	    	}
	    });
	    
	    final Button save = (Button)this.findViewById(R.id.save);
	    save.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
		    	Save();
				dismiss();
	    	}
	    });
	    
	    final Button cancel = (Button)this.findViewById(R.id.cancel);
	    cancel.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
				dismiss();
	    	}
	    });
	    
		final Button clear = (Button)this.findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
	    		EditText groupName = (EditText)BusStopMake.this.findViewById(R.id.groupName);
	    		EditText titleName = (EditText)BusStopMake.this.findViewById(R.id.titleName);
	    		groupName.setText("");
	    		titleName.setText("");
	    		m_adapter.clear();
	    		// Empties the group, title and rows and drops the selection. The name and reading
	    		// edit fields keep their text.
	    		m_select = -1;
	    	}
	    });
	    
		final Button play = (Button)this.findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
	    		EditText editYomi = (EditText)BusStopMake.this.findViewById(R.id.editYomi);
	    		// Passes the current reading text, not the selected row, to the voice playback
	    		// call.
	    		StaticCall.voicePlay(editYomi.getText().toString());
	    	}
	    });
        
	}
	
	//リスト内のデータクラス
	class ListItem{
		public String m_Name;
		public String m_Yomi;
		
		ListItem(String name,String yomi){
			m_Name = name;
			m_Yomi = yomi;
		}
	}
	
	//リストビュー処理
	class ListItemArrayAdapter extends ArrayAdapter<ListItem> implements AdapterView.OnItemClickListener {
		Context m_context;                  //表示に使用するContext(Activity)
		ListView m_listView;    
	    //コンストラクタ    
	    public ListItemArrayAdapter(ListView list, Context context){ 
	        super(context, 0, new ArrayList<ListItem>());
	        m_context = context;
	        m_listView = list;
	        m_listView.setAdapter(this);  
	        m_listView.setOnItemClickListener(this);
	        
	    }    
	    
	    //リストの表示時に呼び出される    
	    public View getView(int pos, View convertView, ViewGroup parent) {
	        ListItem item = this.getItem(pos);        
	        
	        //convertViewは使い回しされている可能性があるのでnullの時だけ新しく作る
	        if (convertView == null) {        
	            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, null);
	        }
	        
	        //表示
	        TextView name = (TextView)convertView.findViewById(android.R.id.text1);
	        name.setTextColor(Color.BLACK);
	        // Row numbers are shown 1-based, so position 0 is labelled 1, followed by a full-width
	        // space and the name.
	        name.setText((pos+1)+"　"+item.m_Name);
	        TextView yomi = (TextView)convertView.findViewById(android.R.id.text2);
	        yomi.setTextColor(Color.BLACK);
	        yomi.setText(item.m_Yomi);

	        //選択色
	        if(m_select == pos){
	        	// Every row gets its colour set on each call, because a recycled convertView may
	        	// still carry the highlight from its earlier row.
	        	convertView.setBackgroundColor(0xFF70C770);
	        }else{
	        	convertView.setBackgroundColor(Color.WHITE);
	        }
	        return convertView;                  
	    }

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			//選択している情報を取得
	    	SelectItem(pos);
	    	notifyDataSetChanged();
		}   
	}
	
	//XML特殊文字のエスケープ
	private static String escapeXml(String text){
		// A null input passes through as null, and String.format in Save would then print it as
		// the text "null".
		if(text == null){
			return null;
		}
		// & must be replaced first, or the & added by the later replacements would be escaped
		// again ("<" would become "&amp;lt;"). Double quotes are escaped because names are written
		// inside a double-quoted attribute.
		return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}
	
	//保存
	public void Save(){
		File file = new File(m_fileName);
		try(FileWriter stream = new FileWriter(file)){
			// FileWriter truncates the whole file. It does not create the edit directory, and it
			// encodes with the platform default charset, which on Android is UTF-8 to match the
			// header. The writer is closed even when a write fails.
			
			//ファイルヘッダ出力
			stream.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			stream.write("<data>\n");
			
			//バスグループ出力
			EditText groupName = (EditText)this.findViewById(R.id.groupName);
			EditText titleName = (EditText)this.findViewById(R.id.titleName);
			// Both texts are escaped, so markup characters typed by the user cannot break the
			// element structure that the loader parses.
			stream.write(String.format("	<group>%s</group>\n",escapeXml(groupName.getText().toString())));
			stream.write(String.format("	<title>%s</title>\n",escapeXml(titleName.getText().toString())));
			
			//バス停情報
        	//リスト群取得
        	for(int n=0;n<m_adapter.getCount();n++){
	    		ListItem item = m_adapter.getItem(n);
	    		stream.write(String.format("	<busstop name=\"%s\">%s</busstop>\n",escapeXml(item.m_Name),escapeXml(item.m_Yomi)));
        	}
        	stream.write("</data>");
		}catch(Exception e){
			
		}
	}
	
	//リスト内のデータを取得
	public void SelectItem(int pos){
		// The selection is cleared first, so a position at or past the end of the list leaves
		// nothing selected and the edit fields unchanged.
		m_select = -1;
		if(m_adapter.getCount()>pos){
			ListItem item = m_adapter.getItem(pos);
			if(item != null){
				m_select = pos;
				//テキストボックスにセット
				EditText editName = (EditText)this.findViewById(R.id.editName);
				EditText editYomi = (EditText)this.findViewById(R.id.editYomi);
				editName.setText(item.m_Name);
				editYomi.setText(item.m_Yomi);
			}
		}
	}
	
	public void onClickPut(View v){
		
	}
	
	public void onClickInst(View v){
		
	}
}
