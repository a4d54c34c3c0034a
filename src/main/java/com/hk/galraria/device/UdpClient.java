/*
 * Sends reports to the server over UDP through UdpReporter and polls for replies on a background
 * thread. start launches a UdpPollTask that loops while running is true, calling
 * receiveAndDispatch on each pass. That method parses each reply with UdpPacketParser and passes
 * the command and data to the UdpResultListener. stop only clears the flag, so the loop ends after
 * its current pass. Sending goes through sendIfConnected, which first checks that some network is
 * connected.
 */
package com.hk.galraria.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hk.galraria.client.UdpResultListener;
import com.hk.galraria.util.LogUtil;

public class UdpClient {
  private static final String logTag = UdpClient.class.getName();
  private Context context = null;
  private Thread workerThread = null;
  private UdpReporter reporter = null;
  private UdpPacketParser udpParser = null;
  /**
   * UdpPollTask checks this flag on every pass; start sets it and stop clears it.
   */
  boolean running = true;
  private UdpResultListener listener = null;

  public UdpClient(Context context) {
    this.context = context;
    this.reporter = new UdpReporter(context);
    this.udpParser = new UdpPacketParser(context);
    // The thread is created once, and a Java Thread can be started only once, so a second call to
    // start throws.
    this.workerThread = new Thread(new UdpPollTask(this));
  }

  void pause(long mSeconds) {
    try {

      Thread.sleep(1000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * A null reply means nothing to dispatch. Parse failures are logged, and exceptions from parsing
   * or from the listener are swallowed, so one bad packet does not end the poll loop.
   */
  final void receiveAndDispatch() {
    byte[] response = this.reporter.receiveResponse();

    if (response != null) {
      // Recreates the parser if it is missing, although the constructor always sets it.
      if (this.udpParser == null) {
        this.udpParser = new UdpPacketParser(this.context);
      }
      boolean bRead;
      try {
        bRead = this.udpParser.parse(response);
        if (bRead) {
          int nCmd = this.udpParser.getCommand();
          String sData = this.udpParser.getData();
          if (this.listener != null)
            this.listener.onUdpDownResult(nCmd, sData);
          LogUtil.logError(logTag, "recevice udpdata nCmd=[" + nCmd
              + "]  sData=[" + sData + "]");

        } else {
          LogUtil.logError(logTag, "recevice err upd  data");
        }
      } catch (Exception e) {
        ;
      }
    }
  }

  public void start() {
    running = true;
    workerThread.start();
  }

  public void setListener(UdpResultListener listen) {
    this.listener = listen;
  }

  /**
   * Sets the device code and terminal id on the shared reporter before each send, so the reporter
   * carries the ids of the latest call. Any exception counts as a failed send.
   */
  protected boolean sendToServer(int msgType, String body, String imei,
      String code) {
    boolean bOk = false;

    if (this.reporter == null) {
      LogUtil.logError(logTag, "m_upd2ServData == null");
    } else {
      try {
        this.reporter.setDeviceCode(code);
        this.reporter.setTerminalId(imei);
        bOk = this.reporter.sendReport(msgType, body);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    return bOk;
  }

  public void stop() {
    running = false;
  }

  /**
   * Synchronized so that two callers cannot interleave setting the ids and sending on the shared
   * reporter.
   */
  public synchronized boolean sendIfConnected(int msgType,
      String sendBody, String imei, String code) {
    boolean bOK = false;
    if (!isNetworkConnected()) {
      LogUtil.logError(logTag, "IsConnectNet == false");
    } else {
      bOK = this.sendToServer(msgType, sendBody, imei, code);
    }
    return bOK;
  }

  /**
   * Returns true if any network the system reports is in the CONNECTED state; a missing context or
   * manager gives false.
   */
  public boolean isNetworkConnected() {
    if (this.context != null) {
      ConnectivityManager mConnectivityManager = (ConnectivityManager) this.context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (mConnectivityManager != null) {
        NetworkInfo[] mNetworkInfo = mConnectivityManager
            .getAllNetworkInfo();
        if (mNetworkInfo != null) {
          for (int i = 0; i < mNetworkInfo.length; i++) {
            if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
}
