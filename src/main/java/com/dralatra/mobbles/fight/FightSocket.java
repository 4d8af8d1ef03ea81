/*
 * Keeps a line-based TLS connection to the fight server on its own thread, reconnecting after a
 * 2-second pause until close is called. Each incoming line carries a 32-char hex MD5 signature
 * prefix. A line whose prefix matches sign of the rest reaches the listener with the prefix
 * stripped; any other line is dropped. Outgoing data is signed the same way and written by
 * SendTask on a fresh thread, through the writer the loop creates for each connection.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.ServerUrls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.SocketFactory;

public final class FightSocket implements Runnable {
	private Socket socket;
	private int port;
	/**
	 * Cleared by close and by an unknown host; the run loop checks it only between connection
	 * attempts.
	 */
	private boolean running = true;

	PrintWriter writer;
	private BufferedReader reader;

	public FightSocketListener listener;
	/**
	 * Counts finished attempts. At 0 the next successful connect is reported as
	 * onConnectionChanged(true), and after that as onReconnecting.
	 */
	private int retryCount = 0;

	/**
	 * Created once with the object, so start may be called only once; a second Thread.start throws
	 * IllegalThreadStateException.
	 */
	private Thread thread = new Thread(this);

	public FightSocket(int port) {
		this.port = port;
	}

	public FightSocket(Context ctx) {
		// Uses port 0 when nothing is stored under tcp_port.
		this(MobbleApplication.preferences.getInt("tcp_port", 0));
	}

	public final boolean isConnected() {
		return this.socket != null && this.socket.isConnected()
				&& !this.socket.isClosed();
	}

	public final void sendAndClose(final String data) {
		this.sendAsync(data, true);
	}

	public final void send(final String data) {
		this.sendAsync(data, false);
	}

	private void sendAsync(final String data, final boolean close) {
		new Thread(new SendTask(this, data, close)).start();
	}

	/**
	 * Prefixes the data with the 32-char hex MD5 of the salted data.
	 */
	public static String sign(final String data) {
		try {
			final String salt = "YOUR_SIGNATURE_SALT";
			String dataSalted = salt + data;

			MessageDigest dgst = MessageDigest.getInstance("MD5");
			byte[] byteAr = dataSalted.getBytes();
			dgst.update(byteAr, 0, byteAr.length);
			BigInteger hash = new BigInteger(1, dgst.digest());
			String dataSigned = hash.toString(16);
			// BigInteger drops leading zero digits, so a digest starting with byte 0x0a prints
			// only 31 hex chars; one 0 is prepended to keep the prefix exactly 32 long.
			while (dataSigned.length() < 32) {
				dataSigned = "0" + dataSigned;
			}
			return dataSigned + data;
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
		// Reached only when the runtime has no MD5 implementation.
		return null;
	}

	// Removes the 32-char signature prefix.
	private static String stripSignature(String data) {
		// A line of 32 chars or fewer is returned whole, not emptied.
		if (data.length() > 32) {
			return data.substring(32);
		} else {
			return data;
		}
	}

	public final void start() {
		this.thread.start();
	}

	@Override
	public final void run() {
		final SocketFactory sf = ServerUrls.getSocketFactory();
		final InetSocketAddress isa = new InetSocketAddress(
				ServerUrls.host(), this.port);
		while (this.running) {
			try {
				String connected;
				if (this.socket != null) {
					try {
						if (!this.socket.isClosed()) {
							this.socket.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The factory must return an SSLSocket; any other socket type throws
				// ClassCastException, which none of the catches below handle.
				this.socket = (SSLSocket) sf.createSocket();
				this.socket.connect(isa);
				connected = "Connected to the socket " + ServerUrls.host()
						+ ":" + this.port;
				final OutputStream socketoutputStream = this.socket
						.getOutputStream();
				this.writer = new PrintWriter(socketoutputStream);

				final BufferedReader input = new BufferedReader(new InputStreamReader(
						this.socket.getInputStream()));
				String st = null;

				final FightSocketListener listener2 = this.listener;
				if (listener2 != null) {
					if (this.retryCount == 0) {
						listener2.onConnectionChanged(true);
					} else {
						listener2.onReconnecting();
					}
				}

				// Reads until the server ends the stream or the socket is closed; a normal end of
				// stream leaves this loop without telling the listener.
				while (!this.socket.isClosed()
						&& (st = input.readLine()) != null) {
					final String msg = st;
					String valid = "received=  " + msg;

					final String st1 = FightSocket.stripSignature(msg);
					// A line too short to carry the 32-char signature is dropped as not valid.
					if (msg != null && msg.length() >= 32) {
						final String hash = msg.subSequence(0, 32).toString();
						final String signed = FightSocket
								.sign(FightSocket.stripSignature(msg));
						final String signhash = signed.subSequence(0, 32)
								.toString();
						String received = "hash received=  " + hash;
						final String isValid = "isValid=  " + signhash;

						// Only a matching signature reaches the listener, which gets the line
						// without its prefix.
						if (hash.equals(signhash)) {
							this.listener.onMessage(st1);
						} else {
							valid = "MSG received NOT VALID = " + st;
						}
					} else {
						valid = "MSG received NOT VALID = " + st;
					}
				}

				connected = "mSocket.close(); socket.isClosed()="
						+ this.socket.isClosed() + "  st=" + st;
			} catch (UnknownHostException e) {
				// An unresolvable host stops all retries once this attempt's cleanup is done.
				this.running = false;
				e.printStackTrace();
			} catch (IOException e) {
				final String msg = "IOException " + e.getMessage();

				// Also reached when close shuts the socket under a blocked readLine, so a listener
				// can hear of a drop after it asked for the close.
				if (this.listener != null) {
					this.listener.onConnectionChanged(false);
				}

				e.printStackTrace();
			} finally {
				// Runs after every attempt, whether it succeeded or failed: count it, wait 2 s,
				// then release this connection's streams and socket before the next try.
				this.retryCount = this.retryCount + 1;

				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {
					if (this.writer != null) {
						this.writer.close();
					}
					if (this.reader != null) {
						this.reader.close();
					}

					this.socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void close() {
		// Clearing running first makes the loop exit after the current attempt's cleanup instead
		// of reconnecting.
		this.running = false;
		try {
			this.socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
