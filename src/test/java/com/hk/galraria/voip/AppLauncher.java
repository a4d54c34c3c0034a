package com.hk.galraria.voip;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: the backend stand-in, ServerConfig pointed at it,
 * myApplication and MainActivity, then a PNG of the first screen in target/screen.png.
 * Run it with: mvn -B test -Dtest=AppLauncher (a plain mvn test does not run it).
 * -Dlaunch.gps=false or -Dlaunch.bt=false start it with location or Bluetooth off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, !"false".equals(System.getProperty("launch.gps")));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(!"false".equals(System.getProperty("launch.bt")));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Started " + activity.getClass().getName() + "; screen written to target/screen.png");
	}
}
