package app.youkai.placeholdertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the PlaceholderTextView library, which no registry here serves: a plain TextView
 * that inflates from XML.
 */
public class PlaceholderTextView extends TextView {
    public PlaceholderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
