/*
 * Sends numeric commands through a Worker bound to a Connection and turns replies into typed
 * objects for listeners. Most request methods store a listener in a field and then send a command.
 * The Worker calls onResponse, which handles 16642, 16643 and 16690 on the calling thread and
 * posts every other reply to a Handler. Most listeners are cleared after their first reply, but
 * packetListener, recordListener and customListener stay set. featureCount, taken from a 16642
 * reply, sets the Record layout used to parse 16658 replies.
 */
package com.actions.ibluz.client;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actions.ibluz.connection.Connection;

import java.util.ArrayList;

public class BluzClient implements ResponseListener {
	/* Request */

	/* basic */
	ItemListener itemListener = null;
	/**
	 * Each of these fields holds the callback for one pending request, and calling the same
	 * request again before the reply arrives replaces it.
	 */
	AlarmListener alarmListener = null;
	BlockListener blockListener = null;
	FrameListener frameListener = null;
	/**
	 * Set by both folder requests, then read and cleared in dispatchNonMain on whatever thread
	 * calls onResponse.
	 */
	private FolderListener folderListener = null;
	/* extended */
	PacketListener packetListener = null;
	ReplyListener replyListener = null;
	DataListener dataListener = null;
	RecordListener recordListener = null;

	/**
	 * Receives any handler message whose code matches no case in handleMessage.
	 */
	FeatureListener customListener = null;

	private FeatureListener featureListener = null;

	private Worker worker = null;
	/**
	 * Stays -1 until a 16642 reply arrives while featureListener is set. -1 has every bit set, so
	 * Record.getSize(-1) counts all sections: 5+65+93+53+53+53 = 322 bytes.
	 */
	int featureCount = -1;

	public BluzClient(Connection connection) {
		worker = new Worker(connection);
		worker.start();
		// Between start and initHandler, onResponse finds handler null and drops main-thread
		// replies after logging a warning.
		worker.setResponseListener(this);
		// new Handler() binds to the Looper of the calling thread, so handleMessage runs on the
		// thread that built this client, and that thread needs a Looper.
		this.initHandler();
	}

	/* Request */

	private void sendTwoArgs(int type, int first) {
		// Integer.MIN_VALUE fills each unused argument slot in all of the send helpers.
		this.sendRaw(type, first, Integer.MIN_VALUE, null);
	}

	private void sendThreeArgs(int type, int first, int second) {
		this.sendRaw(type, first, second, null);
	}

	private void sendWithData(int type, int first, byte[] data) {
		this.sendRaw(type, first, Integer.MIN_VALUE, data);
	}

	private void sendDataOnly(int type, byte[] data) {
		this.sendRaw(type, Integer.MIN_VALUE, Integer.MIN_VALUE, data);
	}

	/**
	 * Every request path ends here with a single worker.send call.
	 */
	private void sendRaw(int type, int arg1, int arg2, byte[] data) {

		worker.send(type, arg1, arg2, data);
	}

	/**
	 *  非主线程处理
	 */
	private void dispatchNonMain(int what, int arg1, int arg2, byte[] obj) {

		switch (what) {
		// arg1 holds the feature bits. They become featureCount only while featureListener is set,
		// and featureListener is not cleared afterwards.
		case 16642:
			Log.i("BluzClient", "Ans_SUPPORT_FEATURE :" + arg1);
			if (this.featureListener != null) {
				this.featureCount = arg1;
				this.featureListener.onReceived(what, arg1, arg2, obj);
			}
			break;
		case 16643:
		case 16690:
			Log.i("BluzClient", "Ans_MUSIC_FEATURE :" + arg1);
			if (folderListener != null) {
				ArrayList<FolderInfo> list = new ArrayList<FolderInfo>();
				// The count is the smaller of arg1 and the number of whole FolderInfo entries in
				// the body.
				int folderCount = entryCount(arg1, obj, FolderInfo.getSize());
				for (int i = 0; i < folderCount; i++)
					list.add(new FolderInfo(obj, i * FolderInfo.getSize()));
				folderListener.onFolders(list);
				// Fires once. Either 16643 or 16690 completes a pending folder request.
				folderListener = null;
			}
			break;
		default:
			Log.w("BluzClient", "invalid command in non main thread:" + what);
			break;
		}
	}

	private void sendSimple(int type) {
		this.sendRaw(type, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
	}

	/**
	 * Guards against a count larger than the data. For example, count 10 with a 200-byte body and
	 * size 64 gives min(10, 3) = 3. A null body gives 0, and a negative count makes the caller's
	 * loop run zero times.
	 */
	private static int entryCount(int count, byte[] body, int size) {
		if (body == null || size <= 0)
			return 0;
		return Math.min(count, body.length / size);
	}

	/**
	 * These three codes are exactly the ones handled in dispatchNonMain, and every other code goes
	 * through the Handler.
	 */
	private boolean isMainThreadCommand(int command) {
		return command != 16643
				&& command != 16690
				&& command != 16642;
	}

	/* Response */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				byte[] body = (byte[]) msg.obj;
				if (msg.what != 16640)
					Log.v("BluzClient", "msg what:" + msg.what);
				switch (msg.what) {
				/* basic */
				case 16688:
					if (alarmListener != null) {
						ArrayList<Alarm> alarmRet = new ArrayList<Alarm>();
						int cnt = body.length;
						// Only whole 44-byte records are taken. A 100-byte body yields alarms at
						// offsets 0 and 44, and the last 12 bytes are ignored.
						for (int i = 0; i + Alarm.getSize() <= cnt; i += Alarm.getSize()) {
							alarmRet.add(new Alarm(body, i));
						}
						alarmListener.onAlarms(alarmRet);
						alarmListener = null;
					}
					break;
				case 16640:
					if (packetListener != null) {
						// body
						int offset = 0;

						// state
						GlobalStateInfo state = new GlobalStateInfo(body,
								offset);
						// The detail section, if any, starts right after the global state header.
						offset += GlobalStateInfo.getSize();

						// info
						MusicStateInfo info = null;
						Info status = null;
						AuxStateInfo auxInfo = null;
						Report report = null;
						Code codeInfo = null;
						// info
						if (body.length > offset) {
							switch (state.mode) {
							case 5:
								codeInfo = new Code(body, offset);
								break;
							case 4:
								status = new Info(body, offset);
								break;
							case 3:
								auxInfo = new AuxStateInfo(body, offset);
								break;
							case 13:
							case 21:
								report = new Report(body, offset);
								break;
							default:
								// Any mode not listed above, for example 0, is parsed as
								// MusicStateInfo.
								info = new MusicStateInfo(body, offset);
								break;
							}
						}

						packetListener.onPacket(state, info, status, auxInfo,
								report, codeInfo);
					}
					break;
				case 16657:
					if (dataListener != null) {
						// arg1 is passed through unchanged with the raw body.
						dataListener.onData(msg.arg1, body);
						dataListener = null;
					}
					break;
				case 16656:
					if (replyListener != null) {
						MusicEntryInfo musicEntry = new MusicEntryInfo(body, 0);
						replyListener.onReply(musicEntry);
						replyListener = null;
					}
					break;
				case 16658:
					if (recordListener != null) {

						ArrayList<Record> list = new ArrayList<Record>();
						// The record size depends on featureCount. With only bit 0x1000000 set,
						// each record is 5 + 65 = 70 bytes, so arg1 3 with a 140-byte body yields
						// 2 records.
						int recordCount = entryCount(msg.arg1, body,
								Record.getSize(featureCount));
						for (int i = 0; i < recordCount; i++)
							list.add(new Record(body, i
									* Record.getSize(featureCount), featureCount));
						recordListener.onRecords(list);
					}
					break;

				case 16672:
					if (itemListener != null) {
						int cnt = body.length;
						ArrayList<Item> list = new ArrayList<Item>();
						// Each item is 4 bytes, so a 10-byte body yields 2 items and leaves 2
						// bytes unused.
						for (int i = 0; i + Item.getSize() <= cnt; i += Item.getSize())
							list.add(new Item(body, i));
						itemListener.onItems(list);
						itemListener = null;
					}
					break;

				case 16689:
					if (blockListener != null) {

						ArrayList<Block> list = new ArrayList<Block>();
						// For example, arg1 2 with a 128-byte body yields 2 blocks of 64 bytes.
						int blockCount = entryCount(msg.arg1, body, Block.getSize());
						for (int i = 0; i < blockCount; i++)
							list.add(new Block(body, i * Block.getSize()));
						blockListener.onBlocks(list);
						blockListener = null;
					}
					break;

				case 16691:
					if (frameListener != null) {

						frameListener.onFrame(new Frame(body, 0));
						frameListener = null;
					}
					break;

				default:
					// custom feature
					if (customListener != null) {
						Log.i("BluzClient", "OnCustomInfoListener");
						customListener.onReceived(msg.what, msg.arg1,
								msg.arg2, body);
					}
					break;
				}
			}
		};
	}

	private Handler handler = null;

	public void switchMute() {
		this.sendSimple(17170);
	}

	/**
	 * Listed modes map to fixed codes. Any other mode uses its low byte plus 20480, so mode 6
	 * gives 20486 and mode 258 gives 20482.
	 */
	public void sendModeCommand(int mode) {
		int cmd;
		switch (mode) {
		case 0:
			cmd = 20490;
			break;
		case 1:
			cmd = 20495;
			break;
		case 2:
			cmd = 20496;
			break;
		case 3:
			cmd = 20492;
			break;
		case 4:
			cmd = 20493;
			break;
		case 5:
			cmd = 20501;
			break;
		case 8:
			cmd = 20494;
			break;
		case 9:
			cmd = 20498;
			break;
		case 10:
			cmd = 20497;
			break;
		case 13:
			cmd = 20499;
			break;
		case 21:
			cmd = 20500;
			break;
		default:
			// other modes are offset from the base mode command
			cmd = (mode & 0xff) + 20480;
			break;
		}

		this.sendSimple(cmd);
	}

	public void sendPacket(int command, int arg1, int arg2, byte[] body) {
		this.sendRaw(command, arg1, arg2, body);
	}


	/* request */

	public void setAlarm(int mode, boolean active, Alarm data) {
		// active becomes 1 or 0 in the second argument, and a null alarm sends no body.
		this.sendRaw(21296, mode, active ? 1 : 0, data == null ? null
				: data.toBytes());
	}


	/**
	 * Shares one slot with requestRingFolders, so a later call replaces a pending listener.
	 */
	public void requestMusicFolders(FolderListener listener) {
		this.folderListener = listener;
		this.sendSimple(20739);
	}


	/**
	 * Called by the Worker. Folder and feature replies are handled on the calling thread, and
	 * every other reply is posted to the Handler thread.
	 */
	@Override
	public void onResponse(int what, int arg1, int arg2, byte[] body) {
		if (this.isMainThreadCommand(what)) {
			if (handler != null) {
				Message m = handler.obtainMessage(what, arg1, arg2, body);
				handler.sendMessage(m);
			}  else
				Log.w("BluzClient", "Handler not ready yet");
		} else {
			Log.i("BluzClient", "notify dealNonMainThread");
			dispatchNonMain(what, arg1, arg2, body);
		}
	}

	public void setCustomListener(FeatureListener callback) {
		// async callback
		this.customListener = callback;
	}

	public void requestRingFolders(FolderListener listener) {
		this.folderListener = listener;
		// Shares folderListener with requestMusicFolders, and sends -1 as the only argument.
		this.sendTwoArgs(20786, -1);
	}

	public void turnAlarmOff() {
		this.sendSimple(17196);
	}

	public void startRadioScan() {
		this.sendSimple(17197);
	}

	public void cancelRadioScan() {
		this.sendSimple(17187);
	}

	public void switchRadioMute() {
		this.sendSimple(17188);
	}

	public void snoozeAlarm() {
		this.sendSimple(17191);
	}

	public void notifyRelease() {
		this.sendTwoArgs(21249, 0);
	}

	/**
	 * Sends 17163, the same request as startRecord and muteAux.
	 */
	public void play() {
		// the same key as startRecord
		this.startRecord();
	}

	public void pause() {
		// The same 17164 request that pauseRecord sends.
		this.sendSimple(17164);
	}

	public void next() {
		this.sendSimple(17165);
	}

	public void previous() {
		this.sendSimple(17166);
	}

	public void startRecord() {

		this.sendSimple(17163);
	}

	/**
	 * Sends 17164, the same request as pause.
	 */
	public void pauseRecord() {
		this.sendSimple(17164);
	}

	public void stopRecord() {
		this.sendSimple(17176);
	}

	public void muteAux() {

		this.sendSimple(17163);
	}

	/* extended */
	public void queryRecords(int from, int count, RecordListener listener) {
		// Records are parsed with the featureCount current when the 16658 reply arrives. Until a
		// 16642 reply is handled it is -1, and every section is expected.
		this.recordListener = listener;
		this.sendThreeArgs(20754, from, count);
	}

	public void setFeatureListener(FeatureListener listener) {
		// featureListener receives the 16642 reply. Without it, featureCount stays unchanged.
		this.featureListener = listener;
		Log.i("BluzClient", "send QUE_SUPPORT_FEATURE");
		this.sendSimple(20738);
	}

	public void setDataListener(DataListener listener) {
		this.dataListener = listener;
		this.sendSimple(20753);
	}

	public void setReplyListener(ReplyListener listener) {
		this.replyListener = listener;
		this.sendSimple(20752);
	}

	public void setAlarmListener(AlarmListener listener) {
		this.alarmListener = listener;
		this.sendSimple(20784);
	}

	public void setItemListener(ItemListener listener) {
		this.itemListener = listener;
		this.sendSimple(20768);
	}

	public void setBlockListener(BlockListener listener) {
		this.blockListener = listener;
		this.sendSimple(20785);
	}

	public void setFrameListener(FrameListener listener) {
		this.frameListener = listener;
		this.sendSimple(20787);
	}

	public void setPacketListener(PacketListener listener) {
		this.packetListener = listener;
		this.sendSimple(20736);
	}

	/* advanced */

	public void setVolume(int value) {
		// 21248 is shared, and the first argument selects the target: 0 time, 1 volume, 2 EQ mode,
		// 3 EQ params, 4 DAE request.
		this.sendThreeArgs(21248, 1, value);
	}

	public void selectRadioChannel(int value) {
		this.sendTwoArgs(21297, value);
	}

	public void setRadioBand(int value) {
		this.sendTwoArgs(21281, value);
	}

	public void setLoopMode(int value) {
		// 21250 is shared with answerDialog: first argument 0 here, 1 there.
		this.sendThreeArgs(21250, 0, value);
	}

	public void setEQMode(int value) {
		this.sendThreeArgs(21248, 2, value);
	}

	public void setDialogTime(int value) {
		this.sendThreeArgs(21264, 0, value);
	}

	public void answerDialog(int value) {
		this.sendThreeArgs(21250, 1, value);
	}

	public void selectSong(int value) {
		this.sendTwoArgs(21280, value);
	}

	public void removeAlarm(int value) {
		this.sendTwoArgs(21265, value);
	}

	public void setEnabled(boolean enabled) {
		this.worker.setEnabled(enabled);
	}

	public void sendPList(byte[] dataBytes) {
		this.sendDataOnly(21266, dataBytes);
	}

	public void sendFrame(Frame output) {
		// Sends the 4-byte frame with both arguments set to 0.
		this.sendRaw(21298, 0, 0, output.toBytes());
	}

	public void sendSample(Sample sample) {
		// Uses selector 0 of the shared 21248 command, with the 8-byte sample as the body.
		this.sendWithData(21248, 0, sample.toBytes());
	}

	public void sendEQParam(EqParamInfo query) {
		// Uses selector 3 of 21248.
		this.sendWithData(21248, 3, query.toBytes());
	}

	public void sendRequest(Request out) {
		// Uses selector 4 of 21248, with the 9-byte request payload as the body.
		this.sendRaw(21248, 4, 0, out.getPayload());

	}

}
