/*
 * Checks what the payment screen does once its web view finishes loading a gateway page. Each case
 * starts OrderconfirmActivity with a payment type and a URL, fires the page-finished callback for
 * the URL the activity last loaded, and reads the latest toast only if the screen is then closing.
 * A null result means the screen stayed open. Host.start runs once before all tests.
 */
package com.fenvanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fenvanix.view.OrderconfirmActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderconfirmActivityTest {
    /**
     * Shared by most gateways' failure rows below, so one wording covers every such handler.
     */
    private static final String FAILED = "Payment failed. Please try again.";

    @BeforeClass
    public static void startStore() throws Exception {
        Host.start();
    }

    /** Opens the page and lets it finish loading: the outcome shown when the screen closes, else null. */
    private String outcome(String paymentType, String url) {
        // The activity reads the gateway from the payment_type extra and the page to load from the
        // url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderconfirmActivity.class).putExtra("payment_type", paymentType).putExtra("url", url);
        OrderconfirmActivity activity = Robolectric.buildActivity(OrderconfirmActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.payment_web_view);
        // Robolectric's WebView does not really load pages, so onPageFinished is called by hand
        // with the last URL passed to loadUrl; this is what triggers the activity's return
        // handling.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Only a closing screen counts as handled, and the newest toast is then taken as its
        // outcome.
        return activity.isFinishing() ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void paytmReturnTellsTheOutcomeAndCloses() {
        // The paytmMobileSuccess value, REF42, is the reference the success toast repeats.
        assertEquals("Payment successful: REF42", outcome("paytm", "http://store.example/paytm/Standard/Mobileresponse?paytmMobileSuccess=REF42&STATUS=TXN_SUCCESS"));
        assertEquals(FAILED, outcome("paytm", "http://store.example/paytm/Standard/Mobileresponse?paytmMobileFailure=1"));
        // A checkout page with no return marker leaves the screen open, so the result is null.
        assertEquals(null, outcome("paytm", "http://store.example/paytm/checkout"));
    }

    @Test
    public void eachGatewaysReturnReachesItsHandler() {
        String s = "http://store.example/";
        // Each row gives a payment type, the loaded URL and the expected toast. A failure row
        // loads only the bare marker text, which is enough to close the screen. The expected texts
        // show that each gateway extracts its reference differently: fpx turns ?Success=X1 into
        // =X1, paygate shows Success=G1, razorpay shows id=R9, and a bare mobileSuccess for
        // paypal_express shows nothing after the colon.
        String[][] cases = {
                {"paypal_express", "mobileSuccess", "Payment successful: "},
                {"paypal_express", "paytabMobileFailure", "The PayPal payment was cancelled or failed"},
                {"paytabs", s + "paytabs/checkout/mobileresponse?paytabMobileSuccess=PT7&a=1", "Payment successful: PT7"},
                {"paytabs", "paytabMobileFailure", FAILED},
                {"razorpay", s + "mobirazorpay/index/mobileresponse/?mobileSuccess=true&id=R9", "Payment successful: id=R9"},
                {"razorpay", "mobileFailure", FAILED},
                {"telr_telrpayments", s + "mobitelr/index/mobileresponse?mobileSuccess=T1", "Payment successful: T1"},
                {"telr_telrpayments", "mobileFailure", FAILED},
                {"firstdatahosted", s + "firstdataHosted/index/host?Success=F1", "Payment successful: F1"},
                {"firstdatahosted", "Failure", FAILED},
                {"fpx", s + "fpx/index/fpxreturn?Success=X1", "Payment successful: =X1"},
                {"fpx", "Failure", FAILED},
                {"fpx-mandate", s + "fpx/mandate/fpxmandatereturn?Success=M1", "Payment successful: =M1"},
                {"fpx-mandate", "Failure", FAILED},
                {"expresspay_checkout", s + "expresspay/index/mobileresponse?Success=E1", "Payment successful: =E1"},
                {"expresspay_checkout", "Failure", FAILED},
                {"paygate", s + "paygate/mobile/success?Success=G1", "Payment successful: Success=G1"},
                {"paygate", "Failure", FAILED}};
        // The assertion message names the type and URL, so a failure points at its row.
        for (String[] c : cases)
            assertEquals(c[0] + " " + c[1], c[2], outcome(c[0], c[1]));
    }
}
