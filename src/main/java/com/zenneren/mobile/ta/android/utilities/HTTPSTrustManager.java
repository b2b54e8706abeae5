/*
 * Sets process-wide defaults for HttpsURLConnection. The hostname verifier accepts a host only if
 * two checks pass: the host matches the configured API or web host or a fixed list of substrings,
 * and the platform's own verifier also accepts it. The TLS socket factory uses a trust manager
 * that hands every certificate check to the platform's default X509 trust manager. allowAllSSL
 * must run before connections are opened for these defaults to apply.
 */
package com.zenneren.mobile.ta.android.utilities;

import com.zenneren.mobile.ta.android.TAConfigurations;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HTTPSTrustManager implements X509TrustManager {

    public static TrustManager[] trustManagers;
    public static final X509Certificate[] acceptedIssuers = new X509Certificate[0];
    /**
     * Captured when the class loads, before allowAllSSL replaces the default, so the new verifier
     * can still call the original platform check.
     */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private final X509TrustManager platformTrustManager = createPlatformTrustManager();

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trusted
     * certificate authorities, and the first X509TrustManager it returns is used.
     */
    private static X509TrustManager createPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager)
                    return (X509TrustManager) tm;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when the factory returned no X509TrustManager at all.
        throw new IllegalStateException("No default X509TrustManager available");
    }

    public static boolean isAllowedHost(String urlHost){
        return isTrustedHost(urlHost);
    }

    public static boolean isTrustedHost(String urlHost){
        boolean ok = false;
        if(urlHost==null||urlHost.isEmpty())
            return ok;

        String baseUrl = TAConfigurations.getString("base_url", "https://api.transitmobile.example/ext_api/");
        String webUrl = TAConfigurations.getString("web_url", "");

        // reduce both configured URLs to their host part
        int startPos= baseUrl.indexOf("://");
        if(startPos!=-1)
            baseUrl=baseUrl.substring(startPos+3);
        int endPos=baseUrl.indexOf("/");
        if(endPos!=-1)
            baseUrl=baseUrl.substring(0,endPos);

        startPos= webUrl.indexOf("://");
        if(startPos!=-1)
            webUrl=webUrl.substring(startPos+3);
        endPos=webUrl.indexOf("/");
        if(endPos!=-1)
            webUrl=webUrl.substring(0,endPos);

        // Empty configured hosts are skipped because every string contains "". The default web_url
        // is empty, so it never matches.
        ok = (!baseUrl.isEmpty() && urlHost.contains(baseUrl))
                || (!webUrl.isEmpty() && urlHost.contains(webUrl))
                || urlHost.contains("google")
                || urlHost.contains("crashlytics")
                || urlHost.contains("511")
                || urlHost.contains("mapbox") 
                || urlHost.contains("ta-511") 
                || urlHost.contains("flurry") 
                || urlHost.contains("transitmobile"); 

        return ok;
    }
    public static void allowAllSSL() {
        
         HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
             @Override
             public boolean verify(String urlHostName, SSLSession session) {
                 // A null host is rejected, and a named host must pass both the allow-list and the
                 // platform verifier.
                 if(urlHostName!=null)
                     return isAllowedHost(urlHostName) //allow our servers by name
                             && platformHostnameVerifier.verify(urlHostName, session);
                 return false;
             }
         });

        SSLContext context = null;
        // The array is created only on the first call. Later calls, or an array assigned earlier
        // by other code, reuse it.
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new HTTPSTrustManager()};
        }

        try {
            context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            context.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A CertificateException from the platform delegate propagates and rejects the server's
        // chain.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
