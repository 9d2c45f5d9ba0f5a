/*
 * Builds an SSLSocketFactory and a matching X509TrustManager for OkHttp from optional X.509
 * certificates and an optional BKS client key store. Without certificates, server trust uses the
 * platform's default trust store; with them, a FallbackTrustManager tries the default store first
 * and then a store built from the given certificates. Certificate and key loading errors are
 * printed and leave that part absent. A missing algorithm or a key-management failure is rethrown
 * as an AssertionError.
 */
package app.net.request;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {

    public static class SslResult {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;

    }

    /**
     * ClientFactory passes null certificates and its key store stream, so trust comes from the
     * default store, and the key managers come from that stream or stay null if it fails to load.
     */
    public static SslResult createSslResult(InputStream[] certificates, InputStream bksFile,
                                            String password) {
        SslResult sslResult = new SslResult();

        try {
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager = null;
            // trustManagers is null when no certificates were given or when loading any of them
            // failed.
            if (trustManagers != null) {
                trustManager = new SslConfig.FallbackTrustManager(SslConfig.findX509TrustManager(trustManagers));
            } else {
                // 未指定证书时使用系统默认的证书校验
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManager = findX509TrustManager(factory.getTrustManagers());
            }
            // A null key manager array means no client certificate is offered, and the null
            // SecureRandom selects the default source.
            sslContext.init(keyManagers, new TrustManager[]{
                    trustManager
            }, null);

            sslResult.socketFactory = sslContext.getSocketFactory();
            // OkHttp takes the trust manager alongside the socket factory, so both must come from
            // the same setup.
            sslResult.trustManager = trustManager;

            return sslResult;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

    }

    /**
     * Each certificate is stored under its position as alias: 0, 1, 2 and so on. If any one fails
     * to parse, the method returns null and createSslResult falls back to default trust.
     */
    private static TrustManager[] loadTrustManagers(InputStream[] certificates) {
        TrustManager[] trustManagers = null;
        if (certificates != null && certificates.length > 0) {
            try {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null starts an empty in-memory store, which has to happen before
                // entries can be set.
                trustStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    trustStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                        }
                    }
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(trustStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return trustManagers;
    }


    /**
     * Needs both the stream and the password; the same password opens the store and unlocks its
     * keys. On any failure it prints the error and returns null.
     */
    private static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        KeyManager[] keyManagers = null;
        if (bksFile != null && password != null) {
            try {
                // BKS is the Bouncy Castle key store format that Android provides.
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        return keyManagers;
    }

    /**
     * Accepts a server chain if either the platform default store or the wrapped manager accepts
     * it.
     */
    private static class FallbackTrustManager implements X509TrustManager {

        private X509TrustManager defaultTrustManager;
        private X509TrustManager fallbackTrustManager;

        /**
         * Create a {@link FallbackTrustManager} that wraps another {@link X509TrustManager}.
         */
        public FallbackTrustManager(X509TrustManager fallbackTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            // The default manager comes from the platform trust store, built the same way as in
            // createSslResult.
            String defaultAlg = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory factory = TrustManagerFactory.getInstance(defaultAlg);
            factory.init((KeyStore) null);
            this.defaultTrustManager = findX509TrustManager(factory.getTrustManagers());
            this.fallbackTrustManager = fallbackTrustManager;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // When the default check fails, the wrapped manager decides, and its exception, not
            // the default one, is the one that propagates.
            try {
                this.defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                fallbackTrustManager.checkServerTrusted(chain, authType);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none; the array itself
     * must not be null.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] tms) {
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }

        return null;
    }


    private class AcceptAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
