/*
 * Creates a Retrofit instance for the given base URL with an OkHttp client that uses the
 * platform's default certificate trust, follows SSL redirects, retries failed connections and has
 * 30-second connect and read timeouts. Any failure while setting up TLS is rethrown unchecked.
 */
package app.map.parser;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitFactory {


    public Retrofit createRetrofit(String url) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .followSslRedirects(true)
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .build();

        // Retrofit rejects a malformed base URL, or one whose path does not end in a slash, with
        // IllegalArgumentException.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url);

        OkHttpClient.Builder clientBuilder = null;

        try {
            // Use the platform's default certificate checks
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            clientBuilder
                    = new OkHttpClient.Builder();

            // The cast throws if the first manager is not an X509TrustManager, and the catch below
            // then rethrows that failure.
            clientBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            okHttpClient = clientBuilder.build();

            // The client Retrofit actually gets: 30-second timeouts, SSL redirects and retry on
            // connection failure.
            okHttpClient = okHttpClient.newBuilder()
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                    .followSslRedirects(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

        } catch (Exception e) {
            // Any setup failure reaches the caller as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }

        return builder.client(okHttpClient).build();
    }
}
