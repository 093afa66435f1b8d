/*
 * Loads the "url" extra in a web view with JavaScript turned on, while WebViewController watches
 * the page. Every outcome handler turns its result into a long toast and then closes the screen.
 * The success handlers put a reference into the payment_success text.
 */
package com.fenvanix.view;

import android.os.Bundle;
import android.widget.Toast;

import com.fenvanix.R;
import com.fenvanix.utils.AppConstants;
import com.fenvanix.utils.TouchyWebView;
import com.fenvanix.utils.WebViewController;

/** The gateway's payment page (extras "payment_type", "url"); WebViewController calls the handlers. */
public class OrderconfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderconfirm);
        TouchyWebView webView = findViewById(R.id.payment_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl, so it sees the very first page load.
        webView.setWebViewClient(new WebViewController(this, getIntent().getStringExtra("payment_type")));
        // Opened before loading, so the dialog covers the first page load.
        iOSProgressShow();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void webSuccessStatus(String reference) {
        showOutcome(getString(R.string.payment_success, reference));
    }

    public void razorPaySuccess(String gatewayReply) {
        showOutcome(getString(R.string.payment_success, gatewayReply));
    }

    public void webFailureStatus() {
        showOutcome(getString(R.string.payment_failed));
    }

    /**
     * razorPayFailure shows the same message as webFailureStatus.
     */
    public void razorPayFailure() {
        webFailureStatus();
    }

    public void paypalfailure(String message) {
        // Here the message is a string resource key, looked up by name, not the text to show.
        showOutcome(AppConstants.getTextString(this, message));
    }

    private void showOutcome(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // finish runs after the toast, which still shows over the screen below.
        finish();
    }
}
