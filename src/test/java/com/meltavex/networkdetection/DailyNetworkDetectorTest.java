/*
 * Runs the daily network detector end to end against a loopback HttpServer that serves its three
 * endpoints, after its static URL fields are pointed there by reflection. The IP endpoint sets a
 * new session cookie each round, and both the IP and DNS endpoints number their replies by round.
 * The test can then check that each round's DNS request carries that round's cookie and that the
 * uploaded log holds both rounds' answers. The log endpoint records each body, answers with a
 * settable status and releases the latch the first test waits on. The second test checks that a
 * log which failed to upload is sent again together with the next one.
 */
package com.meltavex.networkdetection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.meltavex.networkdetection.core.NetworkDetector;
import com.meltavex.networkdetection.model.DetectionCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyNetworkDetectorTest {

	private HttpServer server;
	private String host;
	/**
	 * Status the log endpoint answers with; a test sets it to 500 to make an upload fail.
	 */
	private int logStatus = 200;
	/**
	 * Cookie header of every IP and DNS request in arrival order, with null where the request sent
	 * none.
	 */
	private final List<String> cookies = new ArrayList<String>();
	private final List<String> uploaded = new ArrayList<String>();
	/**
	 * Counted down on the first log upload, which is what the end-to-end test waits for.
	 */
	private final CountDownLatch done = new CountDownLatch(1);

	@After
	public void stopServer() {
		// A zero delay stops the server at once without waiting for open exchanges, which frees
		// its port.
		server.stop(0);
	}

	private static void set(String field, String value) throws Exception {
		Field f = NetworkDetector.class.getDeclaredField(field);
		f.setAccessible(true);
		// Passing null as the target works only because the field is static; for an instance
		// field, set throws.
		f.set(null, value);
	}

	/** The device is on wifi: the detector uploads its log only there. */
	private static Context onWifi() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return context;
	}

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ip_json.php", ex -> {
			int round = cookies.size() / 2 + 1;
			cookies.add(ex.getRequestHeaders().getFirst("Cookie"));
			ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=tok" + round + "; path=/");
			byte[] reply = ("10.0.0." + round).getBytes();
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.createContext("/client_check_dns_json.php", ex -> {
			cookies.add(ex.getRequestHeaders().getFirst("Cookie"));
			// This request has already been added here, so size/2 is 1 after the first round's
			// pair and 2 after the second's, matching the IP endpoint's round number.
			byte[] reply = ("{\"ip\":\"10.0.0." + cookies.size() / 2 + "\",\"dns\":\"10.9.9." + cookies.size() / 2
					+ "\",\"diff_isp\":0}").getBytes();
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.createContext("/probe_log.php", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			uploaded.add(body.toString("UTF-8"));
			// A length of -1 sends the status with no response body.
			ex.sendResponseHeaders(logStatus, -1);
			ex.close();
			// The latch is released only after the body is recorded, so the waiting test always
			// finds it in the list.
			done.countDown();
		});
		server.start();
		// Holds only host and port; the test builds the endpoint URLs from it and also passes it
		// as helpHost.
		host = "localhost:" + server.getAddress().getPort();
	}

	@Test
	public void detectsOverTwoRoundsAndUploadsTheLog() throws Exception {
		set("ipJsonUrl", "http://" + host + "/ip_json.php");
		set("dnsCheckUrl", "http://" + host + "/client_check_dns_json.php");
		set("logUploadUrl", "http://" + host + "/probe_log.php");
		set("helpHost", host);

		Context context = onWifi();
		DhcpInfo dhcp = new DhcpInfo();
		// Only dns1 is set and dns2 stays zero; the detector reports both comma-joined in
		// localDns, as asserted below.
		dhcp.dns1 = 0x0101a8c0;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		DetectionCallback info = new DetectionCallback();
		info.userId = "42";
		info.appId = "app";

		new DailyNetworkDetector().detect(context, info);
		// The detector works off the test thread, so the test blocks on the latch for at most 20
		// seconds and fails if no log arrives.
		assertTrue(done.await(20, TimeUnit.SECONDS));

		List<String> expected = new ArrayList<String>();
		// In each round the IP request carries no cookie, and the DNS request carries the cookie
		// the IP reply has just set.
		expected.add(null);
		expected.add("PHPSESSID=tok1");
		expected.add(null);
		expected.add("PHPSESSID=tok2");
		assertEquals(expected, cookies);
		JSONArray logs = new JSONArray(uploaded.get(0));
		assertEquals(1, logs.length());
		JSONObject log = logs.getJSONObject(0);
		assertEquals("42", log.getString("userId"));
		assertEquals("app", log.getString("appId"));
		assertEquals("wifi", log.getString("networkType"));
		assertEquals("192.168.1.1,0.0.0.0", log.getString("localDns"));
		assertEquals("10.0.0.1", log.getString("eip1"));
		assertEquals("10.9.9.1", log.getString("dns1"));
		assertEquals("10.0.0.2", log.getString("eip2"));
		assertEquals("10.9.9.2", log.getString("dns2"));
		// A finished detection stores a positive timestamp under networkDetectTime.
		assertTrue(context.getSharedPreferences("lastNetworkDetectTime", Context.MODE_PRIVATE)
				.getLong("networkDetectTime", 0) > 0);
	}

	@Test
	public void aLogThatFailsToUploadGoesWithTheNextOne() throws Exception {
		set("logUploadUrl", "http://" + host + "/probe_log.php");
		Context context = onWifi();
		// The first upload gets a 500 and its log is kept. The second upload sends the kept log
		// and the new one as one JSON array. The third sends only its own, which shows the kept
		// log was dropped after a successful upload.
		logStatus = 500;
		NetworkDetector.uploadLog(context, "{\"n\":1}");
		logStatus = 200;
		NetworkDetector.uploadLog(context, "{\"n\":2}");
		NetworkDetector.uploadLog(context, "{\"n\":3}");
		// All three requests reached the server, the failed one included.
		assertEquals(3, uploaded.size());
		assertEquals("[{\"n\":1},{\"n\":2}]", uploaded.get(1));
		assertEquals("[{\"n\":3}]", uploaded.get(2));
	}
}
