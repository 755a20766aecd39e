/*
 * Supplies Volley's HurlStack with connections whose HTTPS traffic uses one socket factory, built
 * in the constructor from the given pins and a pinning trust manager. executeRequest stores the
 * current request in a thread-local for the length of the call, so createConnection, which the
 * parent class calls on the same thread, can read it and turn off redirect following for calls
 * that ask for that. For HTTPS connections, createConnection may run the certificate transparency
 * check and then installs the shared socket factory.
 */
package com.banking.bankinglibrary.network;

import com.banking.bankinglibrary.utils.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import http.HttpRequest2;

import pinning.PinningTrustManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class PinnedHttpUrlConnectionFactory extends HurlStack {

    /**
     * Built once in the constructor and shared by every HTTPS connection this stack opens; it is
     * null when building the factory threw.
     */
    public SSLSocketFactory socketFactory;

    /**
     * The request whose connection this thread opens, so createConnection can apply its redirect
     * choice.
     */
    private final ThreadLocal<Request<?>> current = new ThreadLocal<>();

    public PinnedHttpUrlConnectionFactory(String[] pins) {
        this.socketFactory = createSocketFactory(pins);
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The request is set before delegating and removed in finally, so a pooled thread never
        // carries a stale request into the next connection it opens.
        current.set(request);
        try {
            return super.executeRequest(request, additionalHeaders);
        } finally {
            current.remove();
        }
    }

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {

        HttpURLConnection connection = super.createConnection(url);
        Request<?> request = current.get();
        // Only HttpRequest2.Call requests that report no redirect following change the connection;
        // every other request keeps the redirect setting the parent class chose.
        if (request instanceof HttpRequest2.Call && !((HttpRequest2.Call) request).followsRedirects()) {
            connection.setInstanceFollowRedirects(false);
        }
        if (connection instanceof HttpsURLConnection){
            HttpsURLConnection httpsConnection = (HttpsURLConnection)connection;

            if(Utils.isCertificateTransparencyEnabled()){

                CertificateTransparencyHelper.Companion.checkForCertificateTransparency(httpsConnection);
            }

            // Use the socket factory backed by the pinning trust manager
            httpsConnection.setSSLSocketFactory(this.socketFactory);
        }

        return connection;
    }

    public final SSLSocketFactory createSocketFactory(String[] pins) {
        SSLSocketFactory sslSocketFactory = null;
        try
        {
            final String SSL_CONTEXT_PROTOCOL = "TLSv1.2";
            // Only one trust manager is supplied, so the server's certificate chain is judged by
            // PinningTrustManager with the pins passed in.
            TrustManager[] trustManagers = new TrustManager[] { new PinningTrustManager(pins) };

            final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // Initialising with a null keystore and null password gives the default key managers,
            // so no client certificate is configured.
            keyManagerFactory.init(null, null);

            SSLContext sslContext = SSLContext.getInstance(SSL_CONTEXT_PROTOCOL);
            sslContext.init(keyManagerFactory.getKeyManagers(),
                    trustManagers,
                    new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        }
        catch (Exception e)
        {
        }

        // Stays null if any step above throws, and the constructor stores that null as is.
        return sslSocketFactory;
    }
}
