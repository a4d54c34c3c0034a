/*
 * Runs MusicSession against the box ADWS_ZZX, which the shadow Bluetooth adapter lists as bonded.
 * Events turns every callback into a string in its log. Tests call the session's device, manager
 * and music manager, then wait with awaitEvent or await until the expected string or value
 * appears. Commands and answers pass through the box's own thread, so await alternates real sleeps
 * with looper steps. setUp gives each test a new session that already holds the callback, and
 * tearDown releases it.
 */
package com.jalretix.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.BluzManagerData.PListEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/** The box jobs through MusicSession, as MusicBoxController creates it, against the stand-in box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicSessionTest {

    /** Records what the session reports, as "event:args". */
    static class Events implements MusicSessionCallback {
        /**
         * Synchronized because callbacks can add to it while the test thread reads it inside
         * await.
         */
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The last entry reported, kept for checks that need more than its name.
         */
        BluzManagerData.MusicEntry entry;

        void add(String s) { log.add(s); }
        public void onConnected(BluetoothDevice d) { add("connect:" + d.getName()); }
        public void onConnectionStateChanged(BluetoothDevice d, int state) { add("state:" + state); }
        public void onDisconnected(BluetoothDevice d) { add("disconnect:" + d.getName()); }
        public void onDiscoveryStarted() { add("discoveryStarted"); }
        public void onDiscoveryFinished() { add("discoveryFinished"); }
        public void onMusicEntryChanged(BluzManagerData.MusicEntry e) { entry = e; add("entry:" + e.name); }
        public void onDAEModeChanged(int mode) { add("daeMode:" + mode); }
        public void onVolumeChanged(int volume, boolean mute) { add("volume:" + volume + "," + mute); }
        public void onDAEOptionChanged(byte option) { add("daeOption:" + option); }
        public void onPlayStateChanged(boolean playing) { add("playing:" + playing); }
        public void onModeChanged(int mode) { add("mode:" + mode); }
        public void onSourceChanged(int source, boolean in) { add("source:" + source + "," + in); }
        public void onDeviceFound(BluetoothDevice d) { add("found:" + d.getName()); }
        public void onMusicReady() { add("listReady"); }
        public void onVoltageChanged(int voltage, boolean on) { add("voltage:" + voltage); }
    }

    final Events events = new Events();
    MusicSession session;
    BluetoothDevice box;

    /** Runs the main looper in 10 ms steps, giving the box's thread real time, until done. */
    public static void await(Callable<Boolean> done) throws Exception {
        // 500 rounds of a 5 ms sleep and a 10 ms looper step: at least 2.5 s of real time and 5 s
        // of looper time pass before it fails.
        for (int i = 0; i < 500; i++) {
            if (done.call())
                return;
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("timed out");
    }

    /** The box, ADWS_ZZX, known to the Bluetooth adapter, which is on. */
    public static BluetoothDevice bondBox() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The address only serves to make a device; the name is what the events report.
        BluetoothDevice box = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(box).setName("ADWS_ZZX");
        // The box is listed as bonded so discovery and connection can find it.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(box)));
        return box;
    }

    /** The system reports the box's link lost, as when it is switched off. */
    public static void drop(BluetoothDevice box) {
        // Sent as an ACL disconnect broadcast with the box as its device extra.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, box));
    }

    void awaitEvent(final String e) throws Exception {
        // A match anywhere in the log ends the wait, so an event already logged returns at once;
        // tests clear the log when they need a fresh one.
        await(() -> events.log.contains(e));
    }

    @Before
    public void setUp() throws Exception {
        box = bondBox();
        session = new MusicSession(RuntimeEnvironment.getApplication());
        // The callback is set before any command, so no early event is missed.
        session.setCallback(events);
    }

    @After
    public void tearDown() {
        session.release();
    }

    /**
     * Waits for listReady, the report that ends a connect once the music list can be used.
     */
    void connectAndWaitForMusic() throws Exception {
        session.getBluzDevice().connect(box);
        awaitEvent("listReady");
    }

    @Test
    public void findsConnectsAndLosesTheBox() throws Exception {
        session.getBluzDevice().startDiscovery();
        awaitEvent("discoveryFinished");
        // Discovery reports start, the box and finish, in that order and nothing else.
        assertEquals(Arrays.asList("discoveryStarted", "found:ADWS_ZZX", "discoveryFinished"), events.log);
        assertFalse(session.getAdapter().isDiscovering());

        session.getBluzDevice().connect(box);
        awaitEvent("connect:ADWS_ZZX");
        // The first three entries are the discovery events, so the five connect events sit at
        // indices 3 to 7, which subList(3, 8) takes exactly.
        assertEquals(Arrays.asList("state:2", "state:1", "state:12", "state:11", "connect:ADWS_ZZX"),
                events.log.subList(3, 8));
        assertTrue(session.isConnected());
        assertTrue(session.isBound());
        assertEquals(box, session.getBluzDevice().getConnectedDevice());

        drop(box);
        awaitEvent("disconnect:ADWS_ZZX");
        assertFalse(session.isConnected());
        assertFalse(session.isBound());
        // Once the link drops, the session also gives up its manager.
        assertNull(session.getBluzManager());
    }

    @Test
    public void anotherDeviceIsNotConnected() throws Exception {
        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(phone).setName("Phone");
        session.getBluzDevice().connect(phone);
        // Waits for the state the other device reaches, then checks that no connection was made to
        // it.
        awaitEvent("state:4");
        assertFalse(session.isConnected());
        assertNull(session.getBluzDevice().getConnectedA2dpDevice());
    }

    @Test
    public void readyBoxReportsItsStateAndPlaysFromCard() throws Exception {
        connectAndWaitForMusic();
        assertTrue(events.log.containsAll(Arrays.asList("mode:1", "volume:16,false", "source:0,true",
                "source:1,true", "entry:Highway.mp3")));
        assertEquals(1, session.getMode());
        assertTrue(session.isCardPresent() && session.isUsbPresent());
        // A command is still outstanding right after the list is ready.
        assertTrue(session.hasPendingCmd());
        assertEquals("Highway", session.getPlayingEntry().title);

        session.getMusicManager().play();
        awaitEvent("playing:true");
        assertTrue(session.isPlaying());
        assertEquals(3, session.getMusicManager().getPListSize());
        assertEquals(190000, session.getMusicManager().getDuration());
        // The position is polled until it passes zero rather than read at once.
        await(() -> session.getMusicManager().getCurrentPosition() > 0);
        final StringBuilder lyric = new StringBuilder();
        session.getMusicManager().getLyric(data -> lyric.append(new String(data)));
        await(() -> lyric.length() > 0);
        // The lyric comes back as one line timed 00:00 holding the track's file name.
        assertEquals("[00:00]Highway.mp3", lyric.toString());

        session.getMusicManager().next();
        awaitEvent("entry:Night Drive.mp3");
        // Indices start at 1: Highway is 1, Night Drive 2, Rain 3. Two previous steps from 2 go to
        // 1 and then wrap to 3.
        assertEquals(2, session.getPlayingEntry().index);
        session.getMusicManager().previous();
        session.getMusicManager().previous();
        awaitEvent("entry:Rain.mp3");
        // Cleared because Highway was already logged at connect; without this the wait below would
        // return at once.
        events.log.clear();
        session.getMusicManager().select(1);
        awaitEvent("entry:Highway.mp3");
        // A second play on a playing track pauses it.
        session.getMusicManager().play();
        awaitEvent("playing:false");

        final List<PListEntry> page = new ArrayList<>();
        // Asking for up to 5 entries from index 2 of a 3-entry list gives 2 entries, indices 2 and
        // 3.
        session.getMusicManager().getPList(2, 5, entries -> page.addAll(entries));
        await(() -> !page.isEmpty());
        assertEquals(2, page.size());
        assertEquals(2, page.get(0).index);
        assertEquals("Rain", page.get(1).title);
        assertEquals("Box Band", page.get(1).artist);
    }

    @Test
    public void switchesModeAndSetsVolumeMuteAndSound() throws Exception {
        connectAndWaitForMusic();
        // Mode 2 brings its own list, so its first entry is reported.
        session.getBluzManager().setMode(2);
        awaitEvent("entry:Sunrise.mp3");
        assertEquals(2, session.getMode());
        assertTrue(events.log.contains("mode:2"));

        session.getBluzManager().setMode(0);
        awaitEvent("mode:0");
        // Mode 0 has no music list, so the music manager is gone.
        assertNull(session.getMusicManager());

        session.getBluzManager().setVolume(9);
        awaitEvent("volume:9,false");
        // Mute keeps the volume at 9 and only sets the mute flag.
        session.getBluzManager().switchMute();
        awaitEvent("volume:9,true");
        session.getBluzManager().setDAEEQMode(2);
        awaitEvent("daeMode:2");
        session.getBluzManager().setDAEOption((byte) 5);
        awaitEvent("daeOption:5");
        // Cleared so the wait below sees a fresh DAE mode 0 report, not an older one.
        events.log.clear();
        session.getBluzManager().setDAENoDigitalSound();
        awaitEvent("daeMode:0");
    }

    @Test
    public void customCommandsCarryFrequencyVoltageAndId() throws Exception {
        connectAndWaitForMusic();
        // Asks the box for its status; the answer carries frequency and voltage.
        session.refreshStatus();
        awaitEvent("voltage:124");
        assertEquals(875, session.getFmFrequency());
        assertEquals(124, session.getVoltage());

        session.setFrequency(1017);
        session.refreshStatus();
        // The new frequency only shows once another status request has been answered.
        await(() -> session.getFmFrequency() == 1017);

        final StringBuilder id = new StringBuilder();
        session.setOnCustomCommandListener((type, a1, a2, data) -> id.append(new String(data)));
        // The ID reaches the listener after it is set, with no further request from the test.
        await(() -> id.length() > 0);
        assertEquals("1A2B3C4D", id.toString());
        // a status answer does not reach the ID listener
        session.refreshStatus();
        // Cleared after the request so the wait matches the new answer, not the voltage logged
        // earlier.
        events.log.clear();
        awaitEvent("voltage:124");
        assertEquals("1A2B3C4D", id.toString());
    }
}
