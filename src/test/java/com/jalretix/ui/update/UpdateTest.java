/*
 * Covers the in-app update flow. At start-up the home screen shows UpdateNoticeDialog offering
 * version 1.1. Its button downloads the package, then starts an install intent for the file that
 * UpdateUtils.getApkFile names. A later check that finds this file relabels the button from update
 * to install, but an empty file at that path is offered for download again. The about screen's
 * check button runs the same sequence through UpdateCheckDialog, and recreating the activity
 * mid-download still leads to the install intent.
 */
package com.jalretix.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.mapsearch.MainRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private MainActivity a;

	/**
	 * Polls up to 250 times for a fragment tagged with the class name that is not old. This lets a
	 * caller wait for the dialog that a new check puts in place of the current one; passing null
	 * waits for the first one.
	 */
	private <T extends Fragment> T added(Class<T> type, Fragment old) throws Exception {
		Fragment f = null;
		for (int i = 0; i < 250 && (f == null || f == old); i++) {
			MainRun.idle(20);
			f = a.getSupportFragmentManager().findFragmentByTag(type.getName());
		}
		// Fails when polling ran out with no fragment or with only the old one still present.
		assertTrue(f != old);
		return type.cast(f);
	}

	private Button button(android.support.v4.app.DialogFragment d) {
		return (Button) d.getDialog().findViewById(R.id.button_cannel);
	}

	private Intent installIntent() throws Exception {
		// Takes started activities until one carries the package-archive MIME type, skipping other
		// launches and idling between tries. It returns null after 250 rounds.
		for (int i = 0; i < 250; i++) {
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
				return next;
			}
			MainRun.idle(20);
		}
		return null;
	}

	@Test
	public void homeScreenOffersTheUpdateThenDownloadsAndInstallsIt() throws Exception {
		a = new MainRun().start();
		UpdateNoticeDialog notice = added(UpdateNoticeDialog.class, null);
		assertEquals("新版本", ((TextView) notice.getDialog().findViewById(R.id.message)).getText().toString());
		assertEquals("立即更新", button(notice).getText().toString());
		button(notice).performClick();
		Intent install = installIntent();
		File apk = new File(UpdateUtils.getApkFile(a, "1.1"));
		assertEquals(apk.getPath(), install.getData().getPath());
		// The downloaded package holds the offered version, so the next notice installs it.
		new UpdateChecker(a).check();
		notice = added(UpdateNoticeDialog.class, notice);
		assertEquals("立即安装", button(notice).getText().toString());
	}

	@Test
	public void aRecreatedScreenDownloadsAgain() throws Exception {
		MainRun run = new MainRun();
		a = run.start();
		button(added(UpdateNoticeDialog.class, null)).performClick();
		// The activity is recreated mid-download, and the install intent must still be started
		// from the new instance.
		a = run.controller.recreate().get();
		assertNotNull(installIntent());
	}

	@Test
	public void aFileThatIsNoPackageIsDownloadedAgain() throws Exception {
		a = new MainRun().start();
		// Measured against the installed 1.0: 1.1 and 2 are newer, while 1.0, an empty string,
		// 0.9.9 and 1.0.0 are not, so a trailing zero part adds nothing.
		assertTrue(UpdateUtils.isNewerVersion(a, "1.1"));
		assertFalse(UpdateUtils.isNewerVersion(a, "1.0"));
		assertFalse(UpdateUtils.isNewerVersion(a, ""));
		// Dotted parts compare one by one against the installed 1.0.
		assertTrue(UpdateUtils.isNewerVersion(a, "2"));
		assertFalse(UpdateUtils.isNewerVersion(a, "0.9.9"));
		assertFalse(UpdateUtils.isNewerVersion(a, "1.0.0"));
		UpdateNoticeDialog notice = added(UpdateNoticeDialog.class, null);
		String path = UpdateUtils.getApkFile(a, "1.1");
		new File(path).getParentFile().mkdirs();
		// An empty file at the expected path is not a valid package, so the next check must offer
		// the download again rather than the install.
		new FileOutputStream(path).close();
		new UpdateChecker(a).check();
		notice = added(UpdateNoticeDialog.class, notice);
		assertEquals("立即更新", button(notice).getText().toString());
	}

	@Test
	public void aboutScreenChecksOnDemand() throws Exception {
		a = new MainRun().start();
		a.findViewById(R.id.main_body_icon6).performClick();
		a.findViewById(R.id.main_body_icon7).performClick();
		MainRun.idle(20);
		a.findViewById(R.id.about_checkNewVersion).performClick();
		UpdateCheckDialog check = added(UpdateCheckDialog.class, null);
		// updateReady is polled because the dialog fills in its message and button only once its
		// check has finished.
		for (int i = 0; i < 250 && !check.updateReady; i++) {
			MainRun.idle(20);
		}
		assertEquals("新版本", check.messageView.getText().toString());
		assertEquals("立即更新", button(check).getText().toString());
		button(check).performClick();
		assertNotNull(installIntent());
		a.findViewById(R.id.about_checkNewVersion).performClick();
		// The second check finds the downloaded file, so the new dialog offers to install.
		check = added(UpdateCheckDialog.class, check);
		for (int i = 0; i < 250 && !check.updateReady; i++) {
			MainRun.idle(20);
		}
		assertEquals("立即安装", button(check).getText().toString());
	}
}
