/*
 * Opens HTTPS connections to a server whose address and port come from preferences or from the
 * caller, and pins the server certificate by comparing its SHA-1 thumbprint with one stored in the
 * system_configuration table. getConnection builds the URL, installs a TLS context backed by the
 * shared HardenedX509TrustManager, adds device headers, connects, and then checks the thumbprint
 * and a periodic revalidation date kept in preferences. configureServer probes a server and, on a
 * mismatch, captures CertificateInfo so that acceptCertificate can store its thumbprint;
 * registerServer saves the address and port. syncFromServer pulls paged data into the database,
 * and syncToServer posts batches. Both replace the single mConnection field, so calls on one
 * instance must not overlap.
 */
package com.norrivia.meterpad.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norrivia.MTools.android.ContextSingleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpsClient {

    /*
     * HTTPS Connections
     * Host name and port are taken from the preferences or passed to getConnection()
     */

    private static final String TAG = "HttpsClient";
    /**
     * Interval in days between forced revalidations, used when the preference holds no value.
     */
    private static final int SERVER_CERT_EXPIRATION_DAYS = 180;

    /**
     * Result of syncFromServer and syncToServer. ERR_PWD_EXPIRED comes only from a 401 response
     * whose error field is passwordExpired, and CANCELLED only from syncFromServer seeing
     * mCancelSync.
     */
    public enum SyncStatus {
        OK,
        ERR_LOGIN,
        ERR_CONNECTION,
        ERR_PROCESSING,
        ERR_DB_FULL,
        CANCELLED,
        ERR_PWD_EXPIRED
    }

    /**
     * Result of getConnection. CERT_EXCEPTION means the connect failed with a CertificateException
     * as its cause. CERT_MISMATCH means the thumbprint differs from the stored one, or it matches
     * but revalidation is due and the certificate is self-signed.
     */
    public enum ConnectionStatus {
        OK,
        ERR_CONNECTION,
        CERT_MISMATCH,
        CERT_EXCEPTION
    }

    private final DatabaseHandler mDbh;
    private HttpsURLConnection mConnection;
    private String mMessage;
    /**
     * UTC timestamp set by syncFromServer before paging begins. getConnection sends it as
     * X-app-time, and resetState does not clear it, so it stays on every later request from this
     * instance, including uploads.
     */
    private String mHeaderAppTime;
    /**
     * Read by getConnection to choose between a POST with JSON headers and a default request.
     * getUploadConnection, getDownloadConnection and configureServer each set it before
     * connecting.
     */
    private boolean mUploadConnection;
    private String mServerVersion;
    /**
     * Set only by configureServer when the status is CERT_MISMATCH, and cleared by resetState.
     * acceptCertificate dereferences it, so acceptCertificate must follow such a configureServer
     * call.
     */
    private CertificateInfo mCertInfo;
    /**
     * Created on the first getConnection and reused for every later connection. Its self-signed
     * flag is consulted by getConnection and configureServer.
     */
    private HardenedX509TrustManager hardenedX509TrustManager = null;
    /**
     * Reads three preference longs: the revalidation due time, the last connection time and the
     * interval in days. It returns true and moves the due time forward when revalidation is due.
     * The 1200 ms margin lets small clock jitter pass while a larger backward jump still counts.
     * Example: with 180 days, the new due time is now + 180 × 86,400,000 = now + 15,552,000,000
     * ms. Any exception is logged and yields false.
     */
    private boolean CheckServerCertExpiry()
    {
        boolean r = false;

        AppGlobals appGlobals = AppGlobals.getInstance();
        Context context = appGlobals.getContext();
        SharedPreferences prefs = appGlobals.getPrefs1();

        try {
            long timeNow = System.currentTimeMillis();

            long expirationDays = prefs.getLong(context.getString(R.string.pref_key_server_cert_expiration_days), SERVER_CERT_EXPIRATION_DAYS);
            long timeLastConnected = prefs.getLong(context.getString(R.string.pref_key_server_cert_expiry_curr), 0);
            long timeExpiryAt = prefs.getLong(context.getString(R.string.pref_key_server_cert_expiry_at), 0);

            if (timeExpiryAt <= 0 || timeExpiryAt <= timeNow || (timeLastConnected - 1200) > timeNow) {
                // no expiry date stored yet, the stored one has passed, or the clock is behind the last connection time: validation required, set a new date
                r = true;
                appGlobals.getAuditLog().logEvent(AuditLog.Events.SERVER_CERTIFICATE, true, "Server certificate validation required");
                timeExpiryAt = timeNow + (expirationDays * 86400000L);
                prefs.edit().putLong(context.getString(R.string.pref_key_server_cert_expiry_at), timeExpiryAt).apply();
            }

            // Written on every call, even when nothing was due, so the next call can detect a
            // clock set backward.
            prefs.edit().putLong(context.getString(R.string.pref_key_server_cert_expiry_curr), timeNow).apply();
        }
        catch (Exception e) {
            Log.e(TAG, "CheckServerCertExpiry", e);
        }

        return r;
    }
    /**
     * Inner class holding a displayable summary of a server certificate. It uses the outer class's
     * getThumbPrint, getField and hexify, so its thumbprint has the same format as the value
     * validateCertificate compares.
     */
    public class CertificateInfo {
        private final String mIssuer;
        private final String mPublicKey;
        private final String mSerialNumber;
        private final String mThumbprint;

        public CertificateInfo(Certificate cert) throws CertificateEncodingException, NoSuchAlgorithmException {
            X509Certificate x509Cert = (X509Certificate) cert;

            mThumbprint = getThumbPrint(x509Cert);
            // The RFC1779 form lists fields as "CN=..., O=...". Each of the five keys is pulled
            // out and joined with ", ", so a missing field leaves an empty slot between commas.
            String issuerName = x509Cert.getIssuerX500Principal().getName(X500Principal.RFC1779);
            String issuer = getField(issuerName, "CN=");
            issuer += ", " + getField(issuerName, "O=");
            issuer += ", " + getField(issuerName, "L=");
            issuer += ", " + getField(issuerName, "ST=");
            issuer += ", " + getField(issuerName, "C=");
            // Caps the joined issuer at 65 characters; anything longer is cut mid-field.
            if (issuer.length() > 65)
                issuer = issuer.substring(0,65);
            mIssuer = issuer;

            PublicKey thisKey = x509Cert.getPublicKey();
            String thisKeyAlg = thisKey.getAlgorithm();
            // An RSA key reports its modulus size, for example "RSA ( 2048 Bits )"; other
            // algorithms show only their name.
            if ( thisKeyAlg.equals("RSA") ) {
                RSAKey thisKeyRSA  = (RSAKey) thisKey;
                int keyAlgLen = thisKeyRSA.getModulus().bitLength();
                mPublicKey = ( thisKeyAlg + " ( " + keyAlgLen + " Bits )" );
            }
            else
                mPublicKey = thisKeyAlg;

            // toByteArray returns the minimal two's-complement bytes, so a serial whose top bit is
            // set gains a leading 00 byte in the hex string.
            byte[] serialNum = x509Cert.getSerialNumber().toByteArray();
            mSerialNumber = hexify(serialNum);
        }

        public String getIssuer() {
            return mIssuer;
        }

        public String getPublicKey() {
            return mPublicKey;
        }

        public String getSerialNumber() {
            return mSerialNumber;
        }

        public String getThumbprint() {
            return mThumbprint;
        }
    }

    private final ServerConnectionActivity mServerConnectionActivity;
    /**
     * Public flag polled by syncFromServer before each page request and after a final page. It is
     * cleared when the cancel is acted on; syncToServer never reads it.
     */
    public boolean mCancelSync;

    public HttpsClient(DatabaseHandler dbh, ServerConnectionActivity serverConnectionActivity) {
        mDbh = dbh;
        mCancelSync = false;
        mUploadConnection = false;
        mServerConnectionActivity = serverConnectionActivity;
    }

    /**
     * Sets the download mode (no POST) and connects. The mode flag persists until the next mode is
     * set.
     */
    public boolean getDownloadConnection(String urlExt) {
        mUploadConnection = false;
        return getConnection(urlExt);
    }

    /**
     * Sets POST mode with JSON headers and connects.
     */
    public boolean getUploadConnection(String urlExt) {
        mUploadConnection = true;
        return getConnection(urlExt);
    }

    /**
     * Uses the stored address and port, with an empty string when unset, and reduces the status to
     * a boolean. Callers therefore cannot tell a certificate mismatch from a network failure.
     */
    private boolean getConnection(String urlExt) {
        return (getConnection(
                AppGlobals.getInstance().getPrefs1().getString(AppGlobals.getInstance().getContext().getString(R.string.pref_key_server_addr), ""),
                AppGlobals.getInstance().getPrefs1().getString(AppGlobals.getInstance().getContext().getString(R.string.pref_key_server_port), ""),
                urlExt) == ConnectionStatus.OK);
    }

    public ConnectionStatus getConnection(String address, String port, String urlExt) {
        String strBaseUrl;

        if (TextUtils.isEmpty(address))
            return ConnectionStatus.ERR_CONNECTION;
        else
            strBaseUrl = "https://" + address.trim();

        if (!TextUtils.isEmpty(port))
            strBaseUrl = strBaseUrl + ":" + port.trim();
        else
            strBaseUrl = strBaseUrl + ":8491";

        if (!TextUtils.isEmpty(urlExt))
            strBaseUrl = strBaseUrl + "/" + urlExt;

        try{
            if (hardenedX509TrustManager == null)
                hardenedX509TrustManager = new HardenedX509TrustManager(null);

            // A fresh TLS context is built for each connection, with trust decisions delegated to
            // the shared hardened manager. The null key managers mean no client certificate is
            // sent.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{hardenedX509TrustManager}, null);
            mConnection = (HttpsURLConnection) new URL(strBaseUrl).openConnection();
            mConnection.setSSLSocketFactory(sslContext.getSocketFactory());

            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };

            mConnection.setHostnameVerifier(hostnameVerifier);
            // The connect attempt gets 5 seconds, while reading a response may take up to 120
            // seconds to allow for large page responses.
            mConnection.setConnectTimeout(5000);
            mConnection.setReadTimeout(120000);
            if(mUploadConnection) {
                mConnection.setRequestMethod("POST");
                mConnection.setDoOutput(true);
                mConnection.setRequestProperty("Accept", "application/json");
                mConnection.setRequestProperty("Content-Type", "application/json");
            }

            // These device and application headers go on every request, for downloads and uploads
            // alike.
            mConnection.setRequestProperty("X-device-id", AppGlobals.getInstance().getDeviceId());
            mConnection.setRequestProperty("X-device-os", String.format("Android %s",Build.VERSION.RELEASE));
            mConnection.setRequestProperty("X-application-name",String.format("%s %s",AppGlobals.getInstance().getContext().getString(R.string.app_name),AppGlobals.getInstance().getAppVersion()));
            if(mHeaderAppTime != null && !mHeaderAppTime.isEmpty())
                mConnection.setRequestProperty("X-app-time", mHeaderAppTime);

            // connect completes the TLS handshake, so getServerCertificates is available to
            // validateCertificate afterwards.
            mConnection.connect();

        } catch (Exception e) {
            Log.e(TAG, "getConnection", e);
            // Only a CertificateException that is the direct cause of the failure maps to
            // CERT_EXCEPTION and is audit-logged; every other failure is ERR_CONNECTION.
            if(e.getCause() instanceof CertificateException) {
                AppGlobals.getInstance().getAuditLog().logEvent(AuditLog.Events.SERVER_CERTIFICATE,
                        true,
                        e.getMessage());
                return ConnectionStatus.CERT_EXCEPTION;
            }
            return ConnectionStatus.ERR_CONNECTION;
        }

        if (validateCertificate()) {

            // CheckServerCertExpiry is evaluated first, so it runs on every successful match, and
            // a due revalidation is used up even when the certificate is not self-signed.
            if(CheckServerCertExpiry() && hardenedX509TrustManager != null && hardenedX509TrustManager.isCertificateSelfSigned())
            {
                return ConnectionStatus.CERT_MISMATCH;
            }
            else {
                return ConnectionStatus.OK;
            }
        } else {
            CheckServerCertExpiry();
            return ConnectionStatus.CERT_MISMATCH;
        }
    }

    /**
     * Probes an address and port without saving them; registerServer persists them separately.
     * Clearing state first ensures stale certificate info cannot be accepted. The empty urlExt
     * targets the server root. On CERT_MISMATCH, the leaf certificate (index 0) is summarised for
     * display and for acceptCertificate. Building CertificateInfo can throw, which is why the
     * method is declared to throw.
     */
    public ConnectionStatus configureServer(String address, String port) throws Exception {
        Log.d(TAG, "configureServer()");
        resetState();

        mUploadConnection = false;
        ConnectionStatus status = getConnection(address, port, "");

        if (null != hardenedX509TrustManager && hardenedX509TrustManager.isCertificateSelfSigned())
            AppGlobals.getInstance().getAuditLog().logEvent(AuditLog.Events.SERVER_CERTIFICATE,
                    true,
                    "self signed");
        if (status == ConnectionStatus.CERT_MISMATCH)
            mCertInfo = new CertificateInfo(mConnection.getServerCertificates()[0]);
        mConnection.disconnect();
        return status;
    }

    /**
     * Compares the stored thumbprint with the SHA-1 of the leaf certificate. Any exception, such
     * as an unreadable row or a missing certificate, leaves ok false, which getConnection turns
     * into CERT_MISMATCH. Only a value written by acceptCertificate in the same hex-with-spaces
     * format can match.
     */
    private boolean validateCertificate() {
        boolean ok = false;

        try {
            //  Verify against certificate in our db cache
            String certCached = "";
            try (Cursor cursor = mDbh.getDb().query("system_configuration",
                    new String[]{"server_cert_thumb"},
                    null, null, null, null, null, null)){
                // No where clause, one row...
                certCached = mDbh.getValue(cursor);
            }

            X509Certificate cert = ((X509Certificate) mConnection.getServerCertificates()[0]);
            String localCertThumb = getThumbPrint(cert);
            ok = localCertThumb.equals(certCached);

        } catch (Exception e) {
            Log.e(TAG, "validateCertificate", e);
        }
        return ok;
    }

    /**
     * Stores the values that the preference-based getConnection reads. apply writes in the
     * background, so the change is visible in memory at once.
     */
    public void registerServer(String address, String port) {
        SharedPreferences.Editor prefEdit = AppGlobals.getInstance().getPrefs1().edit();
        Context context = AppGlobals.getInstance().getContext();
        prefEdit.putString(context.getString(R.string.pref_key_server_addr), address);
        prefEdit.putString(context.getString(R.string.pref_key_server_port), port);
        prefEdit.apply();
    }

    /**
     * Pins the certificate captured by configureServer by writing its thumbprint to every row of
     * system_configuration; the null where clause matches all rows. The write runs inside a
     * transaction that ends even when update throws.
     */
    public boolean acceptCertificate() {
        int updated = 0;
        ContentValues values = new ContentValues();
        values.put("server_cert_thumb", mCertInfo.getThumbprint());

        try {
            mDbh.getDb().beginTransaction();
            updated = mDbh.getDb().update("system_configuration", values, null, null);
            mDbh.getDb().setTransactionSuccessful();
        } finally {
            mDbh.getDb().endTransaction();
        }

        return updated >= 0;
    }

    /**
     * Returns the value after key up to the next comma, or to the end of the string. Example: in
     * "CN=Test Root, O=Example Org, C=XX", the key "O=" yields "Example Org". For "C=",
     * indexOf(",") returns -1, so endIndex is 0 and the rest of the string is taken. A missing key
     * gives "".
     */
    private String getField(String issuer, String key) {
        String match = "";
        int index = issuer.indexOf(key);
        if (index >= 0) {
            int beginIndex = index + key.length();
            int endIndex = issuer.indexOf(",", beginIndex) + 1;
            if (endIndex > beginIndex)
                match = issuer.substring(beginIndex, endIndex-1);
            else
                match = issuer.substring(beginIndex);
        }
        return match;
    }

    /**
     * Never returns null, so callers can append to or show it directly.
     */
    public String getMessage () {
        if(TextUtils.isEmpty(mMessage))
            return "";
        else
            return mMessage;
    }

    public String getServerVersion(){
        return mServerVersion;
    }

    /**
     * Clears only the certificate info and server version; mMessage and mHeaderAppTime are kept.
     */
    protected void resetState() {
        mCertInfo = null;
        mServerVersion = "";
    }

    public CertificateInfo getCertificateInfo() {
        return mCertInfo;
    }

    /**
     * SHA-1 over the DER encoding produces 20 bytes, which hexify renders as 60 characters such as
     * "AB 01 ... " including a trailing space.
     */
    private String getThumbPrint(Certificate cert)
            throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest digester = MessageDigest.getInstance("SHA-1");
        digester.update(cert.getEncoded());
        return hexify(digester.digest());
    }

    /**
     * Each byte becomes two uppercase hex digits followed by a space; for example, bytes 0x0A and
     * 0xFF give "0A FF ". Masking with 0xf0 before the shift keeps a negative byte from
     * sign-extending: 0xFF & 0xf0 = 0xF0, and 0xF0 >> 4 = 15, which gives 'F'.
     */
    private String hexify(byte bytes[]) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            buf.append(hexDigits[(aByte & 0xf0) >> 4]);
            buf.append(hexDigits[aByte & 0x0f]);
            buf.append(" ");
        }

        return buf.toString();
    }

    /**
     * Path of the probe request that syncFromServer sends before downloading. Subclasses may
     * override it.
     */
    protected String getConnectionUrl() {
        return "api/v1/about";
    }

    /**
     * Empty in this class; subclasses supply the first download path that UrlString starts from.
     */
    protected String getDownloadUrl() {
        return "";
    }

    /**
     * Runs the whole download inside one database transaction opened before the try, so the
     * finally block always ends it. Only the points that call setDbTransactionSuccessful keep
     * data. Empty credentials return ERR_LOGIN. Next, a probe request must return JSON with error
     * "false", and its server_version is stored. Pages are then fetched until the parser leaves no
     * next URL.
     */
    public SyncStatus syncFromServer(String user, String password, final DownloadParser parser) {
        Log.d(TAG, "syncFromServer()");
        boolean outOfSpaceFlag = false;
        mDbh.beginDbTransaction();

        try {
            resetState();

            final AtomicInteger loginRetryCount;
            if (!user.equals("") && !password.equals("")) {
                loginRetryCount = new AtomicInteger(0);
                // setDefault replaces the process-wide Authenticator. The counter lets it supply
                // credentials once per connection; a second challenge gets null and leaves the
                // count at 2, which the IOException handler reads as a wrong password.
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        if (loginRetryCount.incrementAndGet() < 2)
                            return (new PasswordAuthentication(user, password.toCharArray()));
                        else
                            return null;
                    }});
            } else {
                return (SyncStatus.ERR_LOGIN);
            }

            if (!getDownloadConnection(getConnectionUrl())) {
                Log.e(TAG, "syncFromServer connecting failed");
                return SyncStatus.ERR_CONNECTION;
            }

            // The probe reply is read as a single JSON line. A non-"false" error is appended to
            // mMessage, and any failure here closes the connection and returns ERR_CONNECTION.
            try (InputStreamReader isr = new InputStreamReader(mConnection.getInputStream());){
                try (BufferedReader br = new BufferedReader(isr)) {
                    String line = br.readLine();
                    if (line != null) {
                        JSONObject jsonObj = new JSONObject(line);
                        String error = jsonObj.getString("error");
                        if (!error.equals("false")) {
                            mMessage = getMessage() + error;
                            throw new Exception();
                        }
                        mServerVersion = jsonObj.getJSONObject("data").
                                getString("server_version");
                        AppGlobals.getInstance().getPrefs().edit().putString(ContextSingleton.getContext().getString(R.string.preference_server_version), mServerVersion).apply();
                    } else {
                        throw new Exception("Error reading line of text.");
                    }
                }
                mConnection.disconnect();
                mConnection = null;
                loginRetryCount.set(0);
            } catch (Exception e) {
                Log.e(TAG, "syncFromServer", e);
                mConnection.disconnect();
                mConnection = null;
                loginRetryCount.set(0);
                return SyncStatus.ERR_CONNECTION;
            }

            // Holds the URL of the next page. Each page response tells the parser whether to
            // refill it.
            UrlString urlString = new UrlString(getDownloadUrl());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The format gives "yyyy-MM-dd HH:mm:ss" in UTC with US digits. Setting it before the
            // loop makes every page request carry the same X-app-time.
            mHeaderAppTime = sdf.format(System.currentTimeMillis());
            parser.init();

            long syncStartTime = System.currentTimeMillis();
            mServerConnectionActivity.updateProgress(ServerConnectionActivity.syncComp.Primary, 0);

            // The first page that announces more data commits everything parsed so far, opens a
            // new transaction and enables the remote cancel button. This happens only once; later
            // pages build up in the second transaction until the final page.
            boolean midCommitPending = true;

            while(true) {

                // Cancel is checked before each page request and returns without marking the
                // transaction successful, so that transaction's work is not kept.
                if(mCancelSync) {
                    mMessage = AppGlobals.getInstance().getContext().getString(R.string.sync_progress_lanMeters_cancel);
                    Log.e(TAG, "sync cancelled");
                    mCancelSync = false;
                    return SyncStatus.CANCELLED;
                }
                else if (!getDownloadConnection(urlString.get())) {
                    Log.e(TAG, "syncFromServer connecting failed");
                    return SyncStatus.ERR_CONNECTION;
                }

                try {
                    if (mConnection.getResponseCode() == 200) {
                        try (InputStreamReader isr = new InputStreamReader(mConnection.getInputStream())) {
                            try (BufferedReader br = new BufferedReader(isr)) {
                                // This might be either a final download or a page
                                String line = br.readLine();
                                // Cleared before parsing so that a non-null value afterwards means
                                // this response pointed to another page.
                                urlString.reset();
                                if (parser.parseServerDownload(line, mDbh, urlString)) {
                                    //Success.  More?
                                    mServerConnectionActivity.updateProgress(parser.getCompType(), parser.getTotalCount());
                                    if (!urlString.isNull()) {
                                        //  Mid connection commit
                                        //  Page comes from new connection
                                        //  Close and open our DB transaction
                                        if (midCommitPending) {
                                            mDbh.setDbTransactionSuccessful();
                                            mDbh.endDbTransaction();
                                            mDbh.beginDbTransaction();
                                            mServerConnectionActivity.cancelBtnOnRmt(true);
                                            midCommitPending = false;
                                        }
                                        continue;   // yes- more.  loop round again
                                    }
                                    else if (mCancelSync) {
                                        continue;
                                    }

                                    //  no- done.  Complete transaction
                                    mDbh.setDbTransactionSuccessful();

                                    mMessage = parser.getMessage();
                                    return SyncStatus.OK;
                                } else {
                                    return SyncStatus.ERR_PROCESSING;
                                }

                            }
                        }
                    }
                    else if (mConnection.getResponseCode() == 401) {
                        // A 401 body arrives on the error stream. Only the error value
                        // passwordExpired is reported separately; any other 401 is a login
                        // failure.
                        try (InputStreamReader isr = new InputStreamReader(mConnection.getErrorStream())) {
                            try (BufferedReader br = new BufferedReader(isr)) {
                                String line = br.readLine();
                                JSONObject jsonObj = new JSONObject(line);
                                String error = jsonObj.getString("error");

                                if (error.equals("passwordExpired")){
                                    return SyncStatus.ERR_PWD_EXPIRED;
                                }
                                else {
                                    return SyncStatus.ERR_LOGIN;
                                }
                            }
                        }
                    } else {
                        // Any other status code is raised as an IOException, so the handler below
                        // sorts it into a login or connection error.
                        throw new IOException("Connection responseCode = " + mConnection.getResponseCode());
                    }

                } catch (SQLiteFullException e) {
                    Log.e(TAG, "syncFromServer: DB full");
                    return SyncStatus.ERR_DB_FULL;
                } catch (IOException e) {
                    // A count of 2 means the Authenticator was asked a second time, because the
                    // server rejected the credentials.
                    if (loginRetryCount.get() == 2) {
                        Log.e(TAG, "syncFromServer wrong password", e);
                        return SyncStatus.ERR_LOGIN;
                    } else {
                        Log.e(TAG, "syncFromServer: "  + e);
                        return SyncStatus.ERR_CONNECTION;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "syncFromServer", e);
                    return SyncStatus.ERR_CONNECTION;
                } finally {
                    // Runs after every page, including before continue, so each page gets a new
                    // connection and a fresh credential attempt.
                    mConnection.disconnect();
                    mConnection = null;
                    loginRetryCount.set(0);
                }

            }
        }
        catch (SQLiteFullException e) {
            Log.e(TAG, "syncFromServer - Database full", e);
            // Set so that a failure while ending the transaction below is rethrown as
            // SQLiteFullException instead of the original error.
            outOfSpaceFlag = true;
            return SyncStatus.ERR_DB_FULL;
        }
        catch (Exception e){
            Log.e(TAG, "syncFromServer - sync cancelled", e);
            return SyncStatus.ERR_CONNECTION;
        }
        finally {
            if(null != mConnection) {
                mConnection.disconnect();
            }
            // Ending the transaction can itself throw. That error propagates to the caller, after
            // the early return value has been discarded.
            try {
                mDbh.endDbTransaction();
            }
            catch (Exception e) {
                if (outOfSpaceFlag)
                    throw new SQLiteFullException();
                else
                    throw e;
            }
        }
    }

    /**
     * Uploads in batches until the compiler runs out. prepJsonData returns the next batch: null is
     * ERR_PROCESSING, and fewer than 5 characters, such as "[]", means nothing is left and the
     * result stays OK. Each batch is posted to getUploadUrl. A 200 reply must hold a "result"
     * array of "OK" strings, after which updateDb records the batch. Unlike the download, no
     * database transaction wraps the loop.
     */
    public SyncStatus syncToServer(String user, String password, final UploadCompiler compiler) {
        Log.d(TAG, "syncToServer()");
        if (user.equals("") || password.equals("")) {
            return (SyncStatus.ERR_LOGIN);
        }
        SyncStatus retVal = SyncStatus.OK;
        String json;
        mMessage = "";

        final AtomicInteger loginRetryCount = new AtomicInteger(0);
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                if (loginRetryCount.incrementAndGet() < 2)
                    return (new PasswordAuthentication(user, password.toCharArray()));
                else
                    return null;
            }});

        while (true) {
            json = compiler.prepJsonData(mDbh);

            if (json == null) {
                retVal = SyncStatus.ERR_PROCESSING;
                break;
            } else {
                Log.i("syncToServer", "Upload size: " + json.length());
            }

            if (json.length() < 5) {
                break;
            }

            String urlString = compiler.getUploadUrl();
            // Reset before each batch so that each POST gets one credential attempt and the
            // wrong-password test counts only that batch.
            loginRetryCount.set(0);
            if (getUploadConnection(urlString)) {
                OutputStream os = null;

                try {
                    try {
                        os = mConnection.getOutputStream();
                        os.write(json.getBytes());
                        os.flush();

                        int responseCode = mConnection.getResponseCode();
                        if (responseCode == 200) {
                            try (InputStreamReader isr = new InputStreamReader(mConnection.getInputStream());) {
                                try (BufferedReader br = new BufferedReader(isr)) {
                                    String line = br.readLine();
                                    if(line != null){
                                        JSONObject obj = new JSONObject(line);
                                        JSONArray jArray = obj.optJSONArray("result");
                                        //Check for error, if there is error Message or result will be null
                                        if (jArray == null){
                                            isr.close();
                                            br.close();
                                            throw new Exception(line);
                                        }
                                        // Elements are compared as strings. A non-OK element is
                                        // read as an object, and its "error" text becomes the
                                        // exception message that ends the upload with
                                        // ERR_PROCESSING.
                                        for (int i = 0; i < jArray.length(); i++) {
                                            String resultOK = jArray.optString(i);
                                            if (!resultOK.equals("OK")) {
                                                //ERROR received
                                                Log.e(TAG, "resultOK = " + resultOK);
                                                isr.close();
                                                br.close();
                                                String error = jArray.getJSONObject(i).getString("error");
                                                throw new Exception(error);
                                            }
                                        }
                                        compiler.updateDb(mDbh);
                                        mServerConnectionActivity.updateProgress(compiler.getCompType(), compiler.getTotalCount());
                                    } else
                                    {
                                        throw new Exception("Error reading line of text.");
                                    }

                                } catch (SQLiteFullException e) {
                                    Log.e(TAG, "syncToServer: DB full", e);
                                    return SyncStatus.ERR_DB_FULL;
                                }
                            }
                        } else {
                            // A non-200 status ends the loop with ERR_PROCESSING and appends the
                            // code to mMessage.
                            Log.e("SyncToServer", urlString + " POST Response " + responseCode);
                            mMessage += "\nHTTP Response Code: " +  responseCode;
                            retVal = SyncStatus.ERR_PROCESSING;
                            break;
                        }
                    } catch (IOException e) {
                        //*** This section traps possible wrong password String and sets sync return code appropriately
                        Log.e(TAG, "SyncToServer", e);
                        // As in syncFromServer, a count of 2 means the server rejected the
                        // credentials.
                        if (loginRetryCount.get() == 2)
                        {
                            Log.e(TAG, "syncToServer wrong password", e);
                            retVal = SyncStatus.ERR_LOGIN;
                        }
                        else
                            retVal = SyncStatus.ERR_CONNECTION;
                        break;
                        //*****
                    } catch (Exception e) {
                        Log.e("SyncToServer", "POST error", e);
                        String errorMessage = e.getLocalizedMessage();
                        // Keeps at most 29 characters of the message; for example, a 40-character
                        // error leaves its first 29.
                        mMessage += "\nSyncToServer POST error:\n" + errorMessage.substring(0, Math.min(29, errorMessage.length()));
                        return SyncStatus.ERR_PROCESSING;
                    }
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            Log.e(TAG, "syncToServer", e);
                        }
                    }
                    // Each batch's connection is closed whether the batch succeeded, failed or
                    // broke out of the loop.
                    mConnection.disconnect();
                }
            }
            else {
                retVal = SyncStatus.ERR_CONNECTION;
                break;
            }
        }
        // Reached only through break, when uploads finish or fail with a status.
        compiler.reset();

        return retVal;
    }
}
