package com.fennovio.nnjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.example.utils.ShareUtils;
import com.tordeza.p2p.PluginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: the stand-in server (once per run), inline AsyncTasks, and waiting on the looper. */
public final class StandIn {
	static final String DEVICE = "robo-device-1";
	static final File OUTBOX = new File("target/outbox.txt");
	private static Process server;

	private StandIn() {
	}

	/** Starts stubs/server.py once per run and makes every AsyncTask run inline. */
	static synchronized void setUp() throws Exception {
		// Each Robolectric sandbox loads this class anew; a system property marks the one server.
		if (server == null && System.getProperty("standin.server") == null) {
			System.setProperty("standin.server", "started");
			OUTBOX.delete();
			server = new ProcessBuilder("python3", "stubs/server.py", "--outbox", OUTBOX.getPath())
					.redirectErrorStream(true).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String line = out.readLine();
			if (!"READY".equals(line)) {
				throw new IllegalStateException("stand-in server did not start: " + line);
			}
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				server.destroy();
				try {
					server.waitFor();
				} catch (InterruptedException e) {
					server.destroyForcibly();
				}
			}));
		}
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, DEVICE);
	}

	/** The next screen the app started, which must be of the expected class. */
	static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Plays the host for the payment plugin: opens its screen from the intent the caller started,
	 * stops the caller, delivers the intent that brings it back and restarts it. Returns that intent.
	 */
	static Intent throughPlugin(ActivityController<? extends Activity> c) {
		Intent call = next(c.get(), PluginActivity.class);
		PluginActivity plugin = Robolectric.buildActivity(PluginActivity.class, call).setup().get();
		assertTrue(plugin.isFinishing());
		Intent back = next(plugin, c.get().getClass());
		c.pause().stop().newIntent(back);
		c.restart().resume();
		idle();
		return back;
	}

	/** Holds every AsyncTask started from now on, so a screen can be left before the server answers. */
	static List<Runnable> hold() {
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held tasks inline and hands their answers to the app. */
	static void answer(List<Runnable> held) {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		held.forEach(Runnable::run);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			idle();
			Thread.sleep(25);
		}
		idle();
	}

	/** Logs in at the server and stores the user as LoginActivity does. */
	static void loginAs(String name, String password) throws Exception {
		JSONObject o = new JSONObject(post("Mobile/login", "username=" + name + "&password=" + password
				+ "&deviceId=" + DEVICE));
		ShareUtils share = new ShareUtils(RuntimeEnvironment.getApplication());
		share.addShared("user_id", o.getString("user_id"));
		share.addShared("user_name", name);
		share.addShared("deviceId", DEVICE);
	}

	static String post(String path, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://www.portal.example/" + path).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static byte[] get(String path) throws Exception {
		return new URL("http://www.portal.example/" + path).openStream().readAllBytes();
	}

	/** The last SMS code the server wrote to its outbox for this phone. */
	static String lastCode(String phone) throws Exception {
		List<String> lines = Files.readAllLines(OUTBOX.toPath());
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith(phone + " ")) {
				return lines.get(i).substring(phone.length() + 1);
			}
		}
		return null;
	}
}
