/*
 * Runs a voice destination picker. onCreate builds the speech understander, the text-to-speech
 * engine and a suggestion searcher, then posts message 0 to messageHandler; MessageHandler and the
 * UI callbacks move the dialog on through postMessage codes. extractDestination turns recognized
 * text into a search keyword, and parseSelection turns it into a list choice. Suggestions fill the
 * shared list that poiAdapter shows, while speakPrompt and askWhereTo speak the prompts. A picked
 * suggestion is returned with result code 100 under "data"; otherwise the result stays 101. The
 * activity finishes as soon as it is paused, and onDestroy releases all three engines.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.zzx.R;
import com.jalretix.ui2.voicephonebook.PinyinUtils;

import java.util.ArrayList;

public class SUActivity extends Activity implements View.OnClickListener {
	private static String TAG = SUActivity.class.getSimpleName();

	private UnderstanderManager recognizer = null;
	private TtsManager synthesizer = null;
	private SuggestSearcher searcher = null;
	
	// 展示用到的View控件
	private ListView poiListView;
	private ImageView micIcon, micBackground;
	private Animation micAnimation;
	private LinearInterpolator micInterpolator;
	SuggestionAdapter poiAdapter;
	ImageView volumeIcon;
	TextView understanderText;
	
	int state = -1;
	boolean busy = false;
	/**
	 * These are the search inputs that searchSuggestions sends. extractDestination sets city only
	 * when the result carries one, and askWhereTo resets both to null.
	 */
	String keyword = "";
	String city = "";
	/**
	 * Created in onCreate before initViews, because poiAdapter is built on this same list;
	 * clearing it and notifying the adapter empties the list on screen.
	 */
	ArrayList<SuggestionInfo> suggestions = null;
	//存储当前的选择
	int selectedIndex = -1;
	
	/**
	 * Every postMessage lands here, so its what and arg1 codes are handled later on this thread's
	 * looper, not inside the caller.
	 */
	private Handler messageHandler = new Handler(new MessageHandler(this));
	
	// for update mic status
	void updateMicView(boolean shouldPlayAnimation) {
		// The volume icon is always set to level 1. The background animates and is visible only
		// while shouldPlayAnimation is true, and the mic icon switches between its active and idle
		// images.
		if (volumeIcon != null) {
			volumeIcon.setImageResource(getVolumeDrawable(1));
		}
		if (micBackground != null) {
			// 设置动画显示
			if (shouldPlayAnimation) {
				micBackground.startAnimation(micAnimation);
			} else {
				micBackground.clearAnimation();
			}
			micBackground.setVisibility(shouldPlayAnimation ? View.VISIBLE : View.INVISIBLE);
		}
		if(micIcon != null) {
			if (shouldPlayAnimation) {
				micIcon.setImageResource(R.drawable.voicenaci_maike);
			} else {
				micIcon.setImageResource(R.drawable.voicenaci_maike_n);
			}
		}
	}
	
	/**
	 * The result handler is installed before any request can be made, since SuggestResultListener
	 * forwards results through it.
	 */
	private void initSearcher() {
		this.searcher = new SuggestSearcher(this);
		this.searcher.setResultListener(new SuggestionResultHandler(this));
	}
	
	/**
	 * This method and initUnderstander need the engines that onCreate creates, and they pass UI
	 * callbacks that report back into this activity.
	 */
	final void initSynthesizer() {
		this.synthesizer.init(new TtsUiCallback(this));
	}
	
	final void initUnderstander() {
		this.recognizer.init(new UnderstanderUiCallback(this));
	}
	
	// for view init
	private void initViews() {
		micAnimation = AnimationUtils.loadAnimation(this, R.anim.voicenavi_mk_bg);
		micInterpolator = new LinearInterpolator();
		micAnimation.setInterpolator(micInterpolator);

		volumeIcon = (ImageView) findViewById(R.id.image_vol);
		micBackground = (ImageView) findViewById(R.id.image_mkBg);
		micIcon = (ImageView) findViewById(R.id.image_mk);
		micIcon.setOnClickListener(this);
		poiListView = (ListView) findViewById(R.id.poiListView);
		// Needs the suggestions list to exist already, since the adapter keeps showing this same
		// list.
		poiAdapter = new SuggestionAdapter(this, this.suggestions);
		poiListView.setAdapter(poiAdapter);
		findViewById(R.id.comm_title_left).setOnClickListener(new BackClickListener(this));
		understanderText = (TextView) findViewById(R.id.understander_text);
		poiListView.setOnItemClickListener(new SuggestionItemClickListener(this));
	}

	private void onMicClicked() {
		// Stops recognition only if it is running, but shows the idle mic in either case.
		if (this.recognizer.isUnderstanding()) {
			this.recognizer.stop();
		}
		updateMicView(false);
	}

	// ------------------------------- Voice
	// UI---------------------------------------
	protected int getVolumeDrawable(int vol) {
		// Maps a level from 0 to 30 to a drawable, with the pairs 0 and 1, 2 and 3, and 29 and 30
		// sharing an image. For example, 3 gives voicenaci_sound3, while 31 or -1 gives 0, meaning
		// no resource.
		int resource = 0;
		switch (vol) {
		case 0:
		case 1:
			resource = R.drawable.voicenaci_sound1;
			break;
		case 2:
		case 3:
			resource = R.drawable.voicenaci_sound3;
			break;
		case 4:
			resource = R.drawable.voicenaci_sound4;
			break;
		case 5:
			resource = R.drawable.voicenaci_sound5;
			break;
		case 6:
			resource = R.drawable.voicenaci_sound6;
			break;
		case 7:
			resource = R.drawable.voicenaci_sound7;
			break;
		case 8:
			resource = R.drawable.voicenaci_sound8;
			break;
		case 9:
			resource = R.drawable.voicenaci_sound9;
			break;
		case 10:
			resource = R.drawable.voicenaci_sound10;
			break;
		case 11:
			resource = R.drawable.voicenaci_sound11;
			break;
		case 12:
			resource = R.drawable.voicenaci_sound12;
			break;
		case 13:
			resource = R.drawable.voicenaci_sound13;
			break;
		case 14:
			resource = R.drawable.voicenaci_sound14;
			break;
		case 15:
			resource = R.drawable.voicenaci_sound15;
			break;
		case 16:
			resource = R.drawable.voicenaci_sound16;
			break;
		case 17:
			resource = R.drawable.voicenaci_sound17;
			break;
		case 18:
			resource = R.drawable.voicenaci_sound18;
			break;
		case 19:
			resource = R.drawable.voicenaci_sound19;
			break;
		case 20:
			resource = R.drawable.voicenaci_sound20;
			break;
		case 21:
			resource = R.drawable.voicenaci_sound21;
			break;
		case 22:
			resource = R.drawable.voicenaci_sound22;
			break;
		case 23:
			resource = R.drawable.voicenaci_sound23;
			break;
		case 24:
			resource = R.drawable.voicenaci_sound24;
			break;
		case 25:
			resource = R.drawable.voicenaci_sound25;
			break;
		case 26:
			resource = R.drawable.voicenaci_sound26;
			break;
		case 27:
			resource = R.drawable.voicenaci_sound27;
			break;
		case 28:
			resource = R.drawable.voicenaci_sound28;
			break;
		case 29:
		case 30:
			resource = R.drawable.voicenaci_sound29;
			break;
		}
		return resource;
	}
	
	// ------------------------------------------语义相关-----------------------------------------------------
	//从语音识别结果中校验选择的代码
	protected int parseSelection(final VoiceResult vr) {
		// Pinyin initials containing "qx" give 10000, checked before anything else. Otherwise the
		// full pinyin is searched for yi, er, san, si and wu in that order, giving 0 to 4. The
		// first substring hit wins, so pinyin containing both er and san gives 1, and no hit gives
		// -1.
		String text = vr.getText();
		int resultIndex;
		String result = PinyinUtils.getInitials(text);
		if (result.contains("qx")) {
			resultIndex = 10000;
		} else {
			result = PinyinUtils.getPinyin(text);
			if (result.contains("yi")) {
				resultIndex = 0;
			} else if (result.contains("er")) {
				resultIndex = 1;
			} else if (result.contains("san")) {
				resultIndex = 2;
			} else if (result.contains("si")) {
				resultIndex = 3;
			} else if (result.contains("wu")) {
				resultIndex = 4;
			} else {
				resultIndex = -1;
			}
		}
		return resultIndex;
	}
	
	//启动搜索时候的语音
	protected void showSearchingPrompt() {
		// The current keyword is formatted into the searching prompt.
		synthesizer.speak(this.getString(R.string.voicenavi_searchPoiing, keyword));
	}
	
	/**
	 * The message is queued rather than handled at once, so several posts run in order after the
	 * caller returns.
	 */
	protected void postMessage(int what, int arg1) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		messageHandler.sendMessage(message);
	}
	
	protected void onSearchCompleted(boolean found) {
		// A found result posts what 9 with arg1 1; nothing found posts what 4 with arg1 2, the
		// same what that onSuLoaded posts with arg1 1.
		if (found) {
			postMessage(9, 1);
		} else {
			postMessage(4, 2);
		}
	}
	
	//解析语音结果
	protected String extractDestination(final VoiceResult vr) {
		// A non-map result or a null text gives null. Otherwise the destination is the recognized
		// text after the first "导航到", else after the first "去", else the whole text; for example,
		// "我要去机场" gives "机场". The city field is updated only when the result carries a city.
		String text = null;
		if (vr.isMap()) {
			text = "";
			String poi = vr.getPoi();
			if (!TextUtils.isEmpty(poi)) {
				// 识别出的POI不作为目的地，目的地取自识别文本
			}
			if (!TextUtils.isEmpty(vr.getCity())) {
				city = vr.getCity();
			}
			if (TextUtils.isEmpty(text)) {
				text = vr.getText();
				int startIndex;
				if (!TextUtils.isEmpty(text)) {
					startIndex = text.indexOf("导航到");
					if (startIndex >= 0) {
						text = text.substring(startIndex+"导航到".length(), text.length());
					} else {
						startIndex = text.indexOf("去");
						if (startIndex >= 0) {
							text = text.substring(startIndex+"去".length(), text.length());
						}
					}
				}
			}
		}
		return text;
	}
	
	protected void startListening() {
		// startListening and resumeListening both just call toggleUnderstanding on the recognizer.
		recognizer.toggleUnderstanding();
	}
	
	protected void onSuggestionSelected(int selectedIndex) {//确定选择时用
		// Acts only when the argument is within 0 to size-1. It then reads the item at the
		// selectedIndex field, returns it under "data" with result code 100 and finishes.
		if (selectedIndex >=0 && selectedIndex < suggestions.size()) {
			Toast.makeText(SUActivity.this, R.string.voicenavi_sendnaviok, Toast.LENGTH_SHORT).show();
			SuggestionInfo suggestionInfo = suggestions.get(this.selectedIndex);
			Intent intent = new Intent();
			intent.putExtra("data", suggestionInfo);
			setResult(100, intent);
			finish();
		}
	}
	
	protected void onTtsLoaded(boolean suc) {
		// Success posts what 1; failure only shows a toast and posts nothing.
		if (suc) {
			postMessage(1, 0);
		} else {
			Toast.makeText(this, "TTS模块加载失败", Toast.LENGTH_SHORT).show();
		}	
	}
	
	protected void searchSuggestions() {
		// Goes through SuggestSearcher, which sends nothing for a null or empty keyword and turns
		// a null city into an empty string.
		searcher.requestSuggestions(city, keyword);
	}
	
	protected void onSuLoaded(boolean suc) {
		if (suc) {
			postMessage(4, 1);
		} else {
			Toast.makeText(this, "SU模块加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void speakPrompt(int stat) {//语音指令
		// Values 0, 1 and 2 each speak one prompt string; any other value speaks nothing.
		switch (stat) {
		case 0:
			synthesizer.speak(this.getString(R.string.voicenavi_ununderstander));
			break;
		case 1:
			synthesizer.speak(this.getString(R.string.voicenavi_selpoiOrCancel));
			break;
		case 2:
			synthesizer.speak(this.getString(R.string.voicenavi_selpoiOrCancel_nosay));
			break;
		}
	}
	
	protected void resumeListening() {
		recognizer.toggleUnderstanding();
	}

	protected void askWhereTo(int promptAnswer) {
		// Clears keyword, city and the shown suggestions before asking again. Answers 0 to 3 pick
		// the spoken prompt, and any other value speaks nothing.
		keyword = null;
		city = null;
		suggestions.clear();
		poiAdapter.notifyDataSetInvalidated();
		switch (promptAnswer) {
		case 0:
			synthesizer.speak(this.getString(R.string.voicenavi_answerNaviWhereFaild));
			break;
		case 1:
			synthesizer.speak(this.getString(R.string.voicenavi_answerNaviWhere));
			break;
		case 2:
			synthesizer.speak(this.getString(R.string.voicenavi_notSearch));
			break;
		case 3:
			synthesizer.speak(this.getString(R.string.voicenavi_answerNaviWhere_nosay));
			break;
		}
	}
	
	protected void closeActivity() {
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_mk:
			onMicClicked();
			break;
		}
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕不息屏
		// requestWindowFeature must come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voicenavi_mainlayout);
		
		// The order matters: the list precedes initViews for the adapter, and both engines exist
		// before message 0 is handled. setResult(101) is the result if no suggestion gets picked.
		suggestions = new ArrayList<SuggestionInfo>();
		recognizer = new UnderstanderManager(this);
		synthesizer = new TtsManager(this);
		initViews();
		initSearcher();
		postMessage(0, 0);
		setResult(101);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Each engine is released once and then nulled; the null checks also skip any engine that
		// was never created.
		if (recognizer != null) {
			recognizer.release();
			recognizer= null;
		}
		if (synthesizer != null) {
			synthesizer.release();
			synthesizer = null;
		}
		if (searcher != null) {
			searcher.destroy();
			searcher = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, such as another activity coming to the front, finishes the picker.
		this.closeActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
