package com.zalvitra.us.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvitra.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.WmataStub;

/**
 * What the tests share: the stand-in WMATA server, the services the app starts, and waiting for
 * the app's background work.
 */
final class MetroTestSupport {

	private MetroTestSupport() {
	}

	/** Starts the stand-in on a free port and points the app's client at it. */
	static HttpServer startStub(String incidentsFile) throws IOException {
		HttpServer server = WmataStub.start(0, incidentsFile);
		pointClientAt(server);
		return server;
	}

	/** Starts a server that answers every call with this body, and points the app's client at it. */
	static HttpServer startServerAnswering(final String body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		pointClientAt(server);
		return server;
	}

	/** Points the app's client at a port where nothing listens. */
	static void stopStub(HttpServer server) {
		server.stop(0);
		pointClientAt(server);
	}

	/** The app's client asks the server that listened, or listens, on this server's port. */
	private static void pointClientAt(HttpServer server) {
		System.setProperty("wmata.api.root", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Runs the service that the app asked for with this intent, to its end. */
	@SuppressWarnings("unchecked")
	static void runService(Intent intent) throws Exception {
		Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		final ServiceController<? extends Service> controller = Robolectric.buildService(service, intent).create();
		controller.startCommand(0, 1);
		await(() -> shadowOf(controller.get()).isStoppedBySelf());
	}

	/** Runs every service the app has asked for, and those they ask for in turn. */
	static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			runService(intent);
		}
	}

	/** Types the station name and presses the keyboard's search key. */
	static void typeStation(Activity activity, String stationName) {
		TextView stationBox = (TextView) activity.findViewById(R.id.autoCompleteTextViewStationName);
		stationBox.setText(stationName);
		stationBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Types the station name, presses the keyboard's search key and waits for the answer. */
	static void searchStation(final Activity activity, String stationName) throws InterruptedException {
		typeStation(activity, stationName);
		await(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
	}

	/** The message that a screen's empty view shows. */
	static String message(Activity activity, int emptyView) {
		TextView view = (TextView) activity.findViewById(emptyView);
		assertEquals(View.VISIBLE, view.getVisibility());
		return view.getText().toString();
	}

	/** Waits until the app's background tasks have run; what they hand to the main thread waits too. */
	static void awaitBackgroundTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue("timed out", done.await(15, TimeUnit.SECONDS));
	}

	/** Lets the main looper and the background threads work until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", false);
	}
}
