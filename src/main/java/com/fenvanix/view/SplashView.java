package com.fenvanix.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvanix.R;

/** The launcher. Handed a "url" (a notification's deep link), it opens that link. */
public class SplashView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initToolBar();
        mToolbarTitle.setText(R.string.app_name);
        String url = getIntent().getStringExtra("url");
        if (url != null)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
