/*
 * A linear layout manager whose smooth scrolling runs at a fixed time per inch of distance, turned
 * into a per-pixel speed using the screen density.
 */
package com.fenvanix.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to scroll one inch; a larger value makes smooth scrolls slower.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;
    /**
     * Kept because a new scroller, which needs a Context, is built on every smoothScrollToPosition
     * call.
     */
    private Context mContext;
    public MyCustomLayoutManager(Context context) {
        super(context);
        mContext = context;
    }
    public MyCustomLayoutManager(Context context,  int orientation, boolean reverseLayout){
        super(context,orientation,reverseLayout);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            //This controls the direction in which smoothScroll looks
            //for your view
            @Override
            public PointF computeScrollVectorForPosition
            (int targetPosition) {
                // Delegates to LinearLayoutManager, so the scroll direction follows this manager's
                // orientation and reverseLayout.
                return MyCustomLayoutManager.this.
                        computeScrollVectorForPosition(targetPosition);
            }


            @Override
            protected float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. At densityDpi 480 this is 50/480 ≈ 0.104, so a
                // 1000-pixel scroll takes about 104 ms.
                return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
