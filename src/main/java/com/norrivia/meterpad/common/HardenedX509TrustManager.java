package com.norrivia.meterpad.common;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the default trust store trusts. A server certificate that only fails that check
 * because it signed itself is accepted too, if it is valid now and its signature checks out, and
 * is flagged so that the user is asked to confirm it. Anything else is refused.
 */
public class HardenedX509TrustManager implements X509TrustManager {
    private final X509TrustManager mDefaultTrustManager;
    private boolean mSelfSigned = false;

    /**
     * @param keystore the trust store, or null for the system's.
     */
    public HardenedX509TrustManager(KeyStore keystore) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keystore);
        X509TrustManager found = null;
        // If the factory gives several X509 managers, the last one is used.
        for (TrustManager tm : factory.getTrustManagers())
            if (tm instanceof X509TrustManager)
                found = (X509TrustManager) tm;
        if (found == null)
            throw new Exception("No X509 trust manager");
        mDefaultTrustManager = found;
    }

    public boolean isCertificateSelfSigned() {
        return mSelfSigned;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Cleared on every check, so the flag always describes the latest server chain.
        mSelfSigned = false;
        try {
            mDefaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // Only a lone certificate naming itself as issuer may pass. A longer chain that fails
            // the default check is refused with the original exception.
            if (chain == null || chain.length != 1
                    || !chain[0].getSubjectX500Principal().equals(chain[0].getIssuerX500Principal()))
                throw e;
            // Throws CertificateExpiredException or CertificateNotYetValidException, both
            // CertificateExceptions, which pass straight to the caller.
            chain[0].checkValidity();
            try {
                // Checks that the certificate was signed with its own key; it proves nothing about
                // who holds that key.
                chain[0].verify(chain[0].getPublicKey());
            } catch (Exception signature) {
                // verify throws several kinds of exception; wrapping them keeps the interface's
                // CertificateException contract.
                throw new CertificateException("Self-signed certificate does not verify", signature);
            }
            // Set only once every check has passed.
            mSelfSigned = true;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefaultTrustManager.getAcceptedIssuers();
    }
}
