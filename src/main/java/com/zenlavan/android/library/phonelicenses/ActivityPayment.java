/*
 * Collects the user's agreement to the license, the conditions and the refund policy, and hands
 * the payment itself to a PaymentController. onCreate chooses the controller from the "refName"
 * extra: "paypal_integrated" gives PayPalPaymentController, "androidmarket_integrated" gives
 * ButtonPaymentMethod, and any other value gives WebViewPaymentMethod. The activity forwards its
 * lifecycle to the controller: onResume starts the payment, onDestroy cancels it, and activity
 * results and clicks are passed on. The agreement checks, showPaymentButton and the message
 * helpers are package-visible, within reach of controllers built with this activity.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;
import com.zenlavan.licensing.LicenseField;

public class ActivityPayment extends Activity implements OnClickListener {

    /**
     * Only dialog id used here; onCreateDialog and onPrepareDialog both switch on it.
     */
    private static final int DIALOG_STANDARD_MESSAGE = 1;

    private PaymentController paymentController;
    private Button licenseButton;
    private Button conditionsButton;
    private Button refundButton;
    CheckBox licenseCheckBox;
    CheckBox conditionsCheckBox;
    CheckBox refundCheckBox;
    LinearLayout paymentButtonLayout;
    private TableLayout agreementControls;

    /**
     * Looked up from the "refName" extra in onCreate.
     */
    PaymentMethod paymentMethod;

    private Handler handler;

    /**
     * Read by onPrepareDialog before each showing, because the dialog instance is reused.
     */
    String dialogMessage = "";

    void showMessageResource(int messageRes) {
        dialogMessage = getString(messageRes);
        showDialog(DIALOG_STANDARD_MESSAGE);
    }

    /**
     * Clears the layout first, so at most the most recent payment button is shown.
     */
    void showPaymentButton(View paymentButton) {
        paymentButtonLayout.removeAllViews();
        paymentButtonLayout.addView(paymentButton);
    }

    void showMessage(String messageString) {
        dialogMessage = messageString;
        showDialog(DIALOG_STANDARD_MESSAGE);
    }

    /**
     * Returns the checkbox state and shows a toast when it is unchecked, so a caller can test it
     * and warn the user in one call.
     */
    boolean hasAgreedToConditions() {
        final boolean checked = conditionsCheckBox.isChecked();
        if (!checked) {
            Toast.makeText(this, R.string.com_phonelicenses_must_agree_conditions, Toast.LENGTH_SHORT).show();
        }
        return checked;
    }

    /**
     * Same pattern for the license checkbox.
     */
    boolean hasAgreedToLicense() {
        final boolean checked = licenseCheckBox.isChecked();
        if (!checked) {
            Toast.makeText(this, R.string.com_phonelicenses_must_agree_license, Toast.LENGTH_SHORT).show();
        }
        return checked;
    }

    /**
     * Same pattern for the refund policy checkbox.
     */
    boolean hasAgreedToRefundPolicy() {
        final boolean checked = refundCheckBox.isChecked();
        if (!checked) {
            Toast.makeText(this, R.string.com_phonelicenses_must_agree_refund_policy, Toast.LENGTH_SHORT).show();
        }
        return checked;
    }

    /**
     * Every result is forwarded, whatever the request code; the controller decides which ones
     * matter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        paymentController.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The three text buttons open ActivityViewText with the matching text in the "content" extra.
     * Afterwards every click, these three included, is also passed to the controller.
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
        case R.id.button_license:
            final Intent licenseIntent = new Intent(this, ActivityViewText.class);
            licenseIntent.setAction(Intent.ACTION_VIEW);
            final String licenseText = PaymentConfig.getInstance().getLicenseAgreement();
            licenseIntent.putExtra("content", licenseText);
            startActivity(licenseIntent);
            break;
        case R.id.button_conditions:
            final String conditionsTitle = getString(R.string.com_phonelicenses_condition_disclaimer);
            final StringBuilder builder = new StringBuilder();
            // Lists each license field except the application id, licensing system and timestamp,
            // as an h4 title followed by its description. The list fills the format placeholder of
            // the conditions disclaimer string.
            for (final LicenseField field : LicenseField.getAll()) {
                if (field != LicenseField.APPLICATION_ID &&
                        field != LicenseField.LICENSING_SYSTEM && field != LicenseField.TIMESTAMP) {
                    builder.append("<h4>").append(field.getTitle()).append("</h4>").append(field.getDescription());
                }
            }
            final String conditionsStuff = String.format(conditionsTitle, builder);
            final Intent conditionsIntent = new Intent(this, ActivityViewText.class);
            conditionsIntent.setAction(Intent.ACTION_VIEW);
            conditionsIntent.putExtra("content", conditionsStuff);
            startActivity(conditionsIntent);
            break;
        case R.id.button_refund:
            final Intent refundIntent = new Intent(this, ActivityViewText.class);
            refundIntent.setAction(Intent.ACTION_VIEW);
            final String refundPolicy = PaymentConfig.getInstance().getRefundPolicy();
            refundIntent.putExtra("content", refundPolicy);
            startActivity(refundIntent);
            break;
        default:
            break;
        }
        paymentController.onPaymentClick(clickedView);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.com_phonelicenses_payment);

        licenseButton = (Button) findViewById(R.id.button_license);
        conditionsButton = (Button) findViewById(R.id.button_conditions);
        refundButton = (Button) findViewById(R.id.button_refund);
        agreementControls = (TableLayout) findViewById(R.id.agreementControls);
        licenseCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_license);
        conditionsCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_conditions);
        refundCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_refund);
        paymentButtonLayout = (LinearLayout) findViewById(R.id.llPaymentButton);
        licenseButton.setOnClickListener(this);
        conditionsButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);

        handler = new Handler();

        // The "refName" extra must be present; ActivityMain sets it from the selected payment
        // method's type.
        final Bundle extras = getIntent().getExtras();
        final String refName = extras.getString("refName");

        paymentMethod = PaymentConfig.getInstance().findPaymentMethod(refName);

        if (refName.equals("paypal_integrated")) {
            paymentController = new PayPalPaymentController(this);
        } else if (refName.equals("androidmarket_integrated")) {
            paymentController = new ButtonPaymentMethod(this);
        } else {
            paymentController = new WebViewPaymentMethod(this);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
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

    /**
     * Cancels any payment the controller still has running once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        paymentController.cancelPayment();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
        case DIALOG_STANDARD_MESSAGE:
            ((AlertDialog) dialog).setMessage(dialogMessage);
            break;
        default:
            break;
        }
    }

    /**
     * Runs on every resume, including a return from a text viewer or from an activity started by
     * the controller.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paymentController.startPayment();
    }
}
