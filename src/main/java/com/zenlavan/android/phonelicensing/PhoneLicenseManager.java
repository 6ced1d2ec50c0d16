package com.zenlavan.android.phonelicensing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenlavan.android.library.phonelicenses.BackgroundHelperService;
import com.zenlavan.android.library.phonelicenses.PhoneLicensePrefs;
import com.zenlavan.android.spelldroid.R;
import com.zenlavan.licensing.LicenseException;
import com.zenlavan.licensing.LicenseField;
import com.zenlavan.licensing.LicenseInfo;
import com.zenlavan.licensing.LicenseProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * <p>
 * Class that verifies the signature of the digital signature once and sitores
 * it as per the application.
 * </p>
 * 
 */
public enum PhoneLicenseManager implements PhoneLicenseInfo {
    /**
     * Instance of this singleton class
     */
    INSTANCE;
    /**
     * Licensing system name
     */
    private String licensingSystem = null;
    /**
     * authKey used by the server
     */
    private String authKey = null;
    /**
     * Salt used by the server
     */
    private String salt = null;
    /**
     * The application ID that will be verified against
     */
    private String applicationId = null;

    /**
     * Signed object file name for signed file stored on device
     */
    private String signatureFileName = null;
    /**
     * Host or end url of the connection
     */
    private String host = null;
    /**
     * Scheme used in the connection
     */
    private String scheme = null;
    /**
     * Port used in the connection
     */
    private int port = 80; // default to http
    /**
     * path used in the connection
     */
    private String path = null;
    /**
     * base64PublicKey used in the connection
     */
    private String base64PublicKey = null;

    /**
     * checks to see the license type to use
     */
    private LicenseType licenseType;
    /**
     * Internal working instance of the license
     */
    private LicenseInfo verifier;

    /**
     * <p>
     * Creating a singleton class to avoid repetitive functionality
     * </p>
     *
     *
     * @return instance of the singleton class
     */
    public static PhoneLicenseInfo getInstance() {
        // Every caller shares this one enum constant, so a later configure call replaces the
        // settings and the verifier for all of them.
        return INSTANCE;
    }

    /**
     * enable core features like Device ID and Application ID and Username
     * 
     * @param cnx
     *            the context of the caller
     */
    private void enableCoreFeatures(final Context cnx) {
        /*
         * Enable core features
         */
        try {
            // Each store call uses the salt, application ID and licensing system already held in
            // the fields, so configure assigns those before calling here. The timestamp is
            // rewritten on every call.
            LicenseField.DEVICE_ID.store(cnx, this.salt);
            LicenseField.APPLICATION_ID.store(cnx, this.salt, this.applicationId);
            LicenseField.USERNAME.store(cnx, this.salt,
                    PhoneLicensePrefs.getUsername(cnx));
            LicenseField.TIMESTAMP.store(cnx, this.salt, new Date().toString());
            LicenseField.LICENSING_SYSTEM.store(cnx, this.salt,
                    this.licensingSystem);
        } catch (LicenseException e) {
            e.printStackTrace();
            throw new IllegalStateException(
                    "Enabling Core Features failed");
        }

    }

    /**
     * Read the license file
     * 
     * @param cnx
     *            the application context
     * @return the bytes of the stored signed object
     */
    private byte[] readLicenseFile(final Context cnx) {

        // File.length() gives 0 for a missing file, so the result is then an empty array and the
        // verifier is initialized with no signed object.
        byte[] returnValue = new byte[(int) getLicenseFile(cnx).length()];

        try {
            // openFileInput looks the name up in the same files directory that getLicenseFile
            // builds, so the length above and the bytes read here refer to one file. An
            // IOException leaves the array as it was allocated.
            FileInputStream fis = cnx.openFileInput(this.signatureFileName);
            fis.read(returnValue);
            fis.close();
        } catch (IOException e) {
            // DONE NOTHING if the file does not exist move on
        }

        return returnValue;
    }

    /**
     * Get the license File from the internal files directory
     * 
     * @param cnx
     *            app context
     * @return the license file
     */
    @Override
    public final File getLicenseFile(final Context cnx) {
        // Before configure sets the name, string concatenation turns the null field into a file
        // literally named "null".
        return new File(cnx.getFilesDir() + File.separator
                + this.signatureFileName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlavan.android.phonelicensing.PhoneLicenseInfo# configure(android.content.Context,
     * com.zenlavan.android.phonelicensing.LicenseType, java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public final void configure(final Context cnx, final LicenseType licenseTypeParam,
                                final String licensingSystemParam, final String authKeyParam,
                                final String saltParam, final String base64PublicKeyParam,
                                final String signatureFileNameParam, final String applicationIdParam,
                                final String schemeParam, final String hostParam,
                                final String portParam, final String pathParam) {

        // Every argument is checked before any field is assigned, so a rejected call leaves the
        // previous configuration in place. licenseTypeParam is not checked and may be stored as
        // null, which then sends every check to the verifier.
        if (cnx == null) {
            throw new IllegalArgumentException("cnx cannot be null");
        }

        if (licensingSystemParam == null) {
            throw new IllegalArgumentException(
                    "licensingSystem cannot be null");
        }

        if (authKeyParam == null) {
            throw new IllegalArgumentException("authKey cannot be null");
        }

        if (saltParam == null) {
            throw new IllegalArgumentException("salt cannot be null");
        }

        if (base64PublicKeyParam == null) {
            throw new IllegalArgumentException(
                    "base64PublicKey cannot be null");
        }

        if (signatureFileNameParam == null) {
            throw new IllegalArgumentException(
                    "signatureFileName cannot be null");
        }

        if (applicationIdParam == null) {
            throw new IllegalArgumentException(
                    "applicationId cannot be null");
        }

        if (schemeParam == null) {
            throw new IllegalArgumentException("scheme cannot be null");
        }

        if (hostParam == null) {
            throw new IllegalArgumentException("host cannot be null");
        }

        int portLocal = 0;

        // A null or non-numeric port makes Integer.valueOf throw NumberFormatException. "8080"
        // gives 8080, while "0" or "-1" is rejected below.
        portLocal = Integer.valueOf(portParam);
        if (portLocal <= 0) {
            throw new IllegalArgumentException("port cannot be of value "
                    + portLocal);
        }

        if (pathParam == null) {
            throw new IllegalArgumentException("path cannot be null");
        }

        // Setup the parameters that this license system will be using
        this.salt = saltParam;
        // All fields are set before enableCoreFeatures and licenseFileExists run, since both read
        // them.
        this.signatureFileName = signatureFileNameParam;
        this.applicationId = applicationIdParam;
        this.scheme = schemeParam;
        this.host = hostParam;
        this.port = portLocal;
        this.path = pathParam;
        this.base64PublicKey = base64PublicKeyParam;
        this.licensingSystem = licensingSystemParam;
        this.authKey = authKeyParam;

        this.licenseType = licenseTypeParam; // When configuring a phone what
                                             // kind of license should be
                                             // retrieved

        enableCoreFeatures(cnx);

        /*
         * If the file is deleted and we are already verified download the
         * license file Make sure the user is valid first
         */
        if (!licenseFileExists(cnx)) {
            // A missing file is fetched again only for an account that PhoneLicensePrefs reports
            // as verified. Under DISABLE_LICENSE licenseFileExists is always true, so nothing is
            // downloaded.
            if (PhoneLicensePrefs.isVerified(cnx)) {
                if (!licenseFileExists(cnx)) {
                    // startService returns without waiting for the download, so the read below may
                    // still find no file. reconfigure reads it again later.
                    this.downloadLicense(cnx);
                }
            }
        }

        // The Initialization
        try {
            // Read the stored file
            // safety else just send blank info
            byte[] maybeEmptyBase64SignedObject = readLicenseFile(cnx);

            // The public key is passed as ASCII bytes together with the stored signed object,
            // which may be empty.
            this.verifier = LicenseProvider.getInstance();
            this.verifier.initialize(
                    this.base64PublicKey.getBytes("ASCII"),
                    maybeEmptyBase64SignedObject);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new IllegalStateException("ASCII is not a supported format");
        }

    }

    /**
     * The public key and signed object are supplied only through configure, which reads them
     * itself. Calling this directly always throws.
     */
    @Override
    public final void initialize(final byte[] base64PublicKey, final byte[] base64SignedObject) {
        throw new UnsupportedOperationException(
                "This operation is not supported. Use the other init() method instead!");
    }

    @Override
    public final boolean isApplicationIdValid(final String myApplicationId) {
        // verifier is set only by configure, so any delegating check called before configure
        // throws NullPointerException. DISABLE_LICENSE bypasses the verifier and always passes;
        // the same pattern repeats in the other checks below.
        boolean returnValue = true; // A default assumption of validity return
                                    // true
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = true;
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.isApplicationIdValid(myApplicationId);
        }
        return returnValue;
    }

    @Override
    public final void downloadLicense(final Context cnx) {
        enableCoreFeatures(cnx); // Setup the core features before trying to
                                 // download the license

        /** Ask the background service to download the license */
        Intent intent = new Intent(cnx, BackgroundHelperService.class);
        // The intent targets BackgroundHelperService by class, and this action string is the only
        // data it carries.
        intent.setAction("com.zenlavan.android.library.digitalsignatures.ACTION_DOWNLOAD_LICENSE");
        cnx.startService(intent);
    }

    @Override
    public final boolean isAndroidBootIdValid() {
        boolean returnValue = true; // A default assumption of validity return
                                    // true
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = true;
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.isAndroidBootIdValid();
        }
        return returnValue;
    }

    @Override
    public final void clearLicense(final Context cnx) {
        // Blanks all four account values and clears the verified flag, so configure no longer
        // downloads a missing license. The license file itself is left on disk.
        PhoneLicensePrefs.saveAccount(cnx, "", "", "", "");
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(cnx).edit();

        // reset the verified flag
        e.putBoolean("phone_licenses_verified_account", false);
        // commit writes the change before returning.
        e.commit();
    }

    @Override
    public final boolean isDeviceIdValid() {
        boolean returnValue = true; // A default assumption of validity return
                                    // true
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = true;
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.isDeviceIdValid();
        }
        return returnValue;
    }

    @Override
    public final void deleteLicenseFile(final Context cnx) {
        boolean deleted = false;
        // Under DISABLE_LICENSE licenseFileExists always reports true, so a delete is attempted
        // whether or not the file is there. A failed delete is not reported to the caller.
        if (licenseFileExists(cnx)) {
            deleted = getLicenseFile(cnx).delete();
            if (!deleted) {
                String msg = "Unable to delete: "
                        + getLicenseFile(cnx).toString();
            }
        } else {
            String msg = "File does not exist: "
                    + getLicenseFile(cnx).toString();
        }

    }

    @Override
    public final boolean isNotExpired() {
        boolean returnValue = true; // A default assumption of validity return
                                    // true
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = true;
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.isNotExpired();
        }
        return returnValue;
    }

    @Override
    public final String getLicenseReport(final Context cnx) {

        // the string t be returned
        StringBuilder report = new StringBuilder();

        // Find resources that exist
        String passString = cnx.getString(R.string.com_phonelicenses_pass);
        String failString = cnx.getString(R.string.com_phonelicenses_fail);

        // Every line starts with a newline, so the report opens with one and is empty when no
        // field is enabled. Each label is followed directly by the pass or fail string.
        if (LicenseField.isEnabled(LicenseField.TIMESTAMP)) {
            report.append("\nCreated on: " + getTimestamp());
        }
        if (LicenseField.isEnabled(LicenseField.LICENSING_SYSTEM)) {
            report.append("\nLicensing System: " + getLicensingSystem());
        }
        if (LicenseField.isEnabled(LicenseField.USERNAME)) {
            report.append("\nUsername: " + getUsername());
        }

        // Test each enabled field against the signed license
        if (LicenseField.isEnabled(LicenseField.DEVICE_ID)) {
            report.append("\n"
                    + cnx.getString(R.string.com_phonelicenses_device_id_label));
            report.append(isDeviceIdValid() ? passString : failString);
        }

        if (LicenseField.isEnabled(LicenseField.PHONE_NUMBER)) {
            report.append("\n"
                    + cnx.getString(R.string.com_phonelicenses_phone_number_label));
            report.append(isPhoneNumberValid() ? passString : failString);
        }

        if (LicenseField.isEnabled(LicenseField.ANDROID_BOOT_ID)) {
            report.append("\n"
                    + cnx.getString(R.string.com_phonelicenses_android_boot_id_label));
            report.append(isAndroidBootIdValid() ? passString : failString);
        }

        if (LicenseField.isEnabled(LicenseField.APPLICATION_ID)) {
            report.append("\n"
                    + cnx.getString(R.string.com_phonelicenses_application_id_label));
            // The check uses the application ID given to configure.
            report.append(isApplicationIdValid(this.applicationId) ? passString
                    : failString);
        }

        // Under DISABLE_LICENSE the license always counts as current and getExpiryMillis is 0, so
        // this line shows millisecond 0 of the epoch as the expiry.
        if (LicenseField.isEnabled(LicenseField.EXPIRY)) {
            report.append("\n"
                    + cnx.getString(R.string.com_phonelicenses_still_current_label));
            report.append(!isNotExpired() ? failString : passString);
            if (isNotExpired()) {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy");
                report.append(" (Expires: "
                        + sdf.format(new Date(getExpiryMillis())) + ")");
            } else {
                report.append(" (Expired)");
            }
        }

        return report.toString();
    }

    @Override
    public final boolean isPhoneNumberValid() {
        boolean returnValue = true; // A default assumption of validity return
                                    // true
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = true;
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.isPhoneNumberValid();
        }
        return returnValue;

    }

    @Override
    public final String getTimestamp() {
        // Under DISABLE_LICENSE this and the other string getters return "DISABLED" without
        // touching the verifier.
        String returnValue = "DISABLED";
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = "DISABLED";
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.getTimestamp();
        }
        return returnValue;
    }

    @Override
    public final boolean licenseFileExists(final Context cnx) {
        boolean returnValue = true;
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = true;
        } else { // Else check the file on the device
            // Only the presence of the file is checked, not its contents.
            returnValue = getLicenseFile(cnx).exists();
        }
        return returnValue;

    }

    @Override
    public final String getLicensingSystem() {
        String returnValue = "DISABLED";
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = "DISABLED";
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.getLicensingSystem();
        }
        return returnValue;
    }

    @Override
    public final void reconfigure(final Context cnx) {
        // Reuses the stored arguments, so it fails the licensingSystem null check if configure has
        // never run. The port makes a round trip, for example 443 becomes "443" and parses back to
        // 443. Rerunning configure rewrites the timestamp and rereads the license file, picking up
        // one downloaded since the last call.
        configure(cnx, this.licenseType, this.licensingSystem, this.authKey,
                this.salt, this.base64PublicKey, this.signatureFileName,
                this.applicationId, this.scheme, this.host,
                String.valueOf(this.port), this.path);

    }

    @Override
    public final String getUsername() {
        String returnValue = "DISABLED";
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = "DISABLED";
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.getUsername();
        }
        return returnValue;
    }

    @Override
    public final String getApplicationId() {
        return this.applicationId;
    }

    @Override
    public final String getHost() {
        return this.host;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final int getPort() {
        return this.port;
    }

    @Override
    public final long getExpiryMillis() {
        long returnValue = 0;
        // If certain license Types are used then the value may return false
        if (this.licenseType == LicenseType.DISABLE_LICENSE) {
            returnValue = 0l;
        } else { // Else use externally initalized library and return value
            returnValue = this.verifier.getExpiryMillis();
        }
        return returnValue;
    }

    @Override
    public final String getAuthKey() {
        return this.authKey;
    }

    @Override
    public final String getScheme() {
        return this.scheme;
    }

    @Override
    public final LicenseType getLicenseType() {
        return this.licenseType;
    }

    @Override
    public final URI buildUri() {
        // The query is fixed: these pairs encode to option=com_phonelicenses&view=apps&format=raw,
        // which is appended after the configured scheme, host, port and path.
        List<NameValuePair> serverParams = new ArrayList<NameValuePair>();
        serverParams.add(new BasicNameValuePair("option",
                "com_phonelicenses"));
        serverParams.add(new BasicNameValuePair("view",
                "apps"));
        serverParams.add(new BasicNameValuePair("format",
                "raw"));

        String encodedUrl = URLEncodedUtils.format(serverParams, HTTP.UTF_8);

        URI uri = null;
        try {
            uri = URIUtils.createURI(this.scheme, this.host, this.port,
                    this.path, encodedUrl, null);
        } catch (URISyntaxException e) {
            uri = null;
        }

        uri.toString();

        return uri;
    }

}
