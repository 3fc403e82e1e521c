package com.altaro.mobilecenter.util.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Accepts a host name only where the platform's own verifier does.
class PlatformHostnameVerifier implements HostnameVerifier {
    public boolean verify(String hostname, SSLSession session) {
        // Asks the default verifier at each call, so it follows whatever default is set at that
        // moment.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
