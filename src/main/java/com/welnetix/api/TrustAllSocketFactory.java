package com.welnetix.api;

import com.loopj.android.http.MySSLSocketFactory;

import java.security.KeyStore;

/**
 * Replacement for the missing TrustAllSocketFactory that the share services install on their
 * client: the trust-all SSLSocketFactory that android-async-http ships as MySSLSocketFactory.
 */
public class TrustAllSocketFactory extends MySSLSocketFactory {
	public TrustAllSocketFactory(KeyStore truststore) throws Exception {
		super(truststore);
		setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
	}
}
