/*
 * Shows a category's subcategories as swipeable tabs of product lists. initializeLayout reads the
 * serialized category from the "child_data" intent extra and titles the toolbar with its name. It
 * then adds one ProductListFragment per child, passing the child id and the "activity_type" extra,
 * and links the adapter to both the pager and the tab strip. cartSuccess and failureDetailResponse
 * hide the progress indicator and report the outcome, and the cart badge is refreshed on each
 * resume and after a cart success.
 */
package com.fenvanix.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fenvanix.R;
import com.fenvanix.adapters.ViewPagerAdapter;
import com.fenvanix.fragments.ProductListFragment;
import com.fenvanix.model.RC_ChildData3;
import com.fenvanix.utils.AppConstants;
import com.fenvanix.utils.CustomBackground;
import com.google.android.material.tabs.TabLayout;

/**
 * public class ProductListViewPageActivity extends BaseActivity The ProductListViewPageActivity is
 * used to configure the tablayout view pager in the project
 */
public class ProductListViewPageActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    ViewPagerAdapter mViewPageAdapter;
    private String mCategoryName = "";
    /**
     * Static, so every instance shares it; each onCreate overwrites it with its own category, and
     * it keeps the value from the screen created last.
     */
    public static RC_ChildData3 mCategoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_view_page);
        initToolBar();
        sendGoogleAnalytics("Product list view pager Screen");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);

        initializeLayout();

    }


    private void initializeLayout() {
        mViewPager = findViewById(R.id.product_list_view_pager);
        mTabLayout = findViewById(R.id.pager_header);
        mCategoryList = (RC_ChildData3) getIntent().getExtras().getSerializable("child_data");
        mCategoryName = mCategoryList.getName();
        mToolbarTitle.setText("" + mCategoryName);
        FragmentManager manager = getSupportFragmentManager();
        mViewPageAdapter = new ViewPagerAdapter(manager);
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(CustomBackground.mThemeColor1));

        // A single empty state set matches every view state, so selected and unselected tab titles
        // both get the same black color.
        int[][] states = new int[][]{
                new int[]{}
        };
        int[] colors = new int[]{
                Color.parseColor(CustomBackground.mBlackColor)
        };

        ColorStateList tabTextColors = new ColorStateList(states, colors);
        mTabLayout.setTabTextColors(tabTextColors);

        // Tabs follow the order of the children list, and each child's name becomes its tab title.
        for (int i = 0; i < mCategoryList.getChildrenData().size(); i++) {
            mViewPageAdapter.addFragment(ProductListFragment.newInstance("" + mCategoryList.getChildrenData().get(i).getId(),
                    getIntent().getExtras().getString("activity_type")), mCategoryList.getChildrenData().get(i).getName());
        }
        mViewPager.setAdapter(mViewPageAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of count minus one keeps every page in memory; with four children the limit is
        // 3, so swiping never recreates a fragment.
        mViewPager.setOffscreenPageLimit(mViewPageAdapter.getCount() - 1);
    }


    public void cartSuccess(int cartStatus) {
        iOSProgressHide();
        cartCount();
        // Status 1 shows the "added" message, and any other value shows the other cart text.
        if (cartStatus == 1) {
            snackBar(AppConstants.getTextString(this, AppConstants.addedCartText));

        } else
            snackBar(AppConstants.getTextString(this, AppConstants.itemAddtoCartText));
        // Notifying the adapter lets the pages redraw after a cart change.
        if (mViewPageAdapter != null)
            mViewPageAdapter.notifyDataSetChanged();
    }

    public void failureDetailResponse(String message) {
        iOSProgressHide();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        cartCount();
    }
}
