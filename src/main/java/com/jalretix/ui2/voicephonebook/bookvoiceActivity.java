/*
 * Runs a spoken dialogue that asks whom to call, listens for a name, searches the contacts and
 * returns the chosen contact's number to the caller. onCreate starts a chain of handler messages:
 * the synthesizer is set up first, the recognizer only after the synthesizer reports success, and
 * then the opening question is spoken. When a prompt finishes, the value of state decides whether
 * listening or searching comes next. Matches fill contacts, a list the adapter shares. A selected
 * contact ends the activity with result 200 and its number, and leaving the screen also finishes
 * it.
 */
package com.jalretix.ui2.voicephonebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import com.hk.galraria.zzx.R;

import java.util.ArrayList;

public class bookvoiceActivity extends Activity implements View.OnClickListener {
	/**
	 * Log tag, also used by ActivityMessageHandler.
	 */
	static String TAG = bookvoiceActivity.class.getSimpleName();
	// 语音识别
	private SpeechRecognizerManager recognizer = null;
	private TtsManager synthesizer = null;
	// 声音图标
	ImageView volumeImage;
	// 麦克背景
	private ImageView micBackground;
	// 麦克按钮
	private ImageView micButton;
	// 背景动画
	private Animation bgAnimation;
	// 动画插值器
	private LinearInterpolator interpolator;
	// 执行动作
	int state = -1;
	// 是不是正在搜索
	boolean busy = false;
	// 关键字
	String keyword = "";
	// 查询结果
	ArrayList<ContactItem> contacts = null;
	// 选项位置
	int selectedIndex = -1;
	// 查询
	private ContactsQuery contactsQuery = null;
	private ContactUploader contactUploader;
	// 解析
	TextView understandText;
	// 适配
	ContactAdapter contactAdapter;
	// 搜索结果列表
	private ListView contactList;

	/**
	 * The Handler binds to the looper of the thread that builds the activity, the main thread, so
	 * every step runs there one at a time, in the order sent.
	 */
	private Handler handler = new Handler(new ActivityMessageHandler(this));

	/**
	 * The volume icon is reset to its lowest image on each call; active also starts and shows the
	 * background animation, while inactive stops and hides it.
	 */
	void updateMicView(boolean active) {
		if (volumeImage != null) {
			volumeImage.setImageResource(getVolumeDrawable(1));
		}

		if (micBackground != null) {
			if (active) {
				micBackground.startAnimation(bgAnimation);
			} else {
				micBackground.clearAnimation();
			}

			micBackground.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
		}

		if (micButton != null) {
			if (active) {
				micButton.setImageResource(R.drawable.voicenaci_maike);
			} else {
				micButton
						.setImageResource(R.drawable.voicenaci_maike_n);
			}
		}
	}

	final void initSynthesizer() {
		// Creating the synthesizer here starts its init, whose result comes back as message 3.
		this.synthesizer.setListener(new ActivityTtsCallback(this));
	}

	final void initSpeech() {
		this.recognizer.setListener(new VoiceCallbackAdapter(this));
		// The uploader receives the recognizer object that setListener just created, so this order
		// must stay.
		this.contactUploader = new ContactUploader(this,
				this.recognizer.getRecognizer());
		this.contactUploader.uploadContacts();
	}

	private void initViews() {
		this.bgAnimation = AnimationUtils.loadAnimation(this,
				R.anim.voicenavi_mk_bg);
		this.interpolator = new LinearInterpolator();
		this.bgAnimation.setInterpolator(this.interpolator);
		this.volumeImage = (ImageView) findViewById(R.id.image_vol);
		this.micBackground = (ImageView) findViewById(R.id.image_mkBg);
		this.micButton = (ImageView) findViewById(R.id.image_mk);
		this.micButton.setOnClickListener(this);
		this.contactList = (ListView) findViewById(R.id.poiListView);
		// The adapter holds the same contacts list, so onCreate must create the list before
		// calling initViews.
		this.contactAdapter = new ContactAdapter(this, this.contacts);
		this.contactList.setAdapter(this.contactAdapter);
		// 返回按钮
		findViewById(R.id.comm_title_left).setOnClickListener(
				new BackClickListener(this));
		// 解析
		this.understandText = (TextView) findViewById(R.id.understander_text);
		// 点击搜索列表，发射数据
		this.contactList.setOnItemClickListener(new ContactItemClickListener(this));
	}

	/**
	 * Only an active session is stopped, but the mic view is set inactive in every case.
	 */
	private void toggleListening() {
		if (recognizer.isRecognizing()) {
			recognizer.stopListening();
		}
		updateMicView(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_mk:
			toggleListening();
			break;

		default:
			break;
		}
	}

	/**
	 * Maps a level to an icon: 0 and 1 share one image, 2 and 3 another, 4 to 28 each have their
	 * own, and 29 and 30 share the last; e.g. 3 gives voicenaci_sound3. Levels outside 0 to 30
	 * return 0.
	 */
	protected int getVolumeDrawable(int level) {
		switch (level) {

		case 0:
		case 1:
			return R.drawable.voicenaci_sound1;

		case 2:
		case 3:
			return R.drawable.voicenaci_sound3;

		case 4:
			return R.drawable.voicenaci_sound4;

		case 5:
			return R.drawable.voicenaci_sound5;

		case 6:
			return R.drawable.voicenaci_sound6;

		case 7:
			return R.drawable.voicenaci_sound7;

		case 8:
			return R.drawable.voicenaci_sound8;

		case 9:
			return R.drawable.voicenaci_sound9;

		case 10:
			return R.drawable.voicenaci_sound10;

		case 11:
			return R.drawable.voicenaci_sound11;

		case 12:
			return R.drawable.voicenaci_sound12;

		case 13:
			return R.drawable.voicenaci_sound13;

		case 14:
			return R.drawable.voicenaci_sound14;

		case 15:
			return R.drawable.voicenaci_sound15;

		case 16:
			return R.drawable.voicenaci_sound16;

		case 17:
			return R.drawable.voicenaci_sound17;

		case 18:
			return R.drawable.voicenaci_sound18;

		case 19:
			return R.drawable.voicenaci_sound19;

		case 20:
			return R.drawable.voicenaci_sound20;

		case 21:
			return R.drawable.voicenaci_sound21;

		case 22:
			return R.drawable.voicenaci_sound22;

		case 23:
			return R.drawable.voicenaci_sound23;

		case 24:
			return R.drawable.voicenaci_sound24;

		case 25:
			return R.drawable.voicenaci_sound25;

		case 26:
			return R.drawable.voicenaci_sound26;

		case 27:
			return R.drawable.voicenaci_sound27;

		case 28:
			return R.drawable.voicenaci_sound28;

		case 29:
		case 30:
			return R.drawable.voicenaci_sound29;
		}

		return 0;
	}

	/**
	 * Initials are checked first, so initials containing qx give 10000 and qd give 0, ahead of any
	 * number. Then the full pinyin is searched in the order yi, er, san, si, wu for choices 0 to
	 * 4; the first match wins, and no match gives -1. Both qd and yi give 0.
	 */
	protected int parseChoice(RecognitionResult result) {
		int choice = 0;

		String text = result.getFullText();
		// 取消
		String spelling = PinyinUtils.getInitials(text);
		if (spelling.contains("qx")) {
			choice = 10000;
			return choice;
		} // 确定
		else if (spelling.contains("qd")) {
			return choice;
		}
		// 一
		spelling = PinyinUtils.getPinyin(text);
		if (spelling.contains("yi")) {
			choice = 0;
			return choice;
		}
		// 二
		else if (spelling.contains("er")) {
			choice = 1;
			return choice;
		}

		// 三
		else if (spelling.contains("san")) {
			choice = 2;
			return choice;
		}

		// 四
		else if (spelling.contains("si")) {
			choice = 3;
			return choice;
		} // 五
		else if (spelling.contains("wu")) {
			choice = 4;
			return choice;
		} else {
			choice = -1;
			return choice;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Result code 201 is the default outcome. Only a chosen contact replaces it with 200 and the
	 * number.
	 */
	@Override
	@SuppressLint("ShowToast")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookvoice_mainlayout);
		this.contacts = new ArrayList<ContactItem>();
		this.recognizer = new SpeechRecognizerManager(this);
		this.synthesizer = new TtsManager(this);
		this.contactsQuery = new ContactsQuery(this);
		initViews();
		// Message 0 starts the setup chain; every later step follows from handler messages.
		sendState(0, 0);
		// 设置返回状态
		setResult(201);
	}

	protected void speakSearching() {
		this.synthesizer.speak(getString(R.string.bookvoice_searchPoiing,
				this.keyword));
	}

	protected void sendState(int what, int arg1) {
		// The message is only queued; its step runs later on the Handler's thread, not inside this
		// call.
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		this.handler.sendMessage(message);
	}

	/**
	 * Found with exactly one result leads to prompt 3 (yes or no), otherwise to prompt 1. No match
	 * goes to message 4 with answer 2.
	 */
	protected void onSearchCompleted(boolean found) {
		if (found) {
			// A null list is treated like several matches.
			if ((this.contacts != null) && (this.contacts.size() == 1)) {
				sendState(9, 3);
			} else {
				sendState(9, 1);
			}
		} else
			sendState(4, 2);
	}

	// 取出要播报的联系人名称
	protected String extractSpeechText(RecognitionResult result) {
		// Prefers the parsed name. Without one, it falls back to the full text, cut after
		// the first trigger phrase found.
		String name = "";
		if (!TextUtils.isEmpty(result.getName())) {
			name = result.getName();
		}

		if (TextUtils.isEmpty(name)) {
			name = result.getFullText();
			if (!TextUtils.isEmpty(name)) {
				// Unlike the recognizer listener, this fallback cuts after 给 alone; e.g. "打给老王"
				// finds 给 at 1, and 1 + 1 leaves "老王".
				int ix = name.indexOf("打电话给");
				if (ix >= 0) {
					name = name.substring(ix + 4,
							name.length());
				} else if ((ix = name.indexOf("给")) >= 0) {
					name = name.substring(ix + 1,
							name.length());
				}
			}
		}
		Log.e(TAG, "----name=" + name);
		return name;
	}

	protected void startListening() {
		// startRecognition stops a session that is still running instead of starting one, so a
		// call made while listening ends listening.
		this.recognizer.startRecognition();
	}

	// 发送地址
	protected void onContactSelected(int selectIndex) {
		// An index outside the list, such as -1 before any selection, returns without setting a
		// result.
		if ((selectIndex < 0) || (selectIndex >= this.contacts.size()))
			return;
		Toast.makeText(bookvoiceActivity.this,
				R.string.bookvoice_sendnaviok, Toast.LENGTH_SHORT)
				.show();
		ContactItem contact = this.contacts.get(this.selectedIndex);
		Intent intent = new Intent();
		// The caller receives the number under "data" together with result code 200.
		intent.putExtra("data", contact.getNumber());
		// setResult comes before finish so the caller gets 200 and the number.
		setResult(200, intent);
		finish();
	}

	protected void onRecognizerInit(boolean initialized) {
		// On success, arg1 1 makes askWhoToCall speak the opening question; on failure only a
		// toast is shown and no further message is sent.
		if (initialized) {
			sendState(4, 1);
		} else
			Toast.makeText(this, "SU模块加载失败", Toast.LENGTH_SHORT).show();
	}

	protected void onTtsInit(boolean initialized) {
		if (initialized) {
			// Recognizer setup (message 1) begins only after the synthesizer reports success.
			sendState(1, 0);
		} else
			Toast.makeText(this, "TTS模块加载失败", Toast.LENGTH_SHORT).show();
	}

	// 搜索联系人
	protected void searchContacts() {
		// The search uses keyword, and its results come back through ContactsCallbackAdapter.
		this.contactsQuery.queryContacts(this.keyword, "",
				new ContactsCallbackAdapter(this));
	}

	// 说什么
	protected void speakPrompt(int code) {
		// A code outside 0 to 3 speaks nothing, so no completion follows to move the dialogue on.
		switch (code) {
		// 信息不明
		case 0:
			this.synthesizer
					.speak(getString(R.string.bookvoice_ununderstander));
			break;
		// 说什么打给个
		case 1:
			this.synthesizer
					.speak(getString(R.string.bookvoice_selpoiOrCancel));
			break;
		// 说选项
		case 2:
			this.synthesizer
					.speak(getString(R.string.bookvoice_selpoiOrCancel_nosay));
			break;
		// 确定还是
		case 3:
			this.synthesizer
					.speak(getString(R.string.bookvoice_result_yesOrno));
			break;
		}
	}

	protected void resumeListening() {
		this.recognizer.startRecognition();
	}

	// 播报提示
	protected void askWhoToCall(int code) {
		// 状态改变
		keyword = null;
		// Clearing contacts also empties the list on screen, since the adapter shares it, so old
		// results are gone before the new prompt is spoken.
		contacts.clear();
		contactAdapter.notifyDataSetInvalidated();
		// Codes 0 to 3 pick the prompt; state is already 4, so the prompt's completion starts
		// listening.
		switch (code) {
		case 0: {
			this.synthesizer
					.speak(getString(R.string.bookvoice_answerNaviWhereFaild));
			break;
		}
		// 请问要打给谁
		case 1:
			this.synthesizer
					.speak(getString(R.string.bookvoice_answerNaviWhere));
			break;
		// 没有找到指定的联系人
		case 2:
			this.synthesizer
					.speak(getString(R.string.bookvoice_notSearch));

			break;
		// 说什么打给个
		case 3:
			this.synthesizer
					.speak(getString(R.string.bookvoice_answerNaviWhere_nosay));
			break;
		}

	}

	protected void closeActivity() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends the dialogue; onDestroy then frees both engines.
		closeActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The fields are set to null after release so each engine is freed only once.
		if (this.recognizer != null) {
			this.recognizer.destroy();
			this.recognizer = null;
		}

		if (this.synthesizer != null) {
			this.synthesizer.release();
			this.synthesizer = null;
		}
	}
}
