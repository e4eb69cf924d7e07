/*
 * Runs HttpManager requests against a loopback HttpServer. Its /echo handler answers with the
 * method, query, Content-Type and body it received, so each test can read back exactly what the
 * client sent. Requests are enqueued, and the test thread waits on a latch counted down in
 * onFinish. The tests cover a GET, a form POST, a file download with progress, and a 404 that must
 * arrive as a failure carrying the body.
 */
package com.meltavex.http;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.ByteArrayEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress below.
		// Backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/echo", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			// Copies the request body one byte at a time until read returns -1 at end of stream.
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			// A missing query or Content-Type prints as null, and an empty body leaves a trailing
			// space. That is why a plain GET echoes "GET a=1 null ".
			byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + type + " " + body).getBytes("UTF-8");
			// Any path ending in missing gets 404 with the same echo body, which the failure test
			// reads back.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("missing") ? 404 : 200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Sends the request through the executor and returns what the handler got. */
	private Object[] run(HttpRequest request, Recorder handler) throws Exception {
		request.setResponseHandler(handler).enqueue(false);
		// The latch is the only wait: a handler that never reaches onFinish fails this assertion
		// after ten seconds instead of hanging the test.
		assertTrue(handler.done.await(10, TimeUnit.SECONDS));
		return handler.result;
	}

	static class Recorder extends ByteArrayResponseHandler {
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Written by onSuccess or onFailure on the calling thread and read after await. The
		 * latch's countDown-before-await ordering makes the write visible to the test thread.
		 */
		Object[] result;

		@Override
		public void onSuccess(Object body) {
			result = new Object[] { "ok", new String((byte[]) body) };
		}

		@Override
		public void onFailure(Throwable error, Object body) {
			// body is null-checked because a failure may arrive without a response body.
			result = new Object[] { error, body == null ? null : new String((byte[]) body) };
		}

		@Override
		public void onFinish() {
			done.countDown();
		}
	}

	@Test
	public void getPostAndDownload() throws Exception {
		Object[] get = run(HttpManager.getByUrl(base + "/echo?a=1", null), new Recorder());
		assertArrayEquals(new Object[] { "ok", "GET a=1 null " }, get);

		HttpRequest post = HttpManager.post2(null, base + "/echo", null, Priority.Normal, null, null,
				"application/x-www-form-urlencoded", null).setEntity(new ByteArrayEntity("k=v&x=%E4".getBytes()));
		Object[] posted = run(post, new Recorder());
		assertArrayEquals(new Object[] { "ok", "POST null application/x-www-form-urlencoded k=v&x=%E4" }, posted);

		final File target = new File(tmp.getRoot(), "d.txt");
		final List<Object> got = new ArrayList<Object>();
		final CountDownLatch done = new CountDownLatch(1);
		HttpManager.downloadByUrl(base + "/echo?d=1", target.getPath(), new FileResponseHandler<File>() {
			@Override
			public void onDownloadProgress(int percent, int bytes) {
				got.add(percent);
			}

			@Override
			public void onSuccess(File file) {
				got.add(file);
			}

			@Override
			public void onFinish() {
				done.countDown();
			}
		}).enqueue(false);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The expected list allows a single progress report of 100 followed by onSuccess with the
		// target file. Any extra progress call fails the equality.
		assertEquals(Arrays.asList(100, target), got);
		assertEquals("GET d=1 null ", new String(Files.readAllBytes(target.toPath())));
	}

	@Test
	public void errorStatusIsAFailureWithTheBody() throws Exception {
		Object[] result = run(HttpManager.getByUrl(base + "/echo/missing", null), new Recorder());
		// The 404 must arrive as an HttpResponseException that keeps the status code, while the
		// response body still reaches onFailure.
		assertEquals(404, ((HttpResponseException) result[0]).getStatusCode());
		assertEquals("GET null null ", result[1]);
	}
}
