package com.fennovio.nnjinfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * download deletes this file first, so a file left by an earlier test cannot pass the byte
	 * comparison.
	 */
	private final File apk = new File(Environment.getExternalStorageDirectory(), "nnjinfu.apk");
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIn.setUp();
	}

	private ShadowPackageManager packages() {
		return shadowOf(app.getPackageManager());
	}

	/** Starts the app with this installed version and returns the update dialog, or null. */
	private Dialog start(String installedVersion) {
		// The installed package record is edited in place, so the app reads this versionName from
		// its PackageManager.
		packages().getInternalMutablePackageInfo(app.getPackageName()).versionName = installedVersion;
		// Without the reset, updateDialog could find a dialog left from an earlier start in the
		// same test.
		ShadowDialog.reset();
		main = Robolectric.setupActivity(MainActivity.class);
		StandIn.idle();
		return updateDialog();
	}

	/**
	 * The update dialog uses the same layout ids as the quit dialog, so it is told apart by its
	 * title text; the first shown dialog with that title wins.
	 */
	private static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView title = d.findViewById(R.id.dialog_out_title);
			if (title != null && "版本更新".equals(title.getText().toString())) {
				return d;
			}
		}
		return null;
	}

	/** Confirms the update: the download's progress notification, then the file from the server. */
	private void download(Dialog d) throws Exception {
		apk.delete();
		d.findViewById(R.id.dialog_out_queding).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs only the first queued main-looper task, so the progress notification can be checked
		// before the rest of the queue runs and the notification is gone.
		shadowOf(Looper.getMainLooper()).runOneTask();
		Notification progress = shadowOf(nm).getNotification(0);
		assertEquals(R.drawable.icon_launcher, progress.getSmallIcon().getResId());
		// A positive maximum shows that a known download size reached the progress notification.
		assertTrue(progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0);
		StandIn.idle();
		// The saved file must match, byte for byte, what the server gives for data/nnjinfu.apk
		// when fetched directly.
		assertArrayEquals(StandIn.get("data/nnjinfu.apk"), Files.readAllBytes(apk.toPath()));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void sameVersionAsksNothingAndCancelDoesNothing() {
		// A second start in the same test, now with an older version, shows the dialog; its cancel
		// button must close it with no toast.
		assertNull(start("1.0"));
		Dialog d = start("0.9");
		d.findViewById(R.id.dialog_out_quxiao).performClick();
		StandIn.idle();
		assertTrue(!d.isShowing());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void theSettingsRowAsksTheServerAsTheStartDoes() throws Exception {
		assertNull(start("1.0"));
		// The settings row repeats the check by hand: the current version gives a toast, an older
		// one the same dialog and no toast.
		AccountTest.click(main, R.id.main_Set);
		AccountTest.click(main, R.id.setfragment_4);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(updateDialog());
		ShadowToast.reset();
		// Changed after start; the second click must read the new version.
		packages().getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		AccountTest.click(main, R.id.setfragment_4);
		assertNull(ShadowToast.getLatestToast());
		download(updateDialog());
	}

	@Test
	public void aDownloadThatIsNotThisAppIsNotInstalled() throws Exception {
		Dialog d = start("0.9");
		download(d);
		// No archive info is registered for the file here, unlike the next test, so the download
		// is refused with a toast and no activity starts.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aMatchingPackageStartsTheInstaller() throws Exception {
		// The installed package and the archive info registered for the apk path share this
		// Signature array and the package name.
		Signature[] signed = {new Signature("30820123")};
		packages().getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = signed;
		packages().setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		download(start("0.9"));
		// The installer is an ACTION_VIEW intent typed as a package archive and pointing at the
		// downloaded file's path.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}
}
