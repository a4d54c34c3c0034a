/*
 * Installs CrashHandler with a log folder under the cache directory, then runs its default
 * uncaught-exception handler inside a SecurityManager whose exit check throws. The exception
 * message carries the exit status, so the test can see that the handler ends the process with
 * status 1. The handler must leave exactly one log file, holding the exception and
 * versionName=1.0.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** An uncaught exception, once CrashHandler is installed, leaves a crash log before the process ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

	@Test
	public void anUncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
		// External storage is marked as mounted before init.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log");
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), dir.getPath() + "/");
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything, so only exit is blocked. The previous manager is
		// restored in finally, even if an assertion fails.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			fail("the process should end");
		} catch (SecurityException expected) {
			assertEquals("exit 1", expected.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		File[] logs = dir.listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log.contains("IllegalStateException: boom"));
		assertTrue(log.contains("versionName=1.0"));
	}
}
