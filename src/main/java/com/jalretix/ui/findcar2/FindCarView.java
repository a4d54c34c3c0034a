/*
 * Custom layout for finding a parked car. It inflates its own layout, keeps two lazily inflated
 * panels in holders, and passes location, orientation and lifecycle events to an optional
 * FindCarMap and to a RadarSoundPlayer. onOrientationChanged drives the display: on the direction
 * panel it compares the current GPS fix with the saved park fix to update distance, accuracy, the
 * arrow angle, the radar sound, and the park texts and icon. On that panel it calls the listener
 * without a null check, so setListener must have run first.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

/**
 * Switches between the Bluetooth-connect panel and the direction panel; either show method leaves
 * at most one of btConnectShown and directShown true.
 */
public class FindCarView extends LinearLayout {
	private Context context = null;
	View rootView = null;
	FindCarHost listener = null;
	FindCarMap mapHelper = null;
	BtConnectHolder btConnectHolder = null;
	DirectHolder directHolder = null;
	RadarSoundPlayer radar = null;
	/**
	 * Both flags stay false until the first show call; until then onOrientationChanged only passes
	 * -1 to the radar.
	 */
	boolean btConnectShown = false;
	boolean directShown = false;

	/**
	 * A ViewStub can inflate only once, so the holder's view guards against a second inflate.
	 */
	private void initBtConnectView(View rootView) {
		if (btConnectHolder.view == null) {
			ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.findcar2_findcar_btconnect);
			btConnectHolder.view = viewStub.inflate();
		}
	}

	/**
	 * Finds the child views inside the inflated panel, not the root, and wires the clock and
	 * turn-camera buttons once per panel.
	 */
	private void initDirectView(View rootView) {
		if (directHolder.view == null) {
			ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.findcar2_findcar_direct);
			directHolder.view = viewStub.inflate();

			directHolder.delayTimeText = (TextView) directHolder.view.findViewById(R.id.findcar2_findcar_parkdelaytime);
			directHolder.parkTimeText = (TextView) directHolder.view.findViewById(R.id.findcar2_findcar_parktime);
			directHolder.parkIcon = directHolder.view.findViewById(R.id.findcar2_findcar_parkicon);
			directHolder.plate = (ViewCtrlPlate) directHolder.view.findViewById(R.id.findcar2_Plate);
			directHolder.clockText = (TextView) directHolder.view.findViewById(R.id.findcar2_clockbtn);
			directHolder.clockText.setOnClickListener(new DirectClockClickListener(this));

			View turnView = directHolder.view.findViewById(R.id.findcar2_turncamer);
			turnView.setOnClickListener(new TurnCameraClickListener(this));
		}
	}

	public FindCarView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Reads the stored park time, or an empty string if none is stored, and has TimeUtil turn it
	 * into the parking-duration text.
	 */
	private String getParkDelayTime() {
		String parkTime = (String) PreferenceUtil.getPreference(context, PreferenceUtil.parkTimeKey, "");
		return TimeUtil.parkingDurationText(parkTime);
	}

	private String getParkTime() {
		return (String) PreferenceUtil.getPreference(context, PreferenceUtil.parkTimeKey, "");
	}

	/**
	 * The radar and holders are created before inflation, and the panels stay uninflated until a
	 * show method runs. Because attachToRoot is true, inflate returns this view, so rootView is
	 * this layout and setId gives this view its id.
	 */
	public void initViews() {
		radar = new RadarSoundPlayer(context);
		btConnectHolder = new BtConnectHolder(this);
		directHolder = new DirectHolder(this);
		rootView = LayoutInflater.from(context).inflate(R.layout.findcar2_findcar_layout, this, true);
		rootView.setId(R.id.findcar2_findcar_main);
	}

	/**
	 * direction is the device heading in degrees. Each call updates the map heading, then runs one
	 * branch chosen by which panel is shown.
	 */
	public void onOrientationChanged(float direction) {
		if (mapHelper != null) {
			mapHelper.setDirection(direction);
		}

		// Bluetooth-connect panel: the radar gets -1 and both park texts are blanked.
		if (btConnectShown) {
			if (radar != null) {
				radar.startRadar(-1);
			}

			if (directHolder != null) {
				if (directHolder.delayTimeText != null) {
					directHolder.delayTimeText.setText("");
				}
				if (directHolder.parkTimeText != null) {
					directHolder.parkTimeText.setText("");
				}
				if (directHolder.parkIcon != null) {
					if (directHolder.parkIcon.getVisibility() != View.VISIBLE) {
						directHolder.parkIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (directShown) {
			if (directHolder != null && directHolder.plate != null) {
				LocationHelper helper = listener.getLocationHelper();

				GpsFix fix = helper.buildFix();
				GpsFix saved = helper.loadSavedFix();

				boolean gpsInvalid = !helper.isValidFix(fix);
				boolean savedInvalid = !helper.isValidFix(saved);

				if (gpsInvalid == false && savedInvalid == false) {
					// reverseBearing swaps each pair, so bearing receives longitude first; the
					// result is in degrees clockwise from north, between 0 and 360.
					float bearing = BearingUtil.reverseBearing(fix.lat, fix.lng, saved.lat, saved.lng);
					LatLng startPt = new LatLng(fix.lat, fix.lng);
					LatLng endPt = new LatLng(saved.lat, saved.lng);
					// Rounds to the nearest whole value by adding 0.5 before truncating: 12.6
					// becomes 13.
					int distance = (int) (DistanceUtil.getDistance(startPt, endPt) + 0.5);
					int accuracy = (int) (fix.accuracy + 0.5f);

					Boolean shouldAlarm = (Boolean) PreferenceUtil.getPreference(this.context, PreferenceUtil.soundKey, true);
					// The radar follows distance only when sound is on and no car is connected;
					// otherwise it gets -1.
					if (shouldAlarm && (!listener.isCarConnected())) {
						if (radar != null) {
							radar.startRadar(distance);
						}
					} else {
						if (radar != null) {
							radar.startRadar(-1);
						}
					}

					if (directHolder.plate != null) {
						directHolder.plate.setReading(distance, accuracy);

						// Gives the arrow angle relative to the heading, kept within 0 to 360: a
						// bearing of 30 and a heading of 350 give (360 + 30 - 350) % 360 = 40.
						float displayAngle = (360 + bearing - direction) % 360;
						directHolder.plate.setAngle(displayAngle);
					}

					if (mapHelper != null) {
						mapHelper.setMapRotation(bearing);
					}
				} else {
					// A reading of -1 means no valid current fix and -2 means no valid saved fix;
					// if both are invalid, the current-fix case wins.
					if (gpsInvalid) {
						if (radar != null) {
							radar.startRadar(-1);
						}
						if (directHolder.plate != null) {
							directHolder.plate.setReading(-1, 0);
						}
					} else if (savedInvalid) {
						if (radar != null) {
							radar.startRadar(-1);
						}
						if (directHolder.plate != null) {
							directHolder.plate.setReading(-2, 0);
						}
					}
				}

				// The park texts and icon refresh on every call, whichever fix branch ran; the
				// icon is hidden while no park time is stored.
				if (directHolder.delayTimeText != null) {
					String delay = getParkDelayTime();
					directHolder.delayTimeText.setText(delay);
				}

				if (directHolder.parkTimeText != null) {
					String parkTime = getParkTime();
					directHolder.parkTimeText.setText(parkTime);
				}

				if (directHolder.parkIcon != null) {
					String strIcon = getParkTime();
					if (TextUtils.isEmpty(strIcon)) {
						directHolder.parkIcon.setVisibility(View.INVISIBLE);
					} else {
						directHolder.parkIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			if (radar != null) {
				radar.startRadar(-1);
			}
		}
	}

	/**
	 * Hands the saved state to the map; this does nothing until createMapHelper has run.
	 */
	public void passBundle(Bundle b) {
		if (mapHelper != null) {
			mapHelper.initMap(rootView, b);
		}
	}

	public void onLocation(BDLocation location) {
		if (mapHelper != null) {
			mapHelper.onLocationChanged(location);
		}
	}

	/**
	 * Every call refreshes the car and clears directShown, but the panel swap runs only when this
	 * panel was not already shown.
	 */
	public void showBtConnectView() {
		if (null != mapHelper) {
			mapHelper.refreshCar();
		}
		directShown = false;
		if (!btConnectShown) {
			btConnectShown = true;

			if (btConnectHolder.view == null) {
				initBtConnectView(rootView);
			}

			if (directHolder.view != null) {
				directHolder.view.setVisibility(View.GONE);
			}
			btConnectHolder.view.setVisibility(View.VISIBLE);

			// mapHelper must exist by now, so createMapHelper has to run before the first panel
			// switch.
			setParkGpsVisible(true);
		}
	}

	protected void saveBundle(Bundle b) {
		if (mapHelper != null) {
			mapHelper.saveState(b);
		}
	}

	/**
	 * Mirrors showBtConnectView, but leaves the map's auto-follow setting unchanged.
	 */
	public void showDirectView() {
		if (null != mapHelper) {
			mapHelper.refreshCar();
		}
		btConnectShown = false;
		if (!directShown) {
			directShown = true;

			if (directHolder.view == null) {
				initDirectView(rootView);
			}

			if (btConnectHolder.view != null) {
				btConnectHolder.view.setVisibility(View.GONE);
			}
			directHolder.view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes listener at creation only, so call setListener first.
	 */
	public void createMapHelper() {
		if (mapHelper == null) {
			mapHelper = new FindCarMap(context);
			mapHelper.setListener(listener);
		}
	}

	protected void onPauseView() {
		if (radar != null) {
			radar.pause();
		}
		if (mapHelper != null) {
			mapHelper.hideMap();
		}
	}

	protected void onResumeView() {
		if (radar != null) {
			radar.resume();
		}
		if (mapHelper != null) {
			mapHelper.showMap();
		}
	}

	/**
	 * Destroys the map helper but keeps the reference, so a later createMapHelper call does not
	 * replace it.
	 */
	protected void onStopView() {
		if (radar != null) {
			radar.stop();
		}
		if (mapHelper != null) {
			mapHelper.destroy();
		}
	}

	/**
	 * Returns null until showDirectView has inflated the direction panel.
	 */
	public TextView getClockTextView() {
		if (directHolder != null && directHolder.clockText != null) {
			return directHolder.clockText;
		}

		return null;
	}

	public void silenceRadar() {
		if (radar != null) {
			radar.resetDistance();
		}
	}

	/**
	 * The map follows window attachment: it resumes on attach and pauses on detach, when a map
	 * helper exists.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mapHelper != null) {
			mapHelper.resume();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mapHelper != null) {
			mapHelper.pause();
		}
	}

	public void setListener(FindCarHost listener) {
		this.listener = listener;
	}

	/**
	 * Passes visible straight to the map's auto-follow and calls mapHelper without a null check.
	 */
	public void setParkGpsVisible(boolean visible) {
		// 显示其位置
		mapHelper.setAutoFollow(visible);
	}
}
