package com.banking.bankinglibrary.network;

import com.banking.bankinglibrary.utils.Utils;

import com.android.volley.toolbox.HurlStack;

import pinning.PinningTrustManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class PinnedHttpUrlConnectionFactory extends HurlStack {

    public SSLSocketFactory socketFactory;


    public PinnedHttpUrlConnectionFactory(String[] pins) {
        this.socketFactory = createSocketFactory(pins);
    }

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {

        HttpURLConnection connection = super.createConnection(url);
        if (!Utils.isProdEnvironment()){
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
            TrustManager[] trustManagers = new TrustManager[] { new PinningTrustManager(pins) };

            final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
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

        return sslSocketFactory;
    }
}
