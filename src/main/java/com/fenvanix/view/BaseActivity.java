/*
 * Shared base for the app's screens: it finds the toolbar views, shows one progress dialog, posts
 * snackbar messages, requests and displays the cart count, and logs screen views. The progress
 * dialog is static, so at most one is held across all activities, and code can hide it without a
 * reference to any activity. initToolBar must run after setContentView and before the toolbar
 * fields are used.
 */
package com.fenvanix.view;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvanix.R;
import com.fenvanix.controllers.CustomerController;
import com.google.android.material.snackbar.Snackbar;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static so that iOSProgressHide, itself static, can reach it from anywhere.
     */
    private static ProgressDialog mProgressDialog;
    protected TextView mToolbarTitle, mToolbarCount, mToolbarCategory, mCartIcon;
    protected LinearLayout mTitlesLayout;
    protected ImageView mSearchIcon;
    protected Typeface robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public void initToolBar() {
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarCount = findViewById(R.id.toolbar_count);
        mToolbarCategory = findViewById(R.id.toolbar_category);
        mTitlesLayout = findViewById(R.id.titles_layout);
        mCartIcon = findViewById(R.id.cart_icon);
        mSearchIcon = findViewById(R.id.search_icon);
    }

    public void iOSProgressShow() {
        // Dismisses any dialog still open first, so repeated shows never stack dialogs.
        iOSProgressHide();
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
    }

    public static void iOSProgressHide() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // Cleared even when it was already dismissed, so a later hide does nothing.
        mProgressDialog = null;
    }

    public void snackBar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void cartCount() {
        // A new controller is made per call, and its answer comes back through cartCountSuccess on
        // this activity.
        new CustomerController(this).getCartCount();
    }

    public void cartCountSuccess(int count) {
        // mCartIcon is set by initToolBar, which must have run first.
        mCartIcon.setText("" + count);
    }

    /** Stand-in for the analytics service, which is not rebuilt: a log line naming the screen. */
    public void sendGoogleAnalytics(String screen) {
        Log.i("Analytics", "screen view: " + screen);
    }
}
