/*
 * Builds and drives the player screen for a hosting fragment: createView inflates the layout,
 * binds buttons to their click listeners and starts a periodic refresh. refreshProgress runs every
 * 500 ms through the handler and, depending on the session mode, reads position and duration from
 * the session's music manager (modes 1 and 2, as milliseconds) or from the controller's service
 * client (mode 0, as seconds). It then updates the time labels and seek bar, and in mode 0 also
 * the title, album, artist, art and play button. Message 1 loops from createView, message 0 loops
 * while setPlayingState reports playing, and releaseView stops both. Setters let the fragment push
 * volume, mute, title and play state.
 */
package com.jalretix.ui.musicbox;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.bluetooth.MusicSession;

public class MusicPlayerPanel {

    /**
     * The owning fragment; it supplies the player, service, mode and connection state, and also
     * handles clicks on the title-bar left button.
     */
    MusicBoxFragment host = null;
    public View rootView = null;

    private TextView songNameView = null;
    private TextView albumNameView = null;
    private TextView artistNameView = null;
    private ImageView playButtonView = null;
    private TextView startTimeView = null;
    private TextView endTimeView = null;

    private TextView titleView;

    private SeekBar progressBar;
    private ImageView albumArtView;

    private ImageView volumeIcon;
    private TextView volumeText;
    private SeekBar volumeBar;

    private ImageView pinAnimView = null;

    /**
     * When true, refreshProgress still updates the time labels but leaves the seek bar's max and
     * progress untouched.
     */
    boolean seeking = false;

    private View eqButtonView = null;
    private boolean needsRefresh = false;
    /**
     * Last playlist index read from the service client; each mode-0 refresh overwrites it.
     */
    private int currentTrackIndex = 0;

    /**
     * Created by EqButtonClickListener on first use and kept for reuse.
     */
    EqualizerDialogFragment equalizerFragment = null;

    public MusicPlayerPanel(MusicBoxFragment frag) {
        this.host = frag;
        // visible ends up true: field initializers, including the false one declared further down,
        // run before the constructor body.
        this.visible = true;
    }

    /**
     * Needs host.player to be set; its playing entry is shown first.
     */
    private void bindViews(View buildView) {
        this.eqButtonView = buildView.findViewById(R.id.fmlauncher_eqset);
        this.albumArtView = (ImageView) buildView.findViewById(R.id.fmlauncher_mp3_image);
        this.eqButtonView.setOnClickListener(new EqButtonClickListener(this));
        this.pinAnimView = (ImageView) buildView.findViewById(R.id.fmlauncher_pinpux);
        this.pinAnimView.setBackgroundResource(R.drawable.fmlauncher_music_pinpux);
        ViewBinder.setOnClickListener(buildView, R.id.comm_title_left, host);
        ViewBinder.setOnClickListener(buildView, R.id.fmlauncher_music_pre,
                new PreviousClickListener(this));
        ViewBinder
                .setOnClickListener(buildView, R.id.fmlauncher_music_play, new PlayClickListener(this));
        ViewBinder.setOnClickListener(buildView, R.id.fmlauncher_music_next,
                new NextClickListener(this));
        this.songNameView = (TextView) buildView
                .findViewById(R.id.launcher_music_song_name);
        this.albumNameView = (TextView) buildView
                .findViewById(R.id.launcher_music_song_album);

        this.artistNameView = (TextView) buildView
                .findViewById(R.id.launcher_music_song_user);

        this.playButtonView = (ImageView) buildView
                .findViewById(R.id.fmlauncher_music_play);
        this.startTimeView = (TextView) buildView
                .findViewById(R.id.fmlauncher_time_start);
        this.endTimeView = (TextView) buildView
                .findViewById(R.id.fmlauncher_time_end);
        this.progressBar = (SeekBar) buildView
                .findViewById(R.id.fmlauncher_progressbar);
        // The progress bar starts disabled, so it cannot be dragged until something enables it.
        this.progressBar.setEnabled(false);
        this.seeking = false;
        this.progressBar.setOnSeekBarChangeListener(new TrackingSeekListener(this));
        // By this point the song, album, artist and art views are bound, so showMusicEntry can
        // fill them; the volume views are still null here.
        showMusicEntry(this.host.player.getPlayingEntry());
        updateEqButton();
        this.volumeIcon = (ImageView) buildView.findViewById(R.id.fmlauncher_volum);
        this.volumeIcon.setOnClickListener(new MuteClickListener(this));
        this.volumeText = (TextView) buildView.findViewById(R.id.fmlauncher_volumText);
        this.volumeBar = (SeekBar) buildView.findViewById(R.id.fmlauncher_volumseekbar);
        // Volume starts with a maximum of 10; setVolumeLevel raises it when a larger level
        // arrives.
        this.volumeBar.setMax(10);
        this.volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

    }

    private void updateEqButton() {
        if (this.eqButtonView != null) {
            // The EQ button shows only while the host reports a Bluetooth connection; being
            // private and called only from bindViews, it is re-evaluated only when the view is
            // built.
            if (!this.host.isBtConnected()) {
                this.eqButtonView.setVisibility(View.GONE);
            } else {
                this.eqButtonView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updatePinAnimation(boolean playing) {
        if (this.pinAnimView != null) {
            // The background set in bindViews must be an AnimationDrawable or this cast throws.
            AnimationDrawable background = (AnimationDrawable) this.pinAnimView
                    .getBackground();
            if (background != null) {

                // Acts only on a change, starting when playing and not running and stopping when
                // not playing and running, so repeated calls every 500 ms leave a running
                // animation alone.
                if (playing && !background.isRunning()) {
                    background.stop();
                    background.start();
                } else if (!playing && background.isRunning()) {
                    background.stop();
                }

            }
        }
    }

    final void refreshProgress() {

        // A null or hidden host skips all work, so the looping handler touches no views while the
        // screen is away.
        if (host != null && host.isVisible()) {

            // The activity must be a MainActivity; its bluetoothManager is the shared controller
            // holding the session and service client.
            MusicBoxController controller = ((MainActivity) host.getActivity()).bluetoothManager;

            if (controller != null) {

                MusicSession player = controller.getPlayer();
                if (player != null) {

                    int mode = player.getMode();
                    switch (mode) {
                    // Manager values are formatted as milliseconds, so a position of 125000 shows
                    // as 02:05.
                    case 1:
                    case 2:
                        IMusicManager musicManager = player.getMusicManager();

                        if (musicManager != null) {
                            int currentPos = musicManager.getCurrentPosition();
                            int allPos = musicManager.getDuration();
                            if (this.startTimeView != null) {

                                this.startTimeView.setText(formatTime(
                                        currentPos, true));
                            }

                            if (this.startTimeView != null) {

                                this.endTimeView.setText(formatTime(allPos, true));
                            }
                            // While seeking, the bar is left alone so the refresh does not move
                            // it.
                            if (!seeking) {
                                if (this.progressBar != null) {
                                    progressBar.setMax(allPos);
                                    progressBar.setProgress(currentPos);
                                }
                            }

                        }
                        break;
                    // Service-client values are formatted as whole seconds, so 125 shows as 02:05.
                    // The switch has no default, so any other mode updates nothing.
                    case 0:

                        MusicServiceClient musicPlayer = controller.serviceClient;

                        int currentPosition = musicPlayer.getPosition();
                        int duration = musicPlayer.getDuration();

                        if (this.startTimeView != null) {
                            this.startTimeView.setText(formatTime(
                                    currentPosition, false));
                        }
                        if (this.endTimeView != null) {
                            this.endTimeView.setText(formatTime(duration, false));
                        }
                        if (!seeking) {
                            if (this.progressBar != null) {
                                progressBar.setMax(duration);
                                progressBar.setProgress(currentPosition);
                            }
                        }

                        // Play state here comes from host.service, not from the service client
                        // that supplied the position.
                        boolean isPlaying = this.host.service.isPlaying();
                        if (this.playButtonView != null) {
                            this.playButtonView
                                    .setImageResource(isPlaying ? R.drawable.fmlauncher_music_pause_btn
                                            : R.drawable.fmlauncher_music_play_btn);
                            updatePinAnimation(isPlaying);
                        }

                        currentTrackIndex = musicPlayer.getPlaylistIndex();

                        if (this.songNameView != null) {
                            String title = musicPlayer.getTitle();
                            this.songNameView.setText(stripExtension(title));
                        }
                        if (this.albumNameView != null) {
                            this.albumNameView
                                    .setText(musicPlayer.getAlbum());
                        }

                        if (this.artistNameView != null) {
                            this.artistNameView.setText(musicPlayer
                                    .getArtist());

                        }

                        if (this.albumArtView != null) {

                            String path = musicPlayer.getPath();
                            // When no art loads, the default song picture is centred; loaded art
                            // is stretched to fill the view.
                            if (!AlbumArtLoader.loadAlbumArt(this.host.getActivity(),
                                    path, albumArtView)) {
                                this.albumArtView
                                        .setImageResource(R.drawable.fmlauncher_music_songbg);
                                this.albumArtView
                                        .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                this.albumArtView
                                        .setScaleType(ImageView.ScaleType.FIT_XY);

                            }
                        }

                        break;
                    }

                }
            }

        }
    }

    /**
     * inMillis means value is in milliseconds. For example, 125000 ms gives 02:05. Minutes are not
     * capped at 59, so 3725 s gives 62:05.
     */
    public String formatTime(int value, boolean inMillis) {
        if (inMillis) {
            value /= 1000;
        }
        return String.format("%02d:%02d", value / 60, value % 60);
    }

    /**
     * Unlike the adapters' versions, null and one-character names return unchanged; "a.mp3" gives
     * "a" and ".mp3" stays as it is.
     */
    public String stripExtension(String name) {

        String result = name;
        if (name != null && name.length() > 1) {
            int index = name.lastIndexOf(".");
            if (index > 0) {
                result = name.substring(0, index);
            }
        }
        return result;
    }

    public void createView() {

        this.rootView = host.getActivity().getLayoutInflater()
                .inflate(R.layout.musicbox_play_layout, null);
        this.titleView = (TextView) this.rootView
                .findViewById(R.id.comm_title_voltage);
        bindViews(this.rootView);
        // Starts the message-1 loop, which refreshes every 500 ms until releaseView removes it.
        handler.sendEmptyMessageDelayed(1, 500);

    }

    public void setVolumeLevel(int level) {

        if (this.volumeBar != null) {
            // A level above the current max raises the max instead of clamping, so level 15
            // against the initial 10 makes the max 15.
            if (level > volumeBar.getMax()) {
                volumeBar.setMax(level);
            }
            this.volumeBar.setProgress(level);
        }
        if (this.volumeText != null) {
            this.volumeText.setText(level + "");
        }
    }

    Handler handler = new Handler(new ProgressHandlerCallback(this));

    /**
     * entry must be non-null; the album art is reset to the default picture on every call.
     */
    public void showMusicEntry(BluzManagerData.MusicEntry entry) {

        if (this.songNameView != null) {
            this.songNameView.setText(stripExtension(entry.name));
        }

        if (this.albumNameView != null) {
            this.albumNameView.setText(entry.album);
        }

        if (this.artistNameView != null) {
            this.artistNameView.setText(entry.artist);
        }
        if (this.albumArtView != null) {

            this.albumArtView
                    .setImageResource(R.drawable.fmlauncher_music_songbg);
            this.albumArtView
                    .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

    private boolean visible = false;

    public void setPlayingState(boolean isPlaying) {

        if (this.playButtonView != null) {
            this.playButtonView.setImageResource(isPlaying ? R.drawable.fmlauncher_music_pause_btn
                    : R.drawable.fmlauncher_music_play_btn);
        }
        updatePinAnimation(isPlaying);
        // Removing message 0 before re-sending keeps a single pending loop, so repeated play
        // events do not stack extra refreshes.
        if (isPlaying) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);

        } else {
            handler.removeMessages(0);
        }

    }

    /**
     * Both refresh loops and the animation stop; rootView is dropped, but the other view fields
     * still refer to the old widgets.
     */
    public void releaseView() {
        this.rootView = null;
        updatePinAnimation(false);
        visible = false;
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public void setTitle(String title) {

        if (host != null && titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setMuted(boolean muted) {
        if (this.volumeIcon != null) {
            this.volumeIcon
                    .setImageResource(muted ? R.drawable.findcar2_volummutebtn
                            : R.drawable.fmlauncher_volumbtn);
        }

        if (this.volumeText != null) {
            // Muting shows 0 and moves the bar to 0, while unmuting changes neither; the next
            // setVolumeLevel sets them again.
            if (muted) {

                this.volumeText.setText("0");
                this.volumeBar.setProgress(0);
            }
        }

    }

}
