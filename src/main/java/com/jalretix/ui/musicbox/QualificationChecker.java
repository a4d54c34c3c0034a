/*
 * Runs a two-stage check on a handler. First it keeps registering a custom-command listener on the
 * music session until the device answers with a track id. Then it submits the device address and
 * that id to the phone service and reports the parsed result through the callback. start resets
 * the counters and queues the first step; stop clears both message kinds, and any message that
 * still arrives afterwards is dropped. setDevice must be called before the query runs.
 */
package com.jalretix.ui.musicbox;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.hk.galraria.voip.MainActivity;
import com.jalretix.bluetooth.MusicSession;

import org.json.JSONException;
import org.json.JSONObject;

public class QualificationChecker
{    
    /**
     * Counts failed queries made while logged in; once it reaches 3, QualifyResultCallback stops
     * retrying.
     */
    int failCount;
    /**
     * Counts registration passes; once it goes above 5, the check reports not qualified.
     */
    int retryCount = 0;
    
    boolean running = false;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the checker.
     */
    Handler handler = new Handler(new CheckerMessageCallback(this));
    
    long trackId;
    private BluetoothDevice device;
    
    QualificationCallback callback;
    
    MainActivity activity;
    
    public QualificationChecker(MainActivity activity, QualificationCallback callback)
    {
        this.failCount = 0;
        this.activity = activity;
        this.callback = callback;
    }
    
    final boolean registerCommandListener()
    {
        boolean registered = false;
        MusicSession session = this.activity.bluetoothManager.getPlayer();
        
        if (session != null)
        {
            registered = true;
            // Each call installs a fresh listener on the session; a missing session returns false
            // without one.
            session.setOnCustomCommandListener(new CommandReadyListener(this));
        }
        
        return registered;
    }
    
    final void queryQualification()
    {
        if (!this.activity.phoneService.isLoggedIn())
        {
            // When not logged in, the query is retried after five seconds without counting a
            // failure.
            this.handler.sendEmptyMessageDelayed(1, 5000L);
        }
        else
        {
            String macaddress = device.getAddress().toUpperCase();
            this.activity.phoneService.submitLocation(macaddress, trackId, new QualifyResultCallback(this));
        }
    }
    
    /**
     * Parses a hex string into a long, skipping any non-hex characters.
     */
    protected long parseHexId(String dirtyId) {
        long result = 0;
        
        for (int i = 0; i < dirtyId.length(); i++) {
            char c = dirtyId.charAt(i);
            if (c <= '9' && c >= '0') {
                // For example, "1A" gives 1 * 16 + 10 = 26. Beyond 16 hex digits the long wraps,
                // so only the last 16 digits count.
                result = result * 16 + (c - '0');
            } else if (c <= 'f' && c >= 'a') {
                result = result * 16 + (c - 'a' + 10);
            } else if (c <= 'F' && c >= 'A') {
                result = result * 16 + (c - 'A' + 10);
            }
        }
        
        return result;
    }
    
    /**
     * Begins checking for qualification. Attempts to register a command listener
     * with the music session. Once that listener returns it checks qualification
     * via our phone service.
     */
    public void start()
    {
        this.running = true;
        // Pending steps are removed first, so a restart begins with a single registration pass.
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(0);
        failCount = 0;
        retryCount = 0;
    }
    
    public void setDevice(BluetoothDevice device)
    {
        this.device = device;
    }
    
    public void stop()
    {
        this.running = false;
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
    }
    
    protected boolean parseQualified(String qualification) throws JSONException
    {
        JSONObject json = new JSONObject(qualification);
        // A missing field counts as 0 and only the value 1 qualifies; text that is not a JSON
        // object throws JSONException.
        return json.optInt("qualified", 0) == 1;
    }
}
