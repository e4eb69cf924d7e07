/*
 * Exercises FileDownloader.downloadFileAuto against a loopback server that offers a 5000-byte file
 * three ways. /file honours a Range of the form bytes=N- and records every Range header it sees,
 * /whole always sends the full file, and /gone answers 410 with no body. Recorder logs the
 * callbacks in order and can turn a checker false after a set number of progress reports, which
 * drives the cancel case. The assertions follow each call with no wait, so the test relies on
 * downloadFileAuto returning only after onFinish.
 */
package com.meltavex.http2;

import static org.junit.Assert.*;

import com.meltavex.http.FileResponseHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpResponseException;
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
public class FileDownloaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final byte[] content = new byte[5000];
	private final List<String> ranges = new ArrayList<String>();
	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < content.length; i++) {
			// i*7 cast to byte repeats only every 256 positions, so a shifted or missing chunk
			// fails the byte comparison. For example, byte 37 is 259, which wraps to 3.
			content[i] = (byte) (i * 7);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/file", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// Given bytes=2000-, from becomes 2000 and the reply is a 206 with the remaining 3000
			// bytes. With no Range, from is 0 and the reply is a plain 200 with all 5000.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
			ex.sendResponseHeaders(from == 0 ? 200 : 206, content.length - from);
			ex.getResponseBody().write(content, from, content.length - from);
			ex.close();
		});
		server.createContext("/whole", ex -> {
			ex.sendResponseHeaders(200, content.length);
			ex.getResponseBody().write(content);
			ex.close();
		});
		server.createContext("/gone", ex -> {
			// A length of -1 sends the headers with no body at all.
			ex.sendResponseHeaders(410, -1);
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Records the callbacks; stops the download (through the checker) after stopAfter progress calls. */
	static class Recorder extends FileResponseHandler<File> {
		final List<String> events = new ArrayList<String>();
		List<Integer> percents = new ArrayList<Integer>();
		int stopAfter = Integer.MAX_VALUE;
		boolean keepRunning = true;
		File file;

		@Override
		public void onDownloadProgress(int percent, int bytes) {
			percents.add(percent);
			// keepRunning turns false once percents holds stopAfter entries, so with stopAfter 2
			// it happens on the second progress call.
			keepRunning = percents.size() < stopAfter;
		}

		@Override
		public void onSuccess(File file) {
			events.add("success");
			this.file = file;
		}

		@Override
		public void onFailure(Throwable error, File file) {
			events.add("failure " + (error == null ? null : error.getClass().getSimpleName()));
		}

		@Override
		public void onCancel() {
			// Calls super.onCancel so the base handler's own cancel handling still runs before the
			// event is logged.
			super.onCancel();
			events.add("cancel");
		}

		@Override
		public void onFinish() {
			events.add("finish");
		}
	}

	@Test
	public void downloadsWithProgressResumesAndCancels() throws Exception {
		File target = new File(tmp.getRoot(), "a.bin");
		Recorder whole = new Recorder();
		FileDownloader.downloadFileAuto(url + "/file", target.getPath(), whole, null, true);
		assertEquals(Arrays.asList("success", "finish"), whole.events);
		assertArrayEquals(content, Files.readAllBytes(whole.file.toPath()));
		assertEquals(100, (int) whole.percents.get(whole.percents.size() - 1));
		// The first request carries no Range because the target file did not exist yet.
		assertEquals(null, ranges.get(0));

		// resume: the first 2000 bytes are on disk already
		File part = new File(tmp.getRoot(), "b.bin");
		FileOutputStream out = new FileOutputStream(part);
		out.write(content, 0, 2000);
		out.close();
		Recorder resumed = new Recorder();
		FileDownloader.downloadFileAuto(url + "/file", part.getPath(), resumed, () -> resumed.keepRunning, true);
		assertEquals("bytes=2000-", ranges.get(1));
		assertEquals(Arrays.asList("success", "finish"), resumed.events);
		assertArrayEquals(content, Files.readAllBytes(part.toPath()));
		// Progress counts the bytes already on disk, so the first report exceeds 40: 2000 of 5000
		// bytes is already 40 percent before any new chunk arrives.
		assertTrue(resumed.percents.get(0) > 40);

		// cancel: the checker turns to false after two chunks
		File cancelled = new File(tmp.getRoot(), "c.bin");
		Recorder stopped = new Recorder();
		stopped.stopAfter = 2;
		FileDownloader.downloadFileAuto(url + "/file", cancelled.getPath(), stopped, () -> stopped.keepRunning, true);
		assertEquals(Arrays.asList("cancel", "finish"), stopped.events);
		// A cancelled download must keep what arrived before the checker stopped it, so the file
		// is neither deleted nor complete.
		assertTrue(cancelled.length() > 0 && cancelled.length() < content.length);
	}

	@Test
	public void aServerThatIgnoresTheRangeSendsTheWholeFileAnew() throws Exception {
		File part = new File(tmp.getRoot(), "d.bin");
		FileOutputStream out = new FileOutputStream(part);
		out.write(content, 0, 2000);
		out.close();
		Recorder recorder = new Recorder();
		// The 2000 bytes already on disk must be replaced, not extended, when the server answers
		// with the whole file. The result must equal the 5000 source bytes.
		FileDownloader.downloadFileAuto(url + "/whole", part.getPath(), recorder, null, true);
		assertEquals(Arrays.asList("success", "finish"), recorder.events);
		assertArrayEquals(content, Files.readAllBytes(part.toPath()));
	}

	@Test
	public void errorStatusLeavesNoFile() throws Exception {
		File target = new File(tmp.getRoot(), "gone.bin");
		Recorder recorder = new Recorder();
		FileDownloader.downloadFileAuto(url + "/gone", target.getPath(), recorder, null, true);
		// Status 410 must surface as HttpResponseException, and onFinish still follows the
		// failure.
		assertEquals(Arrays.asList("failure HttpResponseException", "finish"), recorder.events);
		// An error status must leave no file behind, not even an empty one.
		assertFalse(target.exists());
	}
}
