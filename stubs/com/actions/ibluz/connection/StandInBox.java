package com.actions.ibluz.connection;

import com.actions.ibluz.client.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the car box itself: a simulated device that keeps its own state (mode, volume,
 * mute, a card and a USB stick with a few songs, play state and position, FM frequency, voltage,
 * ID, radio channels, alarms, rings, recording) and answers each query from that state at once,
 * on the caller's thread (the client's Worker). Commands change the state; the next status
 * packet shows it. Unknown commands are ignored.
 */
public class StandInBox implements Connection {
	static final int[] MODE_CMDS = { 20490, 0, 20495, 1, 20496, 2, 20492, 3, 20493, 4, 20501, 5,
			20494, 8, 20498, 9, 20497, 10, 20499, 13, 20500, 21 };
	static final String[][] SONGS = { { "Highway.mp3", "Night Drive.mp3", "Rain.mp3" },
			{ "Sunrise.mp3", "Open Road.mp3" } };

	private ResponseListener listener;
	/** The feature answer: bit 4 folder list, 0x1F000000 every play-list record section. */
	public int features = 0x1F0104D3;
	public int mode = 1, volume = 16, mute, battery = 4, eqMode, daeMode, daeOption;
	public int card = 1, uhost = 1, loop, messageType;
	public boolean playing;
	public int[] song = { 1, 1 };
	public int position;
	private long lastTick;
	public int fmFrequency = 875, voltage = 124;
	public String id = "1A2B3C4D";
	public int band, channel = 875;
	public boolean scanning, radioMute, auxMute, usoundPlaying;
	public List<Integer> channels = new ArrayList<Integer>();
	public TreeMap<Integer, byte[]> alarms = new TreeMap<Integer, byte[]>();
	public int alarmState;
	public String[] rings = { "Bell", "Birds", "Chime" };
	public byte[] snooze = { 5, 3, 0, 0 };
	public int recordState;
	private long recordMs, recordSince;
	public byte[] eqParams;

	@Override
	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	private void reply(int what, int arg1, int arg2, byte[] body) {
		if (listener != null)
			listener.onResponse(what, arg1, arg2, body);
	}

	private static void putInt(byte[] b, int o, int v) {
		for (int i = 0; i < 4; i++)
			b[o + i] = (byte) (v >> (8 * i));
	}

	/** The songs of the source the box plays now: 0 card (mode 1), 1 USB (mode 2). */
	private int source() {
		return mode == 2 ? 1 : 0;
	}

	private boolean musicMode() {
		return mode == 1 && card == 1 || mode == 2 && uhost == 1;
	}

	private void tick() {
		long now = System.currentTimeMillis();
		if (playing && musicMode())
			position = Math.min(position + (int) (now - lastTick), duration());
		lastTick = now;
	}

	private int duration() {
		return 180000 + 10000 * song[source()];
	}

	private void changeSong(int index) {
		int n = SONGS[source()].length;
		song[source()] = (index + n - 1) % n + 1;
		position = 0;
	}

	@Override
	public synchronized void write(int cmd, int arg1, int arg2, byte[] body) {
		tick();
		for (int i = 0; i < MODE_CMDS.length; i += 2)
			if (MODE_CMDS[i] == cmd) {
				mode = MODE_CMDS[i + 1];
				return;
			}
		switch (cmd) {
		case 20738:
			reply(16642, features, 0, new byte[0]);
			break;
		case 20739:
		case 20786:
			reply(cmd - 4096, 0, 0, new byte[0]);
			break;
		case 20736:
			reply(16640, 0, 0, status());
			break;
		case 20752:
			reply(16656, 0, 0, record(source(), song[source()]));
			break;
		case 20753:
			reply(16657, song[source()], 0, ("[00:00]" + SONGS[source()][song[source()] - 1])
					.getBytes(Charset.forName("UTF-8")));
			break;
		case 20754: {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n = 0;
			for (int i = arg1; i < arg1 + arg2 && i <= SONGS[source()].length; i++, n++)
				out.write(record(source(), i), 0, 322);
			reply(16658, n, 0, out.toByteArray());
			break;
		}
		case 20768: {
			byte[] b = new byte[4 * channels.size()];
			for (int i = 0; i < channels.size(); i++)
				putInt(b, 4 * i, channels.get(i));
			reply(16672, channels.size(), 0, b);
			break;
		}
		case 20784: {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (byte[] a : alarms.values())
				out.write(a, 0, 44);
			reply(16688, alarms.size(), 0, out.toByteArray());
			break;
		}
		case 20785: {
			byte[] b = new byte[64 * rings.length];
			for (int i = 0; i < rings.length; i++) {
				b[64 * i + 3] = 3;
				byte[] name = rings[i].getBytes(Charset.forName("UTF-8"));
				System.arraycopy(name, 0, b, 64 * i + 4, name.length);
			}
			reply(16689, rings.length, 0, b);
			break;
		}
		case 20787:
			reply(16691, 0, 0, snooze.clone());
			break;
		case 0x5180:
			reply(0x4180, fmFrequency, voltage, new byte[0]);
			break;
		case 0x5181:
			reply(0x4181, 0, 0, id.getBytes(Charset.forName("US-ASCII")));
			break;
		case 0x5380:
			fmFrequency = arg1;
			break;
		case 17163:
			if (mode == 13 || mode == 21) {
				recordState = 1;
				recordSince = System.currentTimeMillis();
			} else if (mode == 3)
				auxMute = !auxMute;
			else if (mode == 5)
				usoundPlaying = !usoundPlaying;
			else
				playing = !playing;
			break;
		case 17164:
			if (recordState == 1) {
				recordMs += System.currentTimeMillis() - recordSince;
				recordState = 2;
			}
			playing = usoundPlaying = false;
			break;
		case 17165:
			changeSong(song[source()] + 1);
			break;
		case 17166:
			changeSong(song[source()] - 1);
			break;
		case 17170:
			mute = 1 - mute;
			break;
		case 17176:
			recordState = 0;
			recordMs = 0;
			break;
		case 17187:
			scanning = false;
			break;
		case 17188:
			radioMute = !radioMute;
			break;
		case 17197:
			scanning = true;
			break;
		case 17191:
		case 17196:
			alarmState = 0;
			break;
		case 21248:
			if (arg1 == 1)
				volume = arg2;
			else if (arg1 == 2)
				eqMode = arg2;
			else if (arg1 == 3)
				eqParams = body;
			else if (arg1 == 4 && body != null)
				if (body[0] == 2)
					daeOption = body[1];
				else
					daeMode = body[0] == 0 ? 0 : body[1];
			break;
		case 21250:
			if (arg1 == 0)
				loop = arg2;
			else
				messageType = 0;
			break;
		case 21265:
			if (arg1 == -1)
				alarms.clear();
			else
				alarms.remove(arg1);
			break;
		case 21280:
			changeSong(arg1);
			break;
		case 21281:
			band = arg1;
			channels.clear();
			break;
		case 21296:
			if (body != null)
				alarms.put(arg1, body);
			break;
		case 21297:
			channel = arg1;
			break;
		case 21298:
			snooze = body;
			break;
		default:
			break;
		}
	}

	/** GlobalStateInfo (24 bytes) and the detail block of the mode. */
	private byte[] status() {
		byte[] b = new byte[48];
		byte[] g = { (byte) mode, (byte) volume, (byte) mute, (byte) battery, 0, (byte) eqMode,
				(byte) daeMode, (byte) daeOption, (byte) card, (byte) uhost, 0, 0, 1,
				(byte) alarmState, 0, (byte) messageType };
		System.arraycopy(g, 0, b, 0, g.length);
		int o = 24;
		switch (mode) {
		case 4:
			b[o] = (byte) (scanning ? 1 : 0);
			b[o + 1] = (byte) (radioMute ? 1 : 0);
			b[o + 3] = (byte) band;
			putInt(b, o + 4, channel);
			if (scanning) {
				scanning = false;
				channels.clear();
				for (int f = band == 0 ? 875 : 760; f <= 1080; f += 65)
					channels.add(f);
			}
			return java.util.Arrays.copyOf(b, o + 8);
		case 3:
			b[o] = (byte) (auxMute ? 1 : 2);
			return java.util.Arrays.copyOf(b, o + 4);
		case 13:
		case 21: {
			long ms = recordMs + (recordState == 1 ? System.currentTimeMillis() - recordSince : 0);
			int s = (int) (ms / 1000);
			putInt(b, o, s / 3600);
			b[o + 2] = (byte) (s / 60 % 60);
			b[o + 3] = (byte) (s % 60);
			b[o + 4] = (byte) recordState;
			return java.util.Arrays.copyOf(b, o + 8);
		}
		case 5:
			b[o] = (byte) (usoundPlaying ? 1 : 0);
			return java.util.Arrays.copyOf(b, o + 4);
		default:
			b[o] = (byte) loop;
			b[o + 1] = (byte) (playing ? 2 : 1);
			b[o + 5] = 1;
			putInt(b, o + 8, position);
			putInt(b, o + 12, duration());
			putInt(b, o + 16, musicMode() ? song[source()] : 0);
			putInt(b, o + 20, musicMode() ? SONGS[source()].length : 0);
			return b;
		}
	}

	/** One full play-list record: index, mime, then UTF-8 name, title, artist, album, genre. */
	private static byte[] record(int source, int index) {
		byte[] b = new byte[322];
		putInt(b, 0, index);
		String name = SONGS[source][index - 1];
		String[] texts = { name, name.replace(".mp3", ""), "Box Band", source == 0 ? "Card" : "USB",
				"Pop" };
		int[] sizes = { 64, 92, 52, 52, 52 };
		int o = 5;
		for (int i = 0; i < 5; i++) {
			b[o] = 3;
			byte[] t = texts[i].getBytes(Charset.forName("UTF-8"));
			System.arraycopy(t, 0, b, o + 1, Math.min(t.length, sizes[i] - 1));
			o += 1 + sizes[i];
		}
		return b;
	}
}
