/*
 * Runs JSON calls on a shared pool of three workers and delivers each answer to a callback through
 * a Handler. execute lists the request in activeDownloaders and queues it. On a worker, run
 * resolves the URL, sends the request, keeps the session cookie, parses the body and writes it to
 * FileCache, or falls back on FileCache when the request is cacheable and fails. finish then drops
 * the request from the active set and either delivers the result or holds it while paused. cancel
 * can stop the request at any stage, down to the posted callback.
 */
package com.dralatra.mobbles.util;

import android.os.Handler;
import android.os.Looper;

import com.dralatra.mobbles.MobbleApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * One JSON call to the game server (Downloader and ServerRequest were other names of this
 * class). The URL is ServerUrls.getBaseUrl(true) + the endpoint, or a full URL given to execute,
 * load, request or setUrl. Requests wait for one of three workers, lower priority values first,
 * and go out through HttpURLConnection: GET sends no body, POST sends the JSON data. The answer
 * is parsed as a JSONObject; a failure gives {"error": true, "message": ...} instead, with no
 * "success" key. It goes to callback (else listener, else responseHandler) on the handler's
 * thread, or on the main thread when there is no handler. A cancelled request calls back nothing.
 */
public class JsonRequest implements Runnable, Comparable<JsonRequest> {
	/**
	 * 30 seconds; DownloadTask and JsonPostTask use it too.
	 */
	static final int DEFAULT_TIMEOUT = 30000;

	/** Requests sent and not answered yet. */
	public static final Set<JsonRequest> activeDownloaders = new CopyOnWriteArraySet<JsonRequest>();

	/**
	 * Core and maximum are both 3, so at most three calls run at once. execute queues the
	 * JsonRequest itself, so compareTo orders the waiting ones; a request submitted while a thread
	 * can still be created starts at once.
	 */
	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30L, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	static {
		// Lets idle workers end after 30 seconds, so the pool holds no threads while the game is
		// quiet.
		EXECUTOR.allowCoreThreadTimeOut(true);
	}

	/** Session cookie of the last answer that set one; sent back by sessionRequired requests. */
	private static volatile String sessionCookie;

	/**
	 * The first non-null of callback, listener and responseHandler gets the answer; the others are
	 * ignored.
	 */
	public JsonCallback callback;
	public JsonCallback listener;
	public JsonCallback responseHandler;
	public Handler handler;
	/** A critical answer (a purchase to confirm) is never held back by setPaused. */
	public boolean critical;
	/** The answer is kept in FileCache, and a failed call to the same URL gets the kept one. */
	public boolean cacheable;
	/**
	 * When true and a cookie has been kept, the cookie is sent with this request.
	 */
	public boolean sessionRequired;
	/** A silent request that fails calls back nothing. */
	public boolean silent;
	/**
	 * Lower values leave the queue first; equal values have no set order among waiting requests.
	 */
	public int priority;
	/** Connect and read timeout, in milliseconds. */
	public int timeout = DEFAULT_TIMEOUT;

	private final String endpoint;
	private final JSONObject data;
	private String url;
	private String method;
	/**
	 * Volatile because cancel runs on the caller's thread while run and the posted callback read
	 * it elsewhere.
	 */
	private volatile boolean cancelled;
	private boolean paused;
	private JSONObject heldResult;
	/**
	 * Set during the exchange so that cancel can disconnect a blocked read.
	 */
	private volatile HttpURLConnection connection;

	public JsonRequest(final String endpoint, final String method, final JSONObject data, final JsonCallback callback) {
		this(endpoint, method, data, callback, null);
	}

	public JsonRequest(final String endpoint, final String method, final JSONObject data, final JsonCallback callback,
			final Handler handler) {
		this.endpoint = endpoint;
		this.method = method;
		this.data = data;
		this.callback = callback;
		this.handler = handler;
	}

	/** A GET whose full URL is given to execute, load or request. */
	public JsonRequest(final JsonCallback callback) {
		this(null, "GET", null, callback, null);
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public void setTimeout(final int millis) {
		this.timeout = millis;
	}

	/** 1 is POST, anything else GET. */
	public void setMethod(final int method) {
		this.method = method == 1 ? "POST" : "GET";
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public void setSilent(final boolean silent) {
		this.silent = silent;
	}

	/** Sends to urls[0] when given, else to the URL set before or the endpoint. */
	public void execute(final String... urls) {
		// A call with no URL keeps the one set earlier, or null to fall back on endpoint.
		if (urls.length > 0) {
			this.url = urls[0];
		}
		// Listed before queuing, so a worker never picks up a request missing from the set.
		activeDownloaders.add(this);
		EXECUTOR.execute(this);
	}

	public void send() {
		execute();
	}

	public void start() {
		execute();
	}

	public void request(final String url) {
		execute(url);
	}

	public void load(final String url) {
		execute(url);
	}

	public void cancel() {
		cancelled = true;
		activeDownloaders.remove(this);
		// Removes the request if it is still waiting; a running one is stopped through its
		// connection, and a delivered one has its posted callback skipped.
		EXECUTOR.remove(this);
		final HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	public void abort() {
		cancel();
	}

	/** A paused request holds its answer back until it is unpaused. */
	public synchronized void setPaused(final boolean paused) {
		this.paused = paused;
		// Unpausing delivers the held answer at once and clears it, so it goes out only once.
		if (!paused && heldResult != null) {
			deliver(heldResult);
			heldResult = null;
		}
	}

	@Override
	public int compareTo(final JsonRequest other) {
		// Example: priority 1 against 5 gives -1, so the request with 1 is taken first.
		return priority < other.priority ? -1 : (priority == other.priority ? 0 : 1);
	}

	@Override
	public void run() {
		// Catches a request cancelled after a worker took it but before it started.
		if (cancelled) {
			return;
		}
		// url wins over endpoint; with neither, target is null, open fails and the request ends
		// with an error answer.
		final String target = url != null ? url : (endpoint != null ? ServerUrls.getBaseUrl(true) + endpoint : null);
		JSONObject result;
		try {
			final HttpURLConnection conn = open(target, timeout);
			connection = conn;
			if (sessionRequired && sessionCookie != null) {
				conn.setRequestProperty("Cookie", sessionCookie);
			}
			if ("POST".equals(method)) {
				writeBody(conn, data);
			}
			final int code = conn.getResponseCode();
			// Any answer that sets a cookie replaces the shared one, even when this request does
			// not send cookies.
			final String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				// Keeps only the name=value part: "sid=1; Path=/" becomes "sid=1".
				sessionCookie = cookie.split(";")[0];
			}
			// From status 400 upward the error stream is read, so a JSON error body is delivered
			// like a normal answer; a body that does not parse throws into the catch.
			final InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			final String body = new String(readAll(in), "UTF-8");
			in.close();
			conn.disconnect();
			result = new JSONObject(body);
			// Any answer that parsed is kept, whatever its status.
			if (cacheable) {
				FileCache.put(target, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Timeouts, parse failures and cancel-driven disconnects all land here; a cacheable
			// request then uses the last kept answer for the same URL, if it still parses.
			result = cacheable && target != null ? parse(FileCache.get(target)) : null;
			if (result == null) {
				if (silent) {
					// finish(null) still removes the request from the active set, but calls
					// nothing back.
					finish(null);
					return;
				}
				final HashMap<String, Object> error = new HashMap<String, Object>();
				error.put("error", Boolean.TRUE);
				error.put("message", String.valueOf(e));
				result = new JSONObject(error);
			}
		}
		finish(result);
	}

	/**
	 * Synchronized with setPaused, so an answer cannot slip between the paused check and
	 * heldResult.
	 */
	private synchronized void finish(final JSONObject result) {
		connection = null;
		activeDownloaders.remove(this);
		if (result == null || cancelled) {
			return;
		}
		if (paused && !critical) {
			// A request runs once, so at most one answer is ever held.
			heldResult = result;
		} else {
			deliver(result);
		}
	}

	private void deliver(final JSONObject result) {
		final JsonCallback cb = callback != null ? callback : (listener != null ? listener : responseHandler);
		if (cb == null) {
			return;
		}
		(handler != null ? handler : new Handler(Looper.getMainLooper())).post(new Runnable() {
			@Override
			public void run() {
				// Checked again when the post runs, so a cancel after posting still stops the
				// callback.
				if (!cancelled) {
					cb.onResult(result);
				}
			}
		});
	}

	private static JSONObject parse(final String json) {
		try {
			// Null input and malformed text both give null, so run falls through to the error
			// answer.
			return json == null ? null : new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	/** A connection with the given timeouts; in debug mode HTTPS trusts the local stand-in. */
	static HttpURLConnection open(final String url, final int timeout) throws IOException {
		final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		if (MobbleApplication.debugMode && conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory(DebugSocketFactory.TRUST_ALL);
			((HttpsURLConnection) conn).setHostnameVerifier(DebugSocketFactory.ANY_HOST);
		}
		return conn;
	}

	/** Makes conn a POST of json ("{}" for null). */
	static void writeBody(final HttpURLConnection conn, final JSONObject json) throws IOException {
		// Must come before getOutputStream; setDoOutput makes the connection send a body.
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		final OutputStream out = conn.getOutputStream();
		out.write((json != null ? json.toString() : "{}").getBytes("UTF-8"));
		out.close();
	}

	static byte[] readAll(final InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buf = new byte[8192];
		int n;
		// Reads to the end of the stream and leaves closing to the caller; a null stream throws,
		// and run's catch turns that into an error answer.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
