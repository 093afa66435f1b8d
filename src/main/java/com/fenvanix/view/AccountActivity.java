/*
 * The account screen: the plain layout with its toolbar titled with the account text. initToolBar
 * runs after setContentView so the views exist.
 */
package com.fenvanix.view;

import android.os.Bundle;

import com.fenvanix.R;

public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initToolBar();
        mToolbarTitle.setText(getString(R.string.account));
    }
}
