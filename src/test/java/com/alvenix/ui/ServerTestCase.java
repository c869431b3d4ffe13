package com.alvenix.ui;

import android.app.Application;
import android.os.Looper;

import com.alvenix.constant.URLS;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server on a free port for each test and points URLS at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected ReplacementServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new ReplacementServer(0);
		URLS.HOST = "http://127.0.0.1:" + server.port();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		fail("timed out");
	}

	/** A token from the server for this device, fetched as the app fetches it. */
	protected String token() throws Exception {
		SPUtils.put(app, "device_token", "test-device");
		CommonTool.getToken(app);
		waitFor(() -> !"".equals(SPUtils.get(app, "Token", "")));
		return (String) SPUtils.get(app, "Token", "");
	}
}
