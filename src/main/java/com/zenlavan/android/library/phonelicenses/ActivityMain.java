/*
 * Shows the app's license status and, when the app is unlicensed, walks the user towards a payment
 * method. Each onResume calls refreshLicenseView, which picks one of four states: an installed
 * license, no network, a payment pending, or loading. From the loading state it may send an app
 * deprecation check; an "OK" reply leads to requestLicenseInfo, whose XML reply is parsed before
 * showPaymentState picks a screen by license type. Both requests go through
 * HttpClientHelper.startAsync with this activity as listener and come back to onResponse, which
 * tells them apart by request code. Pressing submit passes the selected paymentMethod's type to
 * ActivityPayment and closes this screen.
 */
package com.zenlavan.android.library.phonelicenses;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;
import com.zenlavan.android.phonelicensing.LicenseType;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener for the submit and login/register buttons, and as the response
 * listener for both server requests.
 */
public class ActivityMain extends Activity implements OnClickListener, ResponseListener {

    /**
     * Dialog ids for showDialog; onCreateDialog and onPrepareDialog switch on them.
     */
    private static final int DIALOG_STANDARD_MESSAGE = 1;
    private static final int DIALOG_LOGIN_REGISTER = 3;

    /**
     * Request codes passed to startAsync as the callback id; onResponse switches on them to decide
     * how to read the reply.
     */
    private static final int REQUEST_PAYMENT_SYSTEM_UPDATE = 3;
    private static final int REQUEST_APP_DEPRECATED_CHECK = 4;

    private Spinner paymentSpinner;
    private LinearLayout paymentControls;
    private ProgressBar progressBar;

    private Button submitButton;
    private Button loginRegisterButton;

    private TextView headingView;
    private TextView contentView;
    private LinearLayout contentHolder;
    private Button getItButton;

    /**
     * Text for the standard message dialog. The framework creates that dialog only once, so
     * onPrepareDialog copies this field in again before every showing.
     */
    private String dialogMessage = "";

    /**
     * Package-visible and read by onClick on submit, where its type becomes the "refName" extra
     * for ActivityPayment.
     */
    PaymentMethod paymentMethod = null;

    /**
     * Checks run in a fixed order. A license file on disk wins, then a missing network, then the
     * stored payment-complete flag, and only then the loading flow. So a pending payment is shown
     * only while a network is available.
     */
    private void refreshLicenseView() {
        paymentControls.setVisibility(GONE);
        final boolean verified = PhoneLicensePrefs.isVerified(this);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String message = "phone_licenses_payment_complete " + prefs.getBoolean("phone_licenses_payment_complete", false);
        final boolean paymentComplete = prefs.getBoolean("phone_licenses_payment_complete", false);

        // reconfigure runs before the report is built, so the report reflects the license file
        // just found.
        if (PhoneLicenseManager.getInstance().licenseFileExists(this)) {
            PhoneLicenseManager.getInstance().reconfigure(this);
            progressBar.setVisibility(GONE);
            paymentControls.setVisibility(GONE);
            headingView.setText(R.string.com_phonelicenses_licensed);
            contentView.setText(PhoneLicenseManager.getInstance().getLicenseReport(this));
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetState();
        } else if (paymentComplete) {
            progressBar.setVisibility(GONE);
            paymentControls.setVisibility(GONE);
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            final String headingText = "Transaction No: " + settings.getString("phone_licenses_transactionNo", "");
            headingView.setText("TXN No: " + settings.getString("phone_licenses_transactionNo", ""));
            contentView.setText(R.string.com_phonelicenses_payment_pending);
        } else {
            // Loading state: the spinner stays visible until a configured payment screen or a
            // server reply replaces it.
            progressBar.setVisibility(VISIBLE);
            paymentControls.setVisibility(GONE);
            headingView.setText(R.string.com_phonelicenses_loading);
            contentView.setText("");

            // An unverified user can only log in or register. Choosing a payment method and
            // submitting are enabled only after verification.
            if (!verified) {
                paymentSpinner.setEnabled(false);
                submitButton.setEnabled(false);
                loginRegisterButton.setEnabled(true);
            } else {
                loginRegisterButton.setEnabled(false);
                paymentSpinner.setEnabled(true);
                submitButton.setEnabled(true);
            }

            // If the payment configuration is already loaded, the network round trips are skipped
            // and the payment screen is drawn at once.
            if (PaymentConfig.getInstance().isConfigured()) {
                showPaymentState();
            } else if (!NetworkUtils.isNetworkAvailable(this)) {
                showNoInternetState();
            } else {
                progressBar.setVisibility(VISIBLE);

                final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("option", "com_phonelicenses"));
                nameValuePairs.add(new BasicNameValuePair("task", "checkDeprecatedApp"));
                nameValuePairs.add(new BasicNameValuePair("format", "raw"));
                nameValuePairs.add(new BasicNameValuePair("applicationId", PhoneLicenseManager.getInstance().getApplicationId()));

                // The reply arrives in onResponse under REQUEST_APP_DEPRECATED_CHECK. An "OK"
                // there chains into requestLicenseInfo.
                HttpClientHelper.startAsync(PhoneLicenseManager.getInstance().getScheme(), PhoneLicenseManager
                        .getInstance().getHost(), PhoneLicenseManager.getInstance().getPort(), PhoneLicenseManager
                        .getInstance().getPath(), nameValuePairs, null, REQUEST_APP_DEPRECATED_CHECK, this);
            }
        }
    }

    /**
     * Looks up the string now, so the dialog shows text in the current locale.
     */
    private void showMessageResource(int messageRes) {
        dialogMessage = getString(messageRes);
        showDialog(DIALOG_STANDARD_MESSAGE);
    }

    private void showMessage(String messageString) {
        dialogMessage = messageString;
        showDialog(DIALOG_STANDARD_MESSAGE);
    }

    /**
     * Asks the server for the app's payment information as XML, identified by application id and
     * auth key. It is reached from onResponse, so it checks the network again itself. The reply is
     * handled under REQUEST_PAYMENT_SYSTEM_UPDATE.
     */
    private void requestLicenseInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetState();
        } else {
            progressBar.setVisibility(VISIBLE);

            final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("option", "com_phonelicenses"));
            nameValuePairs.add(new BasicNameValuePair("view", "appinfo"));
            nameValuePairs.add(new BasicNameValuePair("controller", "appinfo"));
            nameValuePairs.add(new BasicNameValuePair("task", "getinfo"));
            nameValuePairs.add(new BasicNameValuePair("format", "xml"));
            nameValuePairs
                    .add(new BasicNameValuePair("application_id", PhoneLicenseManager.getInstance().getApplicationId()));
            nameValuePairs.add(new BasicNameValuePair("auth_key", PhoneLicenseManager.getInstance().getAuthKey()));

            HttpClientHelper.startAsync(PhoneLicenseManager.getInstance().getScheme(), PhoneLicenseManager
                    .getInstance().getHost(), PhoneLicenseManager.getInstance().getPort(), PhoneLicenseManager
                    .getInstance().getPath(), nameValuePairs, null, REQUEST_PAYMENT_SYSTEM_UPDATE, this);
        }
    }

    /**
     * Used for recoverable failures; the heading tells the user to refresh from the menu.
     */
    private void showStatusMessage(String message) {
        progressBar.setVisibility(GONE);
        paymentControls.setVisibility(GONE);
        headingView.setText(R.string.com_phonelicenses_press_menu_for_refresh);
        contentView.setText(message);
    }

    /**
     * Maps the license type's ordinal to a case code through getPaymentTypeIndexes. For example,
     * PHONE_PAYMENTS_ENABLED gives 1 and lists the payment methods. PHONE_PAYMENTS_DISABLED gives
     * 2, which has no case here and so reaches the fallback message.
     */
    private void showPaymentState() {
        switch (getPaymentTypeIndexes()[PhoneLicenseManager.getInstance().getLicenseType().ordinal()]) {
        case 1:
        case 3:// Phone payments or paid Android Market: list the payment methods
            populatePaymentMethods();
            break;
        case 4:// Free Android Market flow
            // If it is disabled then show the fallback message
            // Otherwise try and create the button
            boolean androidMarketEnabled = false;
            // If findPaymentMethod returns null, calling isEnabled throws. That exception is
            // caught, a toast is shown, and androidMarketEnabled stays false, which leads to the
            // fallback message.
            try {
                androidMarketEnabled = PaymentConfig.getInstance().findPaymentMethod("androidmarket_integrated")
                        .isEnabled();
            } catch (final Exception ex) {
                Toast.makeText(this, "Sorry, Android Market payments have been disabled by the Developer",
                        Toast.LENGTH_LONG).show();
            }

            if (!androidMarketEnabled) {
                showFallbackMessage();
            } else {
                // populatePaymentMethods fills the spinner, but the controls are hidden straight
                // after. In this flow the user acts through the "get it" button rather than
                // submit.
                populatePaymentMethods();
                paymentControls.setVisibility(GONE);
                String productsUrl = PaymentConfig.getInstance().getPhoneProductsUrl();
                // With no products URL configured, one is built from the license manager's scheme,
                // host, port and path. If that URL is malformed, the text "Not Available" is shown
                // instead.
                if (productsUrl.length() <= 0) {
                    try {
                        final URL phoneLicensesUrl = new URL(PhoneLicenseManager.getInstance().getScheme(),
                                PhoneLicenseManager.getInstance().getHost(), PhoneLicenseManager.getInstance().getPort(),
                                PhoneLicenseManager.getInstance().getPath());
                        productsUrl = phoneLicensesUrl.toString();
                    } catch (final MalformedURLException e1) {
                        e1.printStackTrace();
                        productsUrl = "Not Available";
                    }
                }
                final String message = getString(PhoneLicenseManager.getInstance().getLicenseType().getMessageResId());

                // The license type's message resource holds a format placeholder that receives the
                // products URL. The result is rendered as HTML.
                final String formattedText = String.format((message), productsUrl);

                // The button is created only once per activity instance, so repeated refreshes do
                // not stack buttons. Index 0 puts it first in contentHolder.
                if (getItButton == null) {
                    getItButton = new Button(this);
                    getItButton.setText(R.string.com_phonelicenses_get_it);
                    getItButton.setOnClickListener(new MarketLinkListener(this));
                    contentHolder.addView(getItButton, 0);
                }
                contentView.setText(Html.fromHtml(formattedText));
            }
            break;
        // Licensing is disabled, so the app is shown as a full version and no payment is offered.
        case 5:
            progressBar.setVisibility(GONE);
            paymentControls.setVisibility(GONE);
            headingView.setText(R.string.com_phonelicenses_full_version);
            contentView.setText(R.string.com_phonelicenses_full_version_message);
            break;
        default:
            showFallbackMessage();
            break;
        }
    }

    /**
     * Fills the spinner with the enabled payment methods and shows the app name and its HTML
     * description. A paid-market license is narrowed to the market method alone.
     */
    private void populatePaymentMethods() {
        progressBar.setVisibility(GONE);
        paymentControls.setVisibility(VISIBLE);
        contentView.setText(Html.fromHtml(PaymentConfig.getInstance().getDescription()));
        headingView.setText(PaymentConfig.getInstance().getApplicationName());
        List<PaymentMethod> paymentMethods = PaymentConfig.getInstance().getEnabledPaymentMethods();
        final Intent marketPageIntent = new Intent();
        marketPageIntent.setAction(Intent.ACTION_VIEW);
        // Any activity that can open a market URI counts as the market app being installed. The
        // query text only serves to make a resolvable URI.
        marketPageIntent.setData(Uri.parse("market://search?q=foo"));
        boolean marketAppInstalled = false;
        final List<ResolveInfo> list = getPackageManager().queryIntentActivities(marketPageIntent, 0);
        if (list.size() > 0) {
            marketAppInstalled = true;
        }
        // A paid-market license cannot go on without the market. If the app is missing, or the
        // method is absent or disabled, the user gets a toast and the activity finishes. The
        // return stops the spinner from being filled afterwards.
        if (PhoneLicenseManager.getInstance().getLicenseType() == LicenseType.ANDROID_MARKET_PAID) {
            final PaymentMethod androidMarket = PaymentConfig.getInstance().findPaymentMethod("androidmarket_integrated");
            if (marketAppInstalled) {
                if (androidMarket != null) {
                    if (androidMarket.isEnabled()) {
                        // A new one-element list replaces the enabled list, so every other method
                        // is hidden for this license type.
                        paymentMethods = new ArrayList<PaymentMethod>(1);
                        paymentMethods.add(androidMarket);
                    } else {
                        Toast.makeText(this,
                                "Android Market Payments have been disabled on the server, please contact the Developer",
                                Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                } else {
                    Toast.makeText(this, "No Android Market Payment method is available, please contact the Developer",
                            Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            } else {
                Toast.makeText(this, "Your phone does have have the Android Market Installed", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        // Without the market app, the market method is taken out of the list so it cannot be
        // chosen.
        if (!marketAppInstalled) {
            paymentMethods.remove(PaymentConfig.getInstance().findPaymentMethod("androidmarket_integrated"));
        }
        // Passing this activity twice gives the adapter both a Context and this activity;
        // setSelection(0) starts on the first method.
        final PaymentAdapter paymentAdapter = new PaymentAdapter(this, this, paymentMethods);
        paymentAdapter.setDropDownViewResource(R.layout.com_phonelicenses_dropdown_payment_row);
        paymentSpinner.setAdapter(paymentAdapter);
        paymentSpinner.setOnItemSelectedListener(new PaymentMethodSelectedListener(this));
        paymentSpinner.setSelection(0);
    }

    private void showNoInternetState() {
        progressBar.setVisibility(GONE);
        paymentControls.setVisibility(GONE);
        headingView.setText(R.string.com_phonelicenses_press_menu_for_refresh);
        contentView.setText(R.string.com_phonelicenses_no_internet);
    }

    /**
     * populatePaymentMethods still runs first, so heading and spinner are set, and for a
     * paid-market license it can finish the activity. The controls are then hidden and the content
     * is replaced by the formatted license-type message.
     */
    private void showFallbackMessage() {
        populatePaymentMethods();
        paymentControls.setVisibility(GONE);
        String productsUrl = PaymentConfig.getInstance().getPhoneProductsUrl();
        // Same URL fallback as in showPaymentState: build from the manager's parts, or show "Not
        // Available" if that fails.
        if (productsUrl.length() <= 0) {
            try {
                final URL phoneLicensesUrl = new URL(PhoneLicenseManager.getInstance().getScheme(), PhoneLicenseManager
                        .getInstance().getHost(), PhoneLicenseManager.getInstance().getPort(), PhoneLicenseManager
                        .getInstance().getPath());
                productsUrl = phoneLicensesUrl.toString();
            } catch (final MalformedURLException e1) {
                e1.printStackTrace();
                productsUrl = "Not Available";
            }
        }
        final String message = getString(PhoneLicenseManager.getInstance().getLicenseType().getMessageResId());

        final String formattedText = String.format((message), productsUrl);
        contentView.setText(Html.fromHtml(formattedText));
    }

    /**
     * Callback for both startAsync requests; callbackId is the request code passed at send time.
     */
    @Override
    public final void onResponse(HttpResponse response, int callbackId) {
        switch (callbackId) {
        case REQUEST_PAYMENT_SYSTEM_UPDATE:
            // A null response means the request itself failed; it is reported with a toast and the
            // screen is left as it is.
            if (response != null) {
                BufferedInputStream bufferedInputStream = null;
                final HttpEntity entity = response.getEntity();
                try {
                    if (entity != null) {
                        final InputStream inputStream = entity.getContent();
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        NetworkUtils.bufferStream(bufferedInputStream);

                        progressBar.setVisibility(GONE);

                        final PaymentXmlHandler handler = new PaymentXmlHandler();

                        // The XML body is parsed through PaymentXmlHandler. On a non-error result
                        // showPaymentState draws the screen for the license type. On an error
                        // result the server's own message is shown in a dialog.
                        final ResponseParser responseHandler = new ResponseParser(handler, bufferedInputStream);

                        final ServerResponse serverResponse = responseHandler.getResult();
                        if (serverResponse.isError()) {
                            showMessage(serverResponse.getMessage());
                            final String result = serverResponse.toString();
                        } else {
                            showPaymentState();
                        }
                    } else {
                        showStatusMessage(getString(R.string.com_phonelicenses_empty_response_error));
                    }

                } catch (final IllegalStateException ex) {
                } catch (final IOException ex) {
                } finally {
                    // Whichever path was taken, including the I/O and state exceptions caught
                    // above, the loading spinner is hidden here.
                    progressBar.setVisibility(GONE);
                }
            } else {
                Toast.makeText(this, R.string.com_phonelicenses_communication_error, Toast.LENGTH_LONG).show();
            }
            break;
        case REQUEST_APP_DEPRECATED_CHECK:
            if (response != null) {
                BufferedInputStream bufferedInputStream = null;
                final HttpEntity entity = response.getEntity();
                try {
                    if (entity != null) {
                        final InputStream inputStream = entity.getContent();
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        NetworkUtils.bufferStream(bufferedInputStream);
                        final StringBuilder builder = new StringBuilder();
                        int byteRead;
                        // Reads the body one byte at a time, casting each byte to a char. Plain
                        // ASCII replies compare correctly this way.
                        while ((byteRead = bufferedInputStream.read()) != -1) {
                            builder.append((char) byteRead);
                        }
                        bufferedInputStream.close();
                        final String result = builder.toString();
                        // Only an exact "OK" counts as current. Any other body, even "OK" with a
                        // trailing newline, marks the app as deprecated and shows the upgrade
                        // notice.
                        if (result.equals("OK")) {
                            requestLicenseInfo();
                        } else {
                            showMessageResource(R.string.com_phonelicenses_deprecated);
                            progressBar.setVisibility(GONE);
                            paymentControls.setVisibility(GONE);
                            headingView.setText(R.string.com_phonelicenses_software_upgrade_needed);
                            contentView.setText(R.string.com_phonelicenses_deprecated);
                        }

                    } else {
                        showStatusMessage(getString(R.string.com_phonelicenses_empty_response_error));
                    }
                } catch (final IllegalStateException ex) {
                    showMessage("IllegalStateException");
                } catch (final IOException ex) {
                    showMessage("IOException");
                }
            } else {
                showMessageResource(R.string.com_phonelicenses_communication_error);

            }
            break;

        // Replies with an unknown request code are ignored.
        default:
            final String message = "Got a HTTP resposne but the requestCode (" + callbackId
                    + ") was not handled";
        }
    }

    /**
     * Lazily built cache from LicenseType ordinal to the case code used in showPaymentState.
     * Entries never assigned stay 0 and fall to the default case.
     */
    private static int[] paymentTypeIndexes;

    /**
     * Each assignment has its own catch. If a constant is missing from LicenseType at run time,
     * only that slot is left at 0 and the rest of the table is still filled.
     */
    private static int[] getPaymentTypeIndexes() {
        int[] temp = paymentTypeIndexes;
        if (temp == null) {
            temp = new int[LicenseType.values().length];
            try {
                temp[LicenseType.ANDROID_MARKET_FREE.ordinal()] = 4;
            } catch (final NoSuchFieldError ex1) {
            }
            try {
                temp[LicenseType.ANDROID_MARKET_PAID.ordinal()] = 3;
            } catch (final NoSuchFieldError ex1) {
            }
            try {
                temp[LicenseType.DISABLE_LICENSE.ordinal()] = 5;
            } catch (final NoSuchFieldError ex1) {
            }
            try {
                temp[LicenseType.PHONE_PAYMENTS_DISABLED.ordinal()] = 2;
            } catch (final NoSuchFieldError e) {
            }
            try {
                temp[LicenseType.PHONE_PAYMENTS_ENABLED.ordinal()] = 1;
            } catch (final NoSuchFieldError e) {
            }
            paymentTypeIndexes = temp;
        }
        return temp;
    }

    /**
     * Any RESULT_FIRST_USER result triggers a license download, whatever the request code. This
     * covers the login started from the menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case RESULT_FIRST_USER:
            PhoneLicenseManager.getInstance().downloadLicense(this);
            break;

        default:
            break;
        }
    }

    /**
     * Submit opens ActivityPayment for the selected method and finishes this screen. With an empty
     * spinner the user gets a message dialog instead.
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
        case R.id.loginregister:
            showDialog(DIALOG_LOGIN_REGISTER);
            break;
        case R.id.submit:
            if (paymentSpinner.getCount() > 0) {
                final Intent askPaymentDetails = new Intent(this, ActivityPayment.class);
                askPaymentDetails.setAction(Intent.ACTION_VIEW);
                askPaymentDetails.putExtra("refName", paymentMethod.getType());
                startActivity(askPaymentDetails);
                finish();
            } else {
                showMessage("There are no payment methods available");
            }
            break;
        default:
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_phonelicenses_main);
        submitButton = (Button) findViewById(R.id.submit);
        loginRegisterButton = (Button) findViewById(R.id.loginregister);
        paymentSpinner = (Spinner) findViewById(R.id.paymentMethod);
        progressBar = (ProgressBar) findViewById(R.id.downloadProgress);
        headingView = (TextView) findViewById(R.id.heading);
        contentView = (TextView) findViewById(R.id.content);
        paymentControls = (LinearLayout) findViewById(R.id.paymentControls);
        contentHolder = (LinearLayout) findViewById(R.id.contentHolder);
        submitButton.setOnClickListener(this);
        loginRegisterButton.setOnClickListener(this);
    }

    /**
     * The login/register dialog takes the merchant name as its title, and
     * LoginRegisterChoiceListener handles the chosen item. The message dialog starts with
     * dialogMessage, which onPrepareDialog refreshes before later showings.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_LOGIN_REGISTER:
            final AlertDialog.Builder loginRegisterBuilder = new AlertDialog.Builder(this);
            loginRegisterBuilder.setTitle(PaymentConfig.getInstance().getMerchantName());
            loginRegisterBuilder.setItems(R.array.loginRegister, new LoginRegisterChoiceListener(this));
            dialog = loginRegisterBuilder.create();
            break;
        case DIALOG_STANDARD_MESSAGE:
            final AlertDialog.Builder standardMessageBuilder = new AlertDialog.Builder(this);
            standardMessageBuilder.setIcon(android.R.drawable.ic_dialog_alert).setMessage(dialogMessage)
                    .setPositiveButton(R.string.com_phonelicenses_ok, null);

            dialog = standardMessageBuilder.create();
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.com_phonelicenses_menu_main, menu);
        return true;
    }

    /**
     * Returns false only for items not handled here, so other handlers can still see them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.menu_ask_question:
            String emailSubject = "";
            final String emailBody = getString(R.string.com_phonelicenses_enter_your_question_here);
            // If package info cannot be found, the email subject stays empty and the email is
            // still sent.
            try {
                final PackageManager packageManager = getPackageManager();
                final PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                emailSubject = "Question: " + PaymentConfig.getInstance().getApplicationName() + " "
                        + packageInfo.versionName;
            } catch (final NameNotFoundException e) {
            }
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/html");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { PaymentConfig.getInstance().getSupportEmail() });
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
            startActivity(Intent.createChooser(sendIntent, "Email:"));
            break;
        case R.id.menu_refresh:
            // Reconfigures the license manager before redrawing, so the refresh reads current
            // state.
            PhoneLicenseManager.getInstance().reconfigure(this);
            refreshLicenseView();
            break;
        case R.id.menu_login:
            // Its result comes back to onActivityResult, which looks only at the result code.
            final int REQUEST_LOGIN = 2;
            final Intent logInNeeded = new Intent(ActivityMain.this, ActivityLogin.class);
            startActivityForResult(logInNeeded, REQUEST_LOGIN);
            break;
        case R.id.menu_force_license_download:
            PhoneLicenseManager.getInstance().downloadLicense(this);
            break;
        // Removes every trace of a purchase: the license file, the payment-complete flag, the
        // saved transaction number and the in-memory license. After reconfiguring, the redraw
        // falls back to the unlicensed flow.
        case R.id.menu_delete_license:
            PhoneLicenseManager.getInstance().deleteLicenseFile(this);
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityMain.this);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("phone_licenses_payment_complete", false);
            editor.commit();
            PhoneLicensePrefs.saveTransactionNo(this, "");
            PhoneLicenseManager.getInstance().clearLicense(this);
            PhoneLicenseManager.getInstance().reconfigure(this);
            refreshLicenseView();
            break;
        default:
            handled = false;
            break;
        }
        return handled;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
        case DIALOG_STANDARD_MESSAGE:
            final AlertDialog messageDialog = (AlertDialog) dialog;
            messageDialog.setMessage(dialogMessage);
            break;
        default:
            break;
        }
    }

    /**
     * Recomputed each time the menu opens. "Ask question" appears only when a support email is
     * configured. A verified user sees "delete license" in place of "login".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (PaymentConfig.getInstance().getSupportEmail() == null) {
            final MenuItem menuItem = menu.findItem(R.id.menu_ask_question);
            menuItem.setVisible(false);
        } else {
            final MenuItem menuItem = menu.findItem(R.id.menu_ask_question);
            menuItem.setVisible(true);
        }
        if (PhoneLicensePrefs.isVerified(ActivityMain.this)) {
            MenuItem menuItem = menu.findItem(R.id.menu_login);
            menuItem.setVisible(false);
            menuItem = menu.findItem(R.id.menu_delete_license);
            menuItem.setVisible(true);
        } else {
            MenuItem menuItem = menu.findItem(R.id.menu_login);
            menuItem.setVisible(true);
            menuItem = menu.findItem(R.id.menu_delete_license);
            menuItem.setVisible(false);
        }
        return true;
    }

    /**
     * Redraws on every resume, so coming back from login, payment or another app re-evaluates the
     * license state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLicenseView();
    }
}
