/*
 * Watches each finished page load of a payment WebView and hides the shared progress indicator.
 * For the payment type given at construction, it looks for marker substrings in the URL. On a
 * match it calls the matching success or failure callback on the hosting OrderconfirmActivity.
 * Success callbacks get the URL with a fixed prefix removed by replace, and some types cut the URL
 * at the first & first. An unknown type only hides progress and logs.
 */
package com.fenvanix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvanix.view.BaseActivity;
import com.fenvanix.view.OrderconfirmActivity;

public class WebViewController extends WebViewClient {

    /**
     * This context is cast to OrderconfirmActivity whenever a marker matches, so it must be that
     * activity.
     */
    private Context context;
    private String paymentType;

    public WebViewController(Context context, String paymentType) {
        this.context = context;
        this.paymentType = paymentType;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // This runs for every finished page, including gateway pages in between, even when no
        // marker matches.
        BaseActivity.iOSProgressHide();

        Log.e("Payment Status URL==", paymentType + "  " + url);

        // paymentType must be non-null because equals is called on it.
        if (paymentType.equals("paytm")) {
            if (url.contains("paytmMobileSuccess")) {
                // The URL is cut at the first & before the prefix is stripped. For a URL ending in
                // paytmMobileSuccess=A1&B=2, the callback receives A1.
                String[] first_split = url.split("&");
                ((OrderconfirmActivity) context).webSuccessStatus(first_split[0].replace("http://store.example/paytm/Standard/Mobileresponse?paytmMobileSuccess=", ""));
            } else if (url.contains("paytmMobileFailure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("paypal_express")) {
            if (url.contains("mobileSuccess")) {
                ((OrderconfirmActivity) context).webSuccessStatus("");
            } else if (url.contains("paytabMobileFailure")) {
                Log.e("paypal", "failure");
                ((OrderconfirmActivity) context).paypalfailure(AppConstants.paypalPaymentFailure);
            }
        } else if (paymentType.equals("paytabs")) {
            Log.e("pay", "tab");
            if (url.contains("paytabMobileSuccess")) {
                String[] first_split = url.split("&");
                ((OrderconfirmActivity) context).webSuccessStatus(first_split[0].replace("http://store.example/paytabs/checkout/mobileresponse?paytabMobileSuccess=", ""));
            } else if (url.contains("paytabMobileFailure")) {
                Log.e("pay", "tab--failure");
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("razorpay")) {
            // There is no split here. Everything after the prefix ending in mobileSuccess=true& is
            // passed on, so a URL ending in mobileSuccess=true&a=1&b=2 yields a=1&b=2. If the URL
            // doesn't start with that exact prefix, the full URL is passed.
            if (url.contains("mobileSuccess")) {
                ((OrderconfirmActivity) context).razorPaySuccess(url.replace("http://store.example/mobirazorpay/index/mobileresponse/?mobileSuccess=true&", ""));
            } else if (url.contains("mobileFailure")) {
                ((OrderconfirmActivity) context).razorPayFailure();
            }
        } else if (paymentType.equals("telr_telrpayments")) {
            if (url.contains("mobileSuccess")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("http://store.example/mobitelr/index/mobileresponse?mobileSuccess=", ""));
            } else if (url.contains("mobileFailure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("firstdatahosted")) {
            // This branch and the ones below match the bare words Success and Failure anywhere in
            // the URL, and a success wins over a failure.
            if (url.contains("Success")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("http://store.example/firstdataHosted/index/host?Success=", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("fpx")) {
            // The prefix stops before the =, so a URL ending in fpxreturn?Success=X passes =X.
            if (url.contains("Success")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("http://store.example/fpx/index/fpxreturn?Success", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("fpx-mandate")) {
            if (url.contains("Success")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("http://store.example/fpx/mandate/fpxmandatereturn?Success", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("expresspay_checkout")) {
            if (url.contains("Success")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("http://store.example/expresspay/index/mobileresponse?Success", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("paygate")) {
            // The prefix ends at ?, so the whole query string after it is passed on.
            if (url.contains("Success")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("http://store.example/paygate/mobile/success?", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        }
    }
}
