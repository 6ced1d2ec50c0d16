package com.zenlavan.android.phonelicensing;

import android.content.Context;

import com.zenlavan.licensing.LicenseInfo;

import java.io.File;
import java.net.URI;

/**
 * <p>
 * Defines some common methods that can be applied to the use of this playback
 * verifier such as retrieving the full report of the tests done by this
 * licensing system.
 * </p>
 * 
 */
public interface PhoneLicenseInfo extends LicenseInfo {
    /**
     * Clears the stored account and resets the verified flag
     *
     * @param cnx
     *            application context
     */
    public void clearLicense(Context cnx);
    /**
	 * Configures the licensing system
	 * 
	 * @param cnx
	 *            Context of the calling activity
	 * 
	 * @param licenseType
	 *            What kind of licensing is required by the client software?
	 * @param licensingSystem
	 *            The name of the licensing system being used on the server to
	 *            produce the signature
	 * @param authentication
	 *            Authentication key used by the licensing system
	 * @param salt
	 *            Salt used when storing the license fields
	 * @param publicKey
	 *            Base64 encoded public key used to verify the signed license
	 * @param defaultSignatureFileName
	 *            file name used to store the signed object on the system
	 * @param applicationIdForVerification
	 *            Application ID used to verify if the license is for this
	 *            specific application
	 * @param scheme
	 *            Scheme to be used when sending URL requests
	 * @param endUrl
	 *            Host/Endpoint URL for the licensing server
	 * @param port
	 *            Port number of the endpoint on the server to connect to
	 * @param path
	 *            Path to the entity requested
	 */

    void configure(Context cnx, LicenseType licenseType,
                   String licensingSystem, String authentication, String salt,
                   String publicKey, String defaultSignatureFileName,
                   String applicationIdForVerification, String scheme, String endUrl,
                   String port, String path);

    /**
     * Download the license file to the internal files directory datapath
     *
     * @param cnx
     *            application context
     */
    void downloadLicense(Context cnx);

    /**
     * Get the license File from the internal files directory
     *
     * @param cnx
     *            app context
     * @return the license file
     */
    File getLicenseFile(Context cnx);

    /**
     * Deletes the file used to store the digital signature
     *
     * @param cnx
     *            context of the caller
     */
    void deleteLicenseFile(Context cnx);

    /**
     * Returns a formatted multiline report of the licensing and tests.
     * <p>
     * This method prints all the fields which are tested and whether they have
     * passed or not. It allows you to print out a copy of the fields and
     * whether or not they have passed.
     * </p>
     *
     * @param cnx
     *            the application context
     * @return the report as a multiline string
     */
    String getLicenseReport(Context cnx);

    /**
     * Is the license File created for this application still existant?
     *
     * @param cnx
     *            the application context
     * @return true if the license file exists
     */
    boolean licenseFileExists(Context cnx);

    /**
     * Reconfigures the license system
     *
     * @param cnx
     *            Context of the calling activity
     */
    void reconfigure(Context cnx);

    /**
     * Getter for the application ID variable.
     *
     * @return the application ID
     */
    String getApplicationId();

    /**
     * The host/endpoint to connect to converted to a string format: ie.
     * licenses.example or 203.0.113.10
     *
     * @return the host/endpoint to which the call will be made
     */
    String getHost();

    /**
     * getting the path of the signed object
     *
     * @return a string representation of the path
     */
    String getPath();

    /**
     * The port number (ie. 80) converted to the integer format
     *
     * @return the port number converted to the integer format
     */
    int getPort();

    /**
     * getting the authkey
     *
     * @return the configured authkey
     */
    String getAuthKey();

    /**
     * getting the scheme
     *
     * @return a string representation of the scheme
     */
    String getScheme();

    /**
     * Get the type of licensing being used
     *
     * @return what kind of licensing is required by the client software?
     */
    LicenseType getLicenseType();

    /**
     * builds the uri from the scheme, host, port, path and queries
     *
     * @return a URI built from them
     */
    URI buildUri();

}
