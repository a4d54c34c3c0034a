// Stand-in for the backend's UDP location server (it cannot be reached here): it listens on
// 127.0.0.1, unescapes and checks each report that UdpReporter sends (length and XOR), parses it,
// and can answer the last sender with a downlink command frame. Started by BackendStub.start().
package com.hk.galraria.stub;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UdpStub implements Runnable {

	/** One parsed uplink report. */
	public static class Report {
		public int ioType, flag, type, sub = -1, locFlag;
		public long terminalId;
		public String deviceCode, json;
		public double lon, lat;
	}

	private static DatagramSocket socket;
	private static SocketAddress lastSender;
	private static final LinkedBlockingQueue<Report> reports = new LinkedBlockingQueue<Report>();

	/** Starts once on a free port; returns the port. */
	public static synchronized int start() throws Exception {
		if (socket == null) {
			socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
			Thread t = new Thread(new UdpStub(), "udp-stand-in");
			t.setDaemon(true);
			t.start();
		}
		return socket.getLocalPort();
	}

	/** Waits up to ms for the next valid report; null if none came. */
	public static Report takeReport(long ms) throws InterruptedException {
		return reports.poll(ms, TimeUnit.MILLISECONDS);
	}

	/** Sends command cmd with GBK text to the sender of the last report. */
	public static synchronized boolean sendDownlink(int cmd, String text) throws Exception {
		if (lastSender == null) {
			return false;
		}
		byte[] data = text.getBytes("GBK");
		int n = data.length + 8;
		byte[] f = new byte[n];
		f[0] = (byte) (n >> 8);
		f[1] = (byte) n;
		f[4] = (byte) ((n - 5) >> 8);
		f[5] = (byte) (n - 5);
		f[6] = (byte) cmd;
		System.arraycopy(data, 0, f, 7, data.length);
		for (int i = 0; i < n - 1; i++) {
			f[n - 1] ^= f[i];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xAA);
		for (byte b : f) {
			if (b == (byte) 0xAA) {
				out.write(0xEF);
				out.write(0x45);
			} else if (b == (byte) 0xEF) {
				out.write(0xEF);
				out.write(0x00);
			} else {
				out.write(b);
			}
		}
		byte[] frame = out.toByteArray();
		socket.send(new DatagramPacket(frame, frame.length, lastSender));
		return true;
	}

	@Override
	public void run() {
		byte[] buf = new byte[2048];
		while (true) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				Report r = parse(p.getData(), p.getLength());
				if (r != null) {
					synchronized (UdpStub.class) {
						lastSender = p.getSocketAddress();
					}
					System.out.println("UDP report from terminal " + r.terminalId + ": type " + r.type + " " + r.json);
					reports.add(r);
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	private static int u16(byte[] b, int i) {
		return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
	}

	private static int i32(byte[] b, int i) {
		return (u16(b, i) << 16) | u16(b, i + 2);
	}

	static Report parse(byte[] raw, int len) throws Exception {
		if (len < 2 || raw[0] != (byte) 0xAA) {
			return null;
		}
		ByteArrayOutputStream un = new ByteArrayOutputStream();
		for (int i = 1; i < len; i++) {
			if (raw[i] == (byte) 0xEF && i + 1 < len && (raw[i + 1] == 0x45 || raw[i + 1] == 0)) {
				un.write(raw[++i] == 0x45 ? 0xAA : 0xEF);
			} else {
				un.write(raw[i]);
			}
		}
		byte[] u = un.toByteArray();
		if (u.length < 46 || u16(u, 0) != u.length) {
			return null;
		}
		byte x = 0;
		for (byte b : u) {
			x ^= b;
		}
		if (x != 0) {
			return null;
		}
		Report r = new Report();
		r.ioType = u[2] & 0xFF;
		r.flag = u[3] & 0xFF;
		r.terminalId = i32(u, 7) & 0xFFFFFFFFL;
		r.deviceCode = new String(u, 11, 8, "US-ASCII");
		int bodyLen = u16(u, 19);
		r.type = u[21] & 0xFF;
		int json = 22;
		if (r.type == 5 && bodyLen > 3) {
			r.sub = u[json++];
		}
		r.json = new String(u, json, 19 + bodyLen - json, "UTF-8");
		int loc = 19 + bodyLen;
		r.locFlag = u[loc] & 0xFF;
		r.lon = i32(u, loc + 1) / 600000.0;
		r.lat = i32(u, loc + 5) / 600000.0;
		return r;
	}
}
