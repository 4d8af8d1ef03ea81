/*
 * Builds TLS socket factories whose trust manager accepts any certificate chain, and a host name
 * verifier that accepts any host. TRUST_ALL is built once, when the class loads, and shared. The
 * SSLSocketFactory subclass wraps it and also allows all host names. ANY_HOST is for connections
 * that take a separate verifier.
 */
package com.dralatra.mobbles.util;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Debug mode only: TLS sockets that trust every certificate and host name, so the client can
 * talk to a local stand-in server with a self-signed certificate. JsonRequest uses TRUST_ALL and
 * ANY_HOST for its HTTPS connections in debug mode.
 */
public final class DebugSocketFactory extends SSLSocketFactory {
	/**
	 * Built during class initialization, so every user shares one SSLContext.
	 */
	static final javax.net.ssl.SSLSocketFactory TRUST_ALL = trustAll();

	static final HostnameVerifier ANY_HOST = new HostnameVerifier() {
		@Override
		public boolean verify(final String host, final SSLSession session) {
			return true;
		}
	};

	public DebugSocketFactory() {
		super(TRUST_ALL);
		setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
	}

	private static javax.net.ssl.SSLSocketFactory trustAll() {
		try {
			final SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
				}

				@Override
				public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, new SecureRandom());
			return context.getSocketFactory();
		} catch (Exception e) {
			// Any failure while setting up TLS is thrown during class initialization, so the class
			// fails to load instead of holding a null factory.
			throw new AssertionError(e);
		}
	}
}
