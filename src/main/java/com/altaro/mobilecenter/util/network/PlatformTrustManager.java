/*
 * Wraps the platform's default X509 trust manager and forwards every check to it unchanged. The
 * constructor builds a TrustManagerFactory for the default algorithm with a null key store, so it
 * uses the system's installed certificate authorities.
 */
package com.altaro.mobilecenter.util.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Trusts what the platform trusts: each check is the platform's own trust manager's.
class PlatformTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    /**
     * Throws GeneralSecurityException when the default algorithm or key store cannot be set up.
     */
    PlatformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // The cast assumes that the first manager is an X509TrustManager. If it is not, the
        // constructor throws ClassCastException.
        platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
