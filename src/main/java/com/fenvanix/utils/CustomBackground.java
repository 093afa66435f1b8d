/*
 * Color strings and one helper that sets a TextView's text, typeface and color in a single call.
 * The color must be in a form Color.parseColor accepts, such as "#424242", or the call throws.
 */
package com.fenvanix.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class CustomBackground {

    public static final String mDarkGray = "#424242";
    public static final String mThemeColor1 = "#00796B";
    public static final String mBlackColor = "#000000";

    public static void setTextPropertyWithColor(TextView textView, String text, Typeface typeface, String color) {
        textView.setText(text);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor(color));
    }
}
