/*
 * Drives BluzManager against the device that BluzDeviceFactory returns, whose IO is a StandInBox.
 * Tests change the box's fields (card, volume, messageType, features) and wait for the manager to
 * report the change. Listener callbacks append formatted strings to a shared log, and awaitLog
 * waits, through MusicSessionTest.await, until an exact entry appears. Each test first calls
 * attach, which builds the manager, waits for its ready callback, registers the global and hotplug
 * listeners, and waits for the first mode report.
 */
package com.actions.ibluz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalretix.bluetooth.MusicSessionTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.actions.ibluz.connection.StandInBox;
import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.actions.ibluz.manager.BluzManagerData.RadioEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** BluzManager and its managers against the stand-in box, and the protocol's branches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluzManagerTest {
    /**
     * Listener callbacks write this list and await and the assertions read it, so the synchronized
     * wrapper keeps those accesses consistent across threads.
     */
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    IBluzDevice device;
    StandInBox box;
    BluzManager manager;

    /**
     * The match is exact on the whole entry, so the expected text must follow the listener formats
     * in attach, for example "volume:16,false".
     */
    void awaitLog(String e) throws Exception {
        await(() -> log.contains(e));
    }

    @Before
    public void setUp() {
        // The cast assumes the factory's device uses a StandInBox for IO; with any other IO class,
        // setUp throws ClassCastException.
        device = BluzDeviceFactory.getDevice(RuntimeEnvironment.getApplication());
        box = (StandInBox) device.getIO();
    }

    void attach() throws Exception {
        // The third argument is the ready callback, and the listeners are set only after it has
        // fired. The closing wait for "mode:1" shows that a global report has reached the newly
        // set listener.
        manager = new BluzManager(RuntimeEnvironment.getApplication(), device, () -> log.add("ready"));
        awaitLog("ready");
        manager.setOnGlobalUIChangedListener(new BluzManagerData.OnGlobalUIChangedListener() {
            public void onVolumeChanged(int v, boolean mute) { log.add("volume:" + v + "," + mute); }
            public void onBatteryChanged(int b, boolean charging) { log.add("battery:" + b); }
            public void onEQChanged(int eq) { log.add("eq:" + eq); }
            public void onModeChanged(int mode) { log.add("mode:" + mode); }
        });
        manager.setOnHotplugChangedListener(new BluzManagerData.OnHotplugChangedListener() {
            public void onCardChanged(boolean in) { log.add("card:" + in); }
            public void onUhostChanged(boolean in) { log.add("uhost:" + in); }
            // USB sound and line-in changes are not logged, so no test can wait for them.
            public void onUSBSoundChanged(boolean in) { }
            public void onLineinChanged(boolean in) { }
        });
        awaitLog("mode:1");
    }

    @Test
    public void becomesReadyAndReportsGlobalState() throws Exception {
        attach();
        awaitLog("mode:1");
        // These values come from the box's initial fields as the manager reported them through the
        // global and hotplug listeners.
        assertTrue(log.contains("volume:16,false") && log.contains("battery:4") && log.contains("eq:0"));
        assertTrue(log.contains("card:true") && log.contains("uhost:true"));
        // the box's folder answer is empty
        assertTrue(manager.getMusicFolderList().isEmpty());
        assertTrue(manager.isFeatureSupport(4));

        // Changing the box after attach shows that changes are picked up by later polling: the
        // card change arrives as "card:false", and the message type leads to onToast.
        box.card = 0;
        box.messageType = 2;
        // The counter is a one-element array so the anonymous listener can increment it.
        final int[] toast = { 0 };
        manager.setOnMessageListener(new BluzManagerData.OnMessageListener() {
            public void onDialog(int arg, int code, BluzManagerData.CallbackListener l) { }
            public void onCancel() { }
            public void onToast(int code) { toast[0]++; }
        });
        awaitLog("card:false");
        await(() -> toast[0] > 0);
    }

    @Test
    public void withoutFolderFeatureTheManagerStillGetsReadyAndPolls() throws Exception {
        // Features are changed before attach, so the manager reads the reduced set while it sets
        // up. Setup still reaches ready and the first mode report, while feature 4 reads as
        // unsupported.
        box.features = 0x1F0104C3;
        attach();
        assertFalse(manager.isFeatureSupport(4));
    }

    @Test
    public void unknownCommandIsIgnoredAndUnknownAnswerGoesToTheCustomListener() throws Exception {
        attach();
        // buildKey rejects this pair with -1.
        assertEquals(-1, BluzManager.buildKey(3, 0x7f));
        final List<Integer> answers = new ArrayList<>();
        manager.setOnCustomCommandListener((type, a1, a2, data) -> answers.add(type));
        // The 0x90 command produces no listener call, while the 0x80 command's answer arrives with
        // type 0x4180. The singleton assertion shows that only one answer came back.
        manager.sendCustomCommand(BluzManager.buildKey(3, 0x90), 0, 0, null);
        manager.sendCustomCommand(BluzManager.buildKey(3, 0x80), 0, 0, null);
        await(() -> !answers.isEmpty());
        assertEquals(Collections.singletonList(0x4180), answers);
    }

    @Test
    public void releaseStopsPolling() throws Exception {
        attach();
        awaitLog("mode:1");
        // Idling 500 ms lets tasks already posted before release run. The volume change comes
        // after that, so any report of it would have to come from polling that should have
        // stopped.
        manager.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        box.volume = 3;
        // 200 rounds of 10 ms give the main looper 2 s of virtual time, plus about 400 ms of real
        // sleep for work on other threads.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertFalse(log.contains("volume:3,false"));
    }

    @Test
    public void pollingPausesInTheBackgroundAndResumesInTheForeground() throws Exception {
        attach();
        // While in the background, 100 rounds of 20 ms (2 s of looper time) pass without a volume
        // report. Turning foreground on again must bring the change through.
        manager.setForeground(false);
        box.volume = 3;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse(log.contains("volume:3,false"));
        manager.setForeground(true);
        awaitLog("volume:3,false");
    }

    @Test
    public void listAnswersReachTheirOwnRequestAndAnUnansweredOneIsDropped() throws Exception {
        attach();
        final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
        IMusicManager music = manager.getMusicManager(null);
        // Page 3 holds one entry and page 1 holds two, so the order "3:1", "1:2" shows that each
        // answer reached the callback of the request it belongs to.
        music.getPList(3, 2, entries -> pages.add("3:" + entries.size()));
        music.getPList(1, 2, entries -> pages.add("1:" + entries.size()));
        await(() -> pages.size() == 2);
        assertEquals(Arrays.asList("3:1", "1:2"), pages);

        // the box hears nothing: the request is sent three times, then given up
        manager.client.setEnabled(false);
        music.getPList(2, 1, entries -> pages.add("lost"));
        // Sixteen seconds of looper time cover the resends and the give-up. The later request then
        // gets its own answer, and pages.get(2) being "2:2" shows that the lost callback never
        // ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        manager.client.setEnabled(true);
        music.getPList(2, 2, entries -> pages.add("2:" + entries.size()));
        await(() -> pages.size() == 3);
        assertEquals("2:2", pages.get(2));
    }

    @Test
    public void lateListAnswerOnAnEmptyQueueIsDropped() throws Exception {
        attach();
        final List<Integer> pages = new ArrayList<>();
        IMusicManager music = manager.getMusicManager(null);
        music.getPList(1, 2, entries -> pages.add(entries.size()));
        await(() -> pages.size() == 1);
        // the same answer once more, as a resend would bring it
        manager.sendCustomCommand(20754, 1, 2, null);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(Collections.singletonList(2), pages);
    }

    @Test
    public void radioScansAndChoosesChannels() throws Exception {
        attach();
        // The radio manager is requested only after the mode report confirms mode 4.
        manager.setMode(4);
        awaitLog("mode:4");
        IRadioManager radio = manager.getRadioManager(() -> log.add("radio ready"));
        awaitLog("radio ready");
        radio.setOnRadioUIChangedListener(new BluzManagerData.OnRadioUIChangedListener() {
            public void onBandChanged(int band) { log.add("band:" + band); }
            public void onChannelChanged(int channel) { log.add("channel:" + channel); }
            public void onStateChanged(int state) { log.add("radio:" + state); }
        });
        final List<RadioEntry> found = new ArrayList<>();
        radio.setOnScanCompletionListener(channels -> found.addAll(channels));
        // A scan is reported as radio state 3, and the completion listener then delivers the
        // channel list, whose first entry is 875.
        radio.scan();
        awaitLog("radio:3");
        await(() -> !found.isEmpty());
        assertEquals(875, found.get(0).channel);
        radio.select(940);
        awaitLog("channel:940");
        assertEquals(940, radio.getCurrentChannel());
        // Toggling mute is reported as radio state 2.
        radio.switchMute();
        awaitLog("radio:2");
    }

    @Test
    public void alarmsAreSetListedAndRemoved() throws Exception {
        attach();
        IAlarmManager alarms = manager.getAlarmManager(() -> log.add("alarm ready"));
        awaitLog("alarm ready");
        // The box offers three rings, and the second one is named "Birds".
        assertEquals(3, alarms.getRingList().size());
        assertEquals("Birds", alarms.getRingList().get(1).name);
        AlarmEntry wake = new AlarmEntry();
        wake.index = 1;
        wake.title = "Wake";
        wake.state = true;
        wake.hour = 7;
        wake.minute = 30;
        wake.repeat[0] = true;
        // Two alarms are set, at index 1 and index 2, and the one at index 1 is removed, so only
        // index 2 should remain on the box.
        alarms.set(wake);
        alarms.set(copy(wake, 2));
        alarms.remove(wake);
        // Asking for the alarm manager again after a mode change gives a second ready callback
        // with its own log entry, and the assertions read that manager's list.
        manager.setMode(0);
        awaitLog("mode:0");
        IAlarmManager reloaded = manager.getAlarmManager(() -> log.add("alarms again"));
        awaitLog("alarms again");
        assertEquals(1, reloaded.getList().size());
        AlarmEntry back = reloaded.getList().get(0);
        assertEquals(2, back.index);
        assertEquals("Wake", back.title);
        assertEquals(7, back.hour);
        assertEquals(30, back.minute);
        assertTrue(back.state && back.repeat[0] && !back.repeat[1]);

        final int[] snooze = new int[3];
        // Only the first two snooze values are checked. Waiting for the first value to become 9
        // ensures the callback has run before the second is read.
        reloaded.setSnoozeMessage(9, 2, 1);
        reloaded.getSnoozeMessage((a, b, c) -> { snooze[0] = a; snooze[1] = b; snooze[2] = c; });
        await(() -> snooze[0] == 9);
        assertEquals(2, snooze[1]);
    }

    /**
     * repeat is cloned so the two entries do not share one array. A change to one entry's repeat
     * days would otherwise show in the other.
     */
    static AlarmEntry copy(AlarmEntry e, int index) {
        AlarmEntry c = new AlarmEntry();
        c.index = index;
        c.title = e.title;
        c.state = e.state;
        c.hour = e.hour;
        c.minute = e.minute;
        c.repeat = e.repeat.clone();
        return c;
    }

    @Test
    public void auxRecordAndUSoundReportTheirState() throws Exception {
        attach();
        manager.setMode(3);
        awaitLog("mode:3");
        IAuxManager aux = manager.getAuxManager(null);
        aux.setOnAuxUIChangedListener(state -> log.add("aux:" + state));
        // The aux listener first reports state 1, and mute moves it to 2.
        awaitLog("aux:1");
        aux.mute();
        awaitLog("aux:2");

        manager.setMode(13);
        awaitLog("mode:13");
        IRecordManager rec = manager.getRecordManager(null);
        rec.setOnRecordUIChangedListener(new BluzManagerData.OnRecordUIChangedListener() {
            public void onRecordTimeChanged(int h, int m, int s) { log.add("time:" + h + ":" + m + ":" + s); }
            public void onStateChanged(int state) { log.add("rec:" + state); }
        });
        rec.recStart();
        awaitLog("rec:1");
        // Clearing the log makes the wait for "rec:0" match only a report that came after recStop,
        // not an earlier one.
        log.clear();
        rec.recStop();
        awaitLog("rec:0");

        manager.setMode(5);
        awaitLog("mode:5");
        IUSoundManager usound = manager.getUSoundManager(null);
        usound.setOnUSoundUIChangedListener(state -> log.add("usound:" + state));
        // In mode 5, play is reported as usound state 1.
        usound.play();
        awaitLog("usound:1");
    }
}
