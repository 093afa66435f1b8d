/*
 * A WebView that, on every touch it receives, asks its parent views not to intercept the gesture.
 * This keeps enclosing scroll containers from taking swipes meant for the page.
 */
package com.fenvanix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override

    public boolean onTouchEvent(MotionEvent ev) {

        requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(ev);
    }
}
