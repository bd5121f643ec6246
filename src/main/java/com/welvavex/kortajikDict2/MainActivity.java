/*
 * Implements a dictionary lookup screen backed by a SQLite file that ships as an app asset. At
 * start the activity makes sure the databases directory exists, copies the asset database there
 * when the local copy is missing or smaller than the asset, then opens it into the shared `db`
 * handle that every later query uses. Typing or pressing search calls WORD_LIST, which fills the
 * list with prefix matches, recent history or favorites and records each row's id in `ids`, so a
 * tapped position maps back to a word. WORD_VIEW then hides the search controls, feeds the detail
 * WebView meaning data parsed from JSON through JavaScript calls, records the word in history
 * through HIS_REG and sets the favorite icon, which FAV_WORD toggles. Fields such as exist_co,
 * word_name and word_seq are scratch state written by several methods and read right after.
 */
package com.welvavex.kortajikDict2;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MainActivity extends AppCompatActivity {

    EditText kwd;								//검색어
    Button wdButton;							//단어추가
    Button dbButton;							//사전조회
    Button tbButton;
    EditText tbName;
    EditText wdName;
    ImageButton btnSearch;
    ImageButton btnCloseWord;
    ImageButton btnFavoriteWord;
    ImageButton btnFavoriteList;
    ImageButton btnAboutIcon;
    ImageButton btnResetIcon;
    TextView txtRs;
	TextView textLog;
	TextView rsTitle;
    ListView rsList;
	String rs;
    /**
     * Only openDB assigns this field; every other query method works with its own local cursor.
     */
    Cursor cur;									//커서 잊지말자
	/**
	 * ViewLog writes to Logcat only when this holds "debug"; with the empty default nothing is
	 * logged.
	 */
	String dev_mode = "";//debug,notdebug

	private Intent intent;						//인텐드
	public SQLiteDatabase db;					//디비 핸들러


	public static final String ROOT_DIR = "/data/data/com.welvavex.kortajikDict2";


    String DBPath = ROOT_DIR+"/databases";		//디비 파일 경로
	/**
	 * The same name is used both to open the bundled asset and as the file name under DBPath, so
	 * both must match.
	 */
	String DBName = "hanta_20190712.db";				//디비 파일명
	String TB_WORD = "wordbook";				//사전 테이블명
    /**
     * Rows hold w_id, w_name, w_seq and w_rdate, as written by FAV_WORD; a favorite is matched by
     * name and homonym code, not by id.
     */
    String TB_WORD_FAVORITE = "wordbook_favorite";	//즐겨찾기&&암기노트 테이블명
	/**
	 * HIS_REG keeps this table at about 30 rows and moves a re-viewed word to the newest _id,
	 * which is what the history list sorts on.
	 */
	String TB_WORD_HISTORY = "wordbook_history";	//검색이력 테이블명
    /**
     * word_name and word_seq are set by WORD_VIEW for the word on screen and read by the favorite
     * button; before any word is viewed they are "" and 0.
     */
    String word_name = "";						//단어 검색 결과 : 단어명
	int word_seq = 0;
	/**
	 * Row count of the last WORD_LIST run; the search box focus listener shows history only while
	 * this is below 1.
	 */
	int total_co = 0;							//검색 결과 : 건수
	/**
	 * Overwritten by almost every query method, so it is only meaningful right after the query
	 * that set it.
	 */
	int exist_co = 0;							//검색 단어 존재여부 : 0.존재하지않음, 1이상.존재함

	/**
	 * WORD_LIST overwrites these four per row, so after a listing they hold the values of its last
	 * row.
	 */
	int WDId = 0;								//목록 조회 중인 단어 아이디
	String WDName = "";							//목록 조회 중인 단어명
	String WDHanja = "";						//목록 조회 중인 한자표기
	int WDSeq = 0;								//목록 조회 중인 동음이의어 구분코드

	private WebView rsDetail;
	/**
	 * Kept parallel to the adapter list: index i holds the word id shown at list position i.
	 */
	List<Integer> ids = new ArrayList< Integer >();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        kwd = 		findViewById(R.id.kwd);						//단어 검색을 위한 검색어 입력
		txtRs = 	findViewById(R.id.txtRs);					//단어 검색 결과 중 정렬의 옵션 표시 뷰
		textLog = 	findViewById(R.id.textLog);
		rsTitle = 	findViewById(R.id.rsTitle);
        rsList = 	findViewById(R.id.rsList);					//단어 검색 결과의 목록
        btnSearch = findViewById(R.id.btnSearch);			//검색버튼
		btnCloseWord = 		findViewById(R.id.btnCloseWord);			//단어장 내부의 닫기 버튼
		btnFavoriteWord = 	findViewById(R.id.btnFavoriteWord);		//단어장 내부의 즐겨찾기 버튼
		btnFavoriteList = 	findViewById(R.id.btnFavoriteList);		//즐겨찾기 목록 화면 이동 버튼
		btnAboutIcon = 		findViewById(R.id.btnAboutIcon);			//프로그램 정보 버튼
		btnResetIcon = 		findViewById(R.id.btnResetIcon);			//검색창 리셋 버튼

		rsDetail = findViewById(R.id.rsDetail);
		// JavaScript is needed because WORD_VIEW and wordCloseClick drive the page through
		// javascript: URLs calling reset_page, add_title and add_item.
		rsDetail.getSettings().setJavaScriptEnabled(true);
		rsDetail.getSettings().setAppCacheEnabled(true);
		rsDetail.loadUrl("file:///android_asset/wordbookDetail2.html");

		// Setting a plain WebViewClient keeps link navigation inside this view instead of handing
		// it to another app.
		rsDetail.setWebViewClient(new WebViewClient()); // 클릭시 새창 안뜨게
		WDSeq = 1;

		/** 프로그램 정보 버튼 클릭*/
		btnAboutIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutClick(v);
			}
		});

		/** 재검색버튼 클릭*/
		btnResetIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetClick(v);
			}
		});

        /** 검색 버튼 클릭*/
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClick();
            }
        });

		/** 서치바 포커스*/
		kwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b){
					ViewLog("exb","포커스 인");
					// On focus, an empty result (including the initial 0 before any search) is
					// replaced by the recent history list.
					if(total_co<1){	WORD_LIST("_HIS_");	}
				}else{
					ViewLog("exb","포커스 아웃");
				}
			}
		});

		/** 서치바 텍스트입력*/
		kwd.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				searchClick();
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after){
				searchClick();
			}
			public void onTextChanged(CharSequence s, int start,int before, int count){
				searchClick();
			};
		});

		/** 단어창 닫기 버튼 클릭*/
        btnCloseWord.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
				wordCloseClick(v);
            }
        });

		/** 단어창 즐겨찾기 버튼 클릭*/
        btnFavoriteWord.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Uses the word_name and word_seq left by the last WORD_VIEW call.
				FAV_WORD(word_name, word_seq);	//즐겨찾기 눌렀을때
			}
		});

		/** 즐겨찾기 목록보기 버튼 클릭*/
        btnFavoriteList.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                FAV_LIST();
			}
		});

		ViewLog("exb","체크디비 시작");
		// Order matters: the directory must exist before the copy, and the file must be in place
		// before openDB, since openOrCreateDatabase would otherwise create an empty database;
		// copyDBFile repeats this directory check itself.
		checkDBFile();			//디비파일이 databases 디렉토리에 있는지 조회
		ViewLog("exb","체크디비 종료");

		ViewLog("exb","디비확인 및 생성 시작");
		copyDBFile();			//디비파일 복사(asset에 있는 디비파일을 databases 디렉토리로 복사)
		ViewLog("exb","디비확인 및 생성 종료");

		ViewLog("exb","디비연결 시작");
		openDB();				//databases 디렉토리에 있는 디비파일 오픈
		ViewLog("exb","디비연결 완료...");
    }

	/** 단어창 닫기 버튼 클릭*/
    public void wordCloseClick(View v) {
        kwd.setVisibility(View.VISIBLE);
        btnSearch.setVisibility(View.VISIBLE);
        btnResetIcon.setVisibility(View.VISIBLE);
        btnFavoriteList.setVisibility(View.VISIBLE);
        rsList.setVisibility(View.VISIBLE);
        txtRs.setVisibility(View.INVISIBLE);
        rsDetail.setVisibility(View.INVISIBLE);
        btnCloseWord.setVisibility(View.INVISIBLE);
        btnFavoriteWord.setVisibility(View.INVISIBLE);
		// Calls the page's reset_page so the next word opened starts from an empty detail page.
		rsDetail.loadUrl("javascript:reset_page()");
    }

    /** 프로그램 정보 버튼 클릭*/
    public void aboutClick(View v) {
		Intent intent = new Intent(this, aboutActivity.class);
		startActivity(intent);
	}

    /** 재검색버튼 클릭*/
    public void ResetClick(View v) {
		// Clearing the text fires the TextWatcher, which runs WORD_LIST with "" and so shows the
		// recent history list.
		kwd.setText("", TextView.BufferType.EDITABLE);
	}

	/** 검색버튼 클릭, 검색창 텍스트 변경*/
	public void searchClick () {

		rs = kwd.getText().toString();
		WORD_LIST(rs);	//검색 버튼을 누를때마다 새로운 목록 불러오기
	}
	
	//특문 치환
	public String addSlashes(String oneLine) {
		String escape="";

		// Backslashes are doubled first so the backslashes added by the later replacements are not
		// doubled again.
		escape = oneLine.replaceAll("\\\\", "\\\\\\\\");
		escape = escape.replaceAll("\\n", "\\\\n");
		escape = escape.replaceAll("\\r", "\\\\r");
		// The pattern matches a NUL character and writes it as the two characters \0.
		escape = escape.replaceAll("\\00", "\\\\0");
		escape = escape.replaceAll("'", "\\\\'");

		return escape;

	}
	//로그를 만드는 함수
	public void ViewLog(String desc, String strLog) {
	    if(dev_mode=="debug"){
	        Log.d(desc+" :: ", strLog);
        }
	}
	//토스트를 만드는 함수
	public void MakeToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.show();
	}
    //문장앞의 숫자를 제외시키고 문장만 추출
    public String non_number(String string) {
        int p = string.indexOf(" ");
        String ts = string;
        if(p>-1){
            ts = string.substring(p+1);
        }
        return ts;
    }
    //파이프문자열을 br태그로 치환
    public String replace_ba2br(String string) {
        // For example "a|b" becomes "a<br/>b".
        return string.replace("|","<br/>");
    }

	/** DB 처리 */
	public void DB_EXEC(String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			ViewLog("exb", "SQL 실행오류:::[" + sql + "]"+e);
		}
	}

	/*즐겨찾기, 이력조회*/
    public void WORD_LIST(String word) {
        List<String> list = new ArrayList< String >();
        String sql="",inner_desc="";

		// "_FAV_" and "_HIS_" are sentinel values selecting fixed lists; any other text, including
		// the empty string, is treated as a search term.
		if(word.equals("_FAV_") || word.equals("_HIS_")){
			inner_desc = word;	//특정목적의 조회일경우, 페이징이 없음. 한번에 리스트가 노출되다보니, 제한을 둬야함
		}else{
			inner_desc = "_SCH_";		//검색결과
		}

		rsTitle.setText(	"Search Results"		);
        // Prefix search with the term bound as a LIKE argument, shortest names first: "ab" lists
        // "ab" before "abc". All three queries return the same five columns so the loop below can
        // read any of them.
        sql="select _id, name, seq, length(name), hanja from "+TB_WORD+" where name like ? order by length(name) asc";	//기본 검색결과쿼리
        String[] sql_args = new String[]{ word + "%" };	//검색어는 바인딩으로 전달
        if(inner_desc.equals("_FAV_")){
			rsTitle.setText(	"Favorites"		);
            // Favorites and history return '' in the fifth column, so their labels never get a
            // hanja suffix.
            sql="select w_id, w_name, w_seq, length(w_name), '' from "+TB_WORD_FAVORITE+" limit 30";
            sql_args = null;
        }
        // An empty search term falls through to the history list instead of matching every word.
        if(inner_desc.equals("_HIS_") || (inner_desc.equals("_SCH_") && word.equals("")) ){	//이력조회 혹은 검색결과 + 검색어가 없을때
			rsTitle.setText(	"Previous searches"		);
            sql="select w_id, w_name, w_seq, length(w_name), '' from "+TB_WORD_HISTORY+" order by _id desc limit 30";
            sql_args = null;
        }
        final Cursor cur;
		try {
			cur = db.rawQuery(sql, sql_args);
			if(db == null || db.equals("")){
				MakeToast(			"Not Found."		);
				return;
			}
		} catch (Exception e) {
			ViewLog("exb", "SQL 오류:::[" + sql + "]"+e);
			return;
		}
		// Saved in the field so the focus listener can tell whether the last listing was empty.
		total_co = cur.getCount();
        ViewLog("exb", "검색결과 - " + total_co+ "건");

        // Cleared before filling so list positions and stored ids stay aligned with the new
        // adapter.
        ids.clear();
        String WD_NAME="";
        for (int i = 0; i < total_co; i++) {
            cur.moveToNext();
            // Id and homonym code are read as text and parsed, so a non-numeric value would throw
            // here.
            WDId			= Integer.parseInt(cur.getString(0));	//아이디
            WDName			= cur.getString(1);						//단어명
			WDSeq			= Integer.parseInt(cur.getString(2));	//동음이의어 구분코드
			WDHanja			= cur.getString(4);			//한자표기

			WD_NAME=WDName;

			// Label example: name 가, hanja 家, code 2 gives "가 (家) [2]"; code 1 gets no bracket
			// suffix.
			if(WDHanja.length() > 0){
				WD_NAME=WD_NAME+" ("+WDHanja+")";
			}
			if(WDSeq > 1){
				WD_NAME=WD_NAME+" ["+WDSeq+"]" ;
			}
            list.add(WD_NAME);
            ids.add(WDId);
        }
        cur.close();
        rsTitle.setVisibility(View.VISIBLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        rsList.setAdapter(adapter);
        rsList.setVisibility(View.VISIBLE);

        // The listener is replaced on every call and reads `ids` at click time, so it always maps
        // positions of the current list.
        rsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ViewLog("exb", "조회 :" + String.valueOf(ids.get(position)));
                rsList.setVisibility(View.VISIBLE);
                WORD_VIEW(ids.get(position));
            }
        });

    }

    public void WORD_VIEW(int WD_ID) {
        // With select *, the reads below assume the word table's column order is id, name, homonym
        // code, hanja, meaning JSON.
        String sql="select * from "+TB_WORD+" where _id = "+WD_ID+"";

		Cursor cur = db.rawQuery(sql, null);
		exist_co = cur.getCount();
        String WD_NAME="";
		String WD_HANJA="";
		String WD_MEANDATA="";	//의미데이터(json)
		String WD_TITLE="";		//화면 표시용 단어명

		int wdidx=0;
		int WD_SEQ=0;

		String queryString;
		// The page is cleared first so titles and items from the previous word do not remain.
		rsDetail.loadUrl("javascript:reset_page()");
		if(exist_co>=1) {
			cur.moveToNext();
			wdidx       = 		Integer.parseInt(cur.getString(0));	//단어 고유번호
			WD_NAME     = 		cur.getString(1);	//단어명
			WD_SEQ   	= Integer.parseInt(cur.getString(2));	//동음이의어 구분코드
			WD_HANJA	=   	cur.getString(3);	//한자표기
			WD_MEANDATA	=    	cur.getString(4);	//의미데이터

			// For example name 가 with hanja 家 gives the title 가(家); an empty hanja gives just the
			// name.
			WD_TITLE	= WD_HANJA.length()>0 ? WD_NAME+"("+WD_HANJA+")" : WD_NAME;


			kwd.setVisibility(View.INVISIBLE);
            btnSearch.setVisibility(View.INVISIBLE);
            btnResetIcon.setVisibility(View.INVISIBLE);
            btnFavoriteList.setVisibility(View.INVISIBLE);
            rsList.setVisibility(View.INVISIBLE);
            rsDetail.setVisibility(View.VISIBLE);
            txtRs.setVisibility(View.VISIBLE);
            btnCloseWord.setVisibility(View.VISIBLE);
            btnFavoriteWord.setVisibility(View.VISIBLE);
			txtRs.setText(WD_TITLE);


			word_name= WD_NAME;
			word_seq = WD_SEQ;

			ViewLog("exb", "즐겨찾기조회(" + word_name + "," + word_seq + ")");
			// The icon reflects whether this name and code are already a favorite, so the button
			// shows the state FAV_WORD will toggle.
			if(FAV_EXIST(word_name, word_seq)){
				btnFavoriteWord.setImageResource(R.drawable.fav_on);
			}else{
				btnFavoriteWord.setImageResource(R.drawable.fav_off);
			}

			try {
                // The meaning JSON is expected to look like
                // {"sub":[{"kind":...,"data":[{"mean":...,"sentence":...}]}]}; each kind adds a
                // heading, then its numbered items.
                JSONObject jObject = (JSONObject) new JSONParser()
                        .parse(WD_MEANDATA);

                try {
                    JSONArray subArray = (JSONArray) jObject.get("sub");

                    for(int i = 0; i < subArray.size(); i++) {
                        JSONObject item = (JSONObject) subArray.get(i);

                        String kindName = item.get("kind").toString();
                        //카테고리명 출력
                        queryString = "javascript:add_title('"+kindName+"')";
                        rsDetail.loadUrl(queryString);

                        // This try sits inside the kind loop, so a bad data array skips only that
                        // kind and the next kind is still rendered.
                        try {
                            JSONArray dataArray = (JSONArray) item.get("data");

                            for(int j = 0; j < dataArray.size(); j++) {
                                JSONObject item2 = (JSONObject) dataArray.get(j);
                                String mean_string = "";
                                String sentence = "";
                                // mean and sentence are read separately; a missing key leaves that
                                // value as "".
                                try{
                                    mean_string = item2.get("mean").toString();
                                    mean_string = non_number(mean_string.trim());
                                }catch(Exception e){}
                                try{
                                    sentence = item2.get("sentence").toString();
                                    sentence = non_number(sentence.trim());
                                }catch(Exception e){}

                                // Entries with an empty meaning are skipped, but numbering uses
                                // j+1, so shown numbers keep their source position and may have
                                // gaps.
                                if(!mean_string.trim().equals("")) {
                                    queryString = "javascript:add_item('" + (j + 1) + "', '" + addSlashes(mean_string) + "', '" + addSlashes(sentence) + "')";
                                    rsDetail.loadUrl(queryString);
                                    ViewLog("exb", "의미:" + mean_string);
                                }
                            }
                        } catch (Exception e) {
                            ViewLog("exb", "JSON 파싱실패data=>kind" + e);
                        }
                    }
                } catch (Exception e) {
                    ViewLog("exb", "JSON 파싱실패SUB"+e);
                }
            } catch (Exception e) {
				ViewLog("exb", "JSON 파싱실패1차"+e);
			}


			ViewLog("exb", "히스토리저장(" + wdidx + "," + WD_SEQ + ")");
			// History is written only when the word row was found, after the page has been filled.
			HIS_REG(wdidx, WD_SEQ);	//이력등록
		}
		cur.close();



    }


	/*이력등록*/
    public void HIS_REG(int WD_ID,int WD_SEQ) {
		String W_ID = 		"";
		String W_NAME = 	"";
		String W_SEQ = 	"";
		Cursor dcur=null;
        // An id of 0 is ignored and nothing is recorded.
        if(WD_ID!=0){

			ViewLog("exb", "히스토리 존재여부 조회시작");
			// Confirms the word exists and takes the id, name and code to store from the word
			// table row itself.
			String sql = "select _id, name, seq from "+TB_WORD+" where _id="+WD_ID+" and seq = "+WD_SEQ+"";
			Cursor cur = db.rawQuery(sql, null);
			exist_co = cur.getCount();
			if(exist_co>=1) {
				cur.moveToNext();
				W_ID	=	cur.getString(0);	//단어아이디
				W_NAME	=	cur.getString(1);	//단어명
				W_SEQ	=	cur.getString(2);	//동음이의어 구분코드

				ViewLog("exb", "히스토리 존재여부 조회시작");
				sql = "select _id, w_name from "+TB_WORD_HISTORY+" where w_id="+WD_ID+" and w_seq = "+WD_SEQ+"";
				cur.close();
				cur = db.rawQuery(sql, null);
				exist_co = cur.getCount();
				// An existing entry for the same word is deleted so the insert below gives it the
				// newest _id, moving it to the top of the history list.
				if(exist_co>=1) {
					sql = "delete from "+TB_WORD_HISTORY+" where w_id="+WD_ID+" and w_seq = "+WD_SEQ+"";
					DB_EXEC(sql);
					exist_co--;
				}


				String dTbindex ="";
				sql = "select _id from "+TB_WORD_HISTORY+" order by _id asc";
				dcur = db.rawQuery(sql, null);
				exist_co = dcur.getCount();
				// With 30 or more rows the oldest row (lowest _id) is removed once before
				// inserting; for example 30 rows become 29, then 30 again after the insert.
				if(exist_co >= 30){
					dcur.moveToNext();
					dTbindex = 	dcur.getString(0);
					sql = "delete from "+TB_WORD_HISTORY+" where _id = "+dTbindex+"";
					DB_EXEC(sql);
				}
				dcur.close();
				//히스토리를 저장하기 위한 sql문
				sql="insert into "+TB_WORD_HISTORY+"( w_id, w_name, w_seq, w_rdate ) values('"
						+W_ID+"', '"
						+W_NAME+"', '"
						+W_SEQ+"', datetime('now') );";
						DB_EXEC(sql);


				// This check only logs whether the insert landed.
				sql = "select _id, w_name from "+TB_WORD_HISTORY+" where w_id="+WD_ID+" and w_seq = "+WD_SEQ+"";
				cur.close();
				cur = db.rawQuery(sql, null);
				exist_co = cur.getCount();
				if(exist_co>=1) {
					ViewLog("exb", "이전검색저장완료 - " + W_NAME);
				}else{
					ViewLog("exb", "이전검색저장실패 - " + W_NAME);
				}

			}else{
				MakeToast("존재하지 않는 단어입니다.");
			}
			cur.close();
        }
    }
	/*이력조회*/
	public void HIS_LIST() {
		WORD_LIST("_HIS_");
	}

	/*즐겨찾기조회*/
    public void FAV_LIST() {
		WORD_LIST("_FAV_");
	}
	/*즐겨찾기 이미 존재 체크*/
    public boolean FAV_EXIST(String word, int seq) {
		String sql = "select _id, w_name from "+TB_WORD_FAVORITE+" where w_name='"+word+"' and w_seq="+seq+"";
		Cursor cur = db.rawQuery(sql, null);
		exist_co = cur.getCount();
		cur.close();
		return exist_co >= 1;
	}

    /*즐겨찾기*/
    public void FAV_WORD(String word, int seq) {
		String sql = "select _id, name, seq from "+TB_WORD+" where name='"+word+"' and seq="+seq+"";
		String[] dfav = new String[3];

		Cursor cur = db.rawQuery(sql, null);
		exist_co = cur.getCount();
		ViewLog("exb", "즐겨찾기디비조회(" + sql + ")");
		if(exist_co>=1) {
			cur.moveToNext();
			dfav[0]=cur.getString(0)  ;	//단어아이디
			dfav[1]=cur.getString(1)  ;	//단어명
			dfav[2]=cur.getString(2)   ;//동음이의어 구분코드

			// The favorite check uses the same name and code as FAV_EXIST, so the toggle and the
			// icon agree.
			sql = "select _id, w_name from "+TB_WORD_FAVORITE+" where w_name='"+word+"' and w_seq="+seq+"";
			cur.close();
			cur = db.rawQuery(sql, null);
			exist_co = cur.getCount();
			if(exist_co>=1) {

				sql = "delete from "+TB_WORD_FAVORITE+" where w_name = '"+word+"' and w_seq="+seq+"";
				DB_EXEC(sql);
				btnFavoriteWord.setImageResource(R.drawable.fav_off);
				ViewLog("exb", "삭제완료" + word);
            }else{

				sql="insert into "+TB_WORD_FAVORITE+"(w_id,w_name,w_seq,w_rdate) values('"
						+dfav[0]  +"','"		//단어아이디
						+dfav[1]  +"','"		//단어명
						+dfav[2]   +"',datetime('now'));";	//동음이의어 구분코드
						DB_EXEC(sql);



				sql = "select _id, w_name from "+TB_WORD_FAVORITE+" where w_name='"+word+"' and w_seq="+seq+"";
				cur.close();
				cur = db.rawQuery(sql, null);
				exist_co = cur.getCount();
				if(exist_co>=1) {
					btnFavoriteWord.setImageResource(R.drawable.fav_on);
					ViewLog("exb", "즐겨찾기저장완료");
                }else{
					ViewLog("exb", "즐겨찾기저장실패");
				}
            }
		}else{
			MakeToast("존재하지 않는 단어입니다.");
		}
		cur.close();
    }

    /*단일쿼리*/
    public void DB_QUERY(String sql) {
        Cursor cur = db.rawQuery(sql, null);
        exist_co = cur.getCount();
        ViewLog("exb", exist_co + "건");
        for (int i = 0; i < exist_co; i++) {
            cur.moveToNext();
            cur.getString(1);
        }
    }

    //디비 파일 경로 조회
	public void checkDBFile() {
		File checkFile = new File(DBPath);
		ViewLog("exb", "디렉토리 존재여부확인:" + DBPath);
		if(!checkFile.exists()) {
			ViewLog("exb", "디렉토리 없어서 생성:" + DBPath);
			// mkdirs also creates missing parent directories; success is judged by checking exists
			// again.
			checkFile.mkdirs();
			if(checkFile.exists()) {
				ViewLog("exb", "디렉토리 없어서 생성완료");
			}else {
				ViewLog("exb", "디렉토리 없어서 생성안됨");
			}
		}else {
			ViewLog("exb", "디렉토리 존재함:" + DBPath);
		}
	}
	//디비 파일 복사
	public void copyDBFile() {
		//copy assets/DB_Name to DBPath+"/"+DB_Name
		AssetManager asset = getResources().getAssets();
		// 먼저 file객체로 /data/data/패키지명/databases 에 이미 존재하는지 체크
		checkDBFile();
		File fileCheck = new File(DBPath + "/" + DBName);
		long oldFileLen = fileCheck.length();
		// A local file over 1,000,000 bytes skips the copy entirely; a missing file has length 0,
		// so it always goes on to the copy.
		if(oldFileLen>1000000){ return;}//만일 파일 크기가 1메가를 넘어간다면 파일 체크 및 카피 과정 생략
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		File outFile = null;
		ViewLog("exb", "디비파일크기:" + oldFileLen);
		try {
			//inputStream 객체에 assets 폴더에 있는 DB파일을 스트림화 시킨다.
			is = asset.open(DBName, AssetManager.ACCESS_BUFFER);	//DBName=asset을 가리키는 경로&파일명
			bis = new BufferedInputStream(is);
			//읽을 수 있는 파일의 크기(=소스파일의 크기)
			long fileSize = is.available();
			ViewLog("exb", "소스파일크기:" + fileSize);

			ViewLog("exb", "디비파일존재여부 " + fileCheck.exists());

			if(fileCheck.exists()){	//존재하면 크기를 비교
				// For example a local file of 500000 bytes against an 800000-byte asset is
				// replaced, while 900000 against 800000 is kept.
				if(oldFileLen < fileSize){ // 구버전 DB 혹은 복사하지 못하거나 포맷이 손상된 DB파일을 삭제한다.
					ViewLog("exb", "디비파일이 작아서 삭제:" + oldFileLen + " < " + fileSize);
					fileCheck.delete();
					fileCheck.createNewFile();
					outFile = fileCheck;
				}else{
					ViewLog("exb", "디비파일존재하고 용량도 커서 복사없이 종료");
					bis.close();
					return;
				}
			}else{
				ViewLog("exb", "디비파일없음");
				outFile = new File(DBPath + "/" + DBName);
				outFile.createNewFile();
				ViewLog("exb", "디비파일신규생성: 완료");
				ViewLog("exb", "디비파일존재여부 : 다시 " + outFile.exists());
				ViewLog("exb", "신규디비파일크기:" + outFile.length());
			}

			//파일 복사를 위한 outputStream 객체와 buffered outputStream 객체 생성
			fos = new FileOutputStream(outFile);
			// The asset is copied in 1024-byte chunks until read returns -1.
			bos = new BufferedOutputStream(fos);

			//읽고 쓰기를 위한 변수
			int read = -1;
			//버퍼 사이즈 1k로 설정
			byte[] buffer = new byte[1024];
			//inputStream 객체로부터 읽고, outputStream 객체를 이용하여 파일 생성
			while( (read = bis.read(buffer, 0, 1024)) != -1) {
				bos.write(buffer, 0, read);
				ViewLog("exb", "부분저장:");
			}
			//버퍼에 남은 데이터를 파일에 기록
			bos.flush();
			ViewLog("exb", "디비파일사이즈:" + outFile.length());
			//읽고 쓰기에 사용한 객체 닫기
			fos.close();
			bos.close();
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A partial copy is removed, so the next start copies the asset again.
			if(outFile != null){ outFile.delete(); }
		}
	}
	
	//디비 파일 오픈
	public void openDB() {
		try {
			// If opening fails, db stays null and the count query below is skipped.
			db = this.openOrCreateDatabase(DBPath + "/" + DBName, MODE_PRIVATE, null);
			ViewLog("exb", "디비연결성공오픈(" + db + ")");
		}catch(SQLiteException se) {
			se.printStackTrace();
			ViewLog("exb", "디비연결실패(" + db + ")" + se);
		}

        // A row count on the word table, used only to log whether the opened file holds the
        // expected table.
        String sql="select count(*) as co from "+TB_WORD+"";
        if(db!=null) {
            try {
                ViewLog("exb", "디비커서시작");
                cur = db.rawQuery(sql, null);
                ViewLog("exb", "디비커서종료(" + cur + ")");
                exist_co = cur.getCount();
                if (exist_co > 0) {
                    cur.moveToNext();
                    int tot = Integer.parseInt(cur.getString(0));
                    ViewLog("exb", "총레코드" + tot);
                } else {
                    ViewLog("exb", "테이블을 조회할수 없습니다.");
                }
            } catch (Exception e) {
                ViewLog("exb", "쿼리오류:::[" + sql + "]");
            }
        }else{
            ViewLog("exb", "디비초기조회실패");
        }
	}
}
