/*
 * Checks StreamTitleFetcher against Icy, a local HttpServer that writes a made-up ICY body. fetch
 * starts one server per call, fetches the title and stops the server even when the fetch throws.
 * The tests cover which metadata block supplies the title, a title with no closing quote, a stream
 * that never ends, the size cap and the mode set in AppSettings by radioMode.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elterel.android.delitape.metadata.StreamTitleFetcher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StreamTitleFetcher: the ICY title of the first metadata block, the 128 KiB cap, radio mode only. */
@RunWith(RobolectricTestRunner.class)
public class StreamTitleFetcherTest {

	/** An ICY stream on 127.0.0.1: for each block, metaint audio bytes, its length byte (16-byte units), the block. */
	static final class Icy implements HttpHandler {
		final HttpServer server;
		final int metaint;
		/**
		 * These fields are volatile because the server's own threads read them in handle.
		 */
		volatile String[] blocks;
		/** When set, audio goes on after the blocks until the listener hangs up, which counts hungUp down. */
		volatile boolean endless;
		final CountDownLatch hungUp = new CountDownLatch(1);

		Icy(int metaint, String... blocks) throws IOException {
			this.metaint = metaint;
			this.blocks = blocks;
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", this);
			// Daemon threads keep a handler still writing an endless body from holding the JVM
			// open.
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "icy");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}

		String url() {
			return "http://127.0.0.1:" + server.getAddress().getPort() + "/stream";
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (String block : blocks) {
				body.write(new byte[metaint], 0, metaint);
				// The block length is rounded up to 16-byte units and the block is zero-padded. A
				// 55-character block takes (55+15)/16 = 4 units, 64 bytes; an empty block gives
				// length byte 0 and no data.
				int units = (block.length() + 15) / 16;
				// write(int) keeps only the low byte, so a block must stay under 256 units, 4096
				// characters.
				body.write(units);
				body.write(Arrays.copyOf(block.getBytes("ISO-8859-1"), units * 16), 0, units * 16);
			}
			// The icy-metaint header is sent only when the request carries Icy-MetaData: 1, so the
			// fetcher must ask for it to learn where blocks start.
			if ("1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))) {
				exchange.getResponseHeaders().add("icy-metaint", String.valueOf(metaint));
			}
			// A length of 0 makes HttpServer send a chunked body of any length, which the endless
			// stream needs; otherwise the exact size is sent.
			exchange.sendResponseHeaders(200, endless ? 0 : body.size());
			try (OutputStream out = exchange.getResponseBody()) {
				body.writeTo(out);
				// Writes audio until a write throws because the client has closed the connection.
				while (endless) {
					out.write(new byte[metaint]);
				}
			} catch (IOException e) {
				// the fetcher stops reading once it has its title
				hungUp.countDown();
			}
		}
	}

	private AppSettings settings;

	@Before
	public void radioMode() {
		AppSettings.instance = null;
		Application app = RuntimeEnvironment.getApplication();
		settings = AppSettings.getInstance(app, "fetch", "fb");
		settings.setMode(StationType.Radio);
	}

	@After
	public void forgetSettings() {
		AppSettings.instance = null;
	}

	private static String fetch(int metaint, String... blocks) throws IOException {
		Icy icy = new Icy(metaint, blocks);
		try {
			return new StreamTitleFetcher().fetchStreamTitle(icy.url());
		} finally {
			icy.server.stop(0);
		}
	}

	@Test
	public void titleComesFromTheFirstMetadataBlock() throws Exception {
		String title = "StreamTitle='Harbour Lights - Night Swim';StreamUrl='';";
		// an empty block (length byte 0) is skipped; the next one straddles the 4096-byte read boundary
		assertEquals("Harbour Lights - Night Swim", fetch(2030, "", title));
		// The first block has no StreamTitle, so the result is null although the second block has
		// one.
		assertNull("only the first block is read", fetch(100, "StreamUrl='http://x/';", title));
		assertNull("no closing quote", fetch(100, "StreamTitle='Endless"));

		Icy endless = new Icy(100, title);
		endless.endless = true;
		try {
			assertEquals("Harbour Lights - Night Swim", new StreamTitleFetcher().fetchStreamTitle(endless.url()));
			// hungUp is counted down only when the server's write fails, which shows the fetcher
			// closed the stream instead of reading on.
			assertTrue("the stream is closed once its title is read", endless.hungUp.await(5, TimeUnit.SECONDS));
		} finally {
			endless.server.stop(0);
		}
	}

	@Test
	public void givesUpAfter128KiBAndOutsideRadioMode() throws Exception {
		String title = "StreamTitle='Deep Water';";
		// With metaint 129000 the length byte sits at offset 129000, inside the 131072-byte (128
		// KiB) cap; with 131072 it sits at 131072, past it.
		assertEquals("Deep Water", fetch(129000, title));
		assertNull("the block starts past 131072 bytes", fetch(131072, title));
		// In Mp3 mode, even a valid stream yields null.
		settings.setMode(StationType.Mp3);
		assertNull(fetch(100, title));
	}
}
