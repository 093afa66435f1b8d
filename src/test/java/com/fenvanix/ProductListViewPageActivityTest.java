/*
 * Opens the product list screen for a parent category with two child categories, then checks its
 * tabs, the products each page fetches, and adding to the cart. open() builds the intent and
 * blocks through Host.runUntil until both pager pages hold their rows, so every test calls it
 * first. The helpers dig through the ViewPager's adapter to reach each fragment's RecyclerView,
 * and read the Snackbar or toast that reports a cart result.
 */
package com.fenvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvanix.adapters.ViewPagerAdapter;
import com.fenvanix.controllers.ProductController;
import com.fenvanix.fragments.ProductListFragment;
import com.fenvanix.model.RC_ChildData3;
import com.fenvanix.model.RC_ChildData4;
import com.fenvanix.view.ProductListViewPageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductListViewPageActivityTest {
    private ProductListViewPageActivity activity;
    private View screen;

    @BeforeClass
    public static void startStore() throws Exception {
        Host.start();
    }

    private void open() throws Exception {
        // The children's ids, 11 and 12, are the categories whose products page 0 and page 1 load.
        RC_ChildData3 fruit = new RC_ChildData3("Fruit", Arrays.asList(new RC_ChildData4(11, "Apples"), new RC_ChildData4(12, "Pears")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListViewPageActivity.class)
                .putExtra("child_data", fruit).putExtra("activity_type", "category");
        activity = Robolectric.buildActivity(ProductListViewPageActivity.class, intent).setup().get();
        screen = activity.getWindow().getDecorView();
        // Page 0 must show two rows and page 1 one row. page() gives null until a fragment has its
        // view, so each check tests for null first. The test fails if runUntil returns false.
        assertTrue(Host.runUntil(() -> page(0) != null && page(0).getChildCount() == 2 && page(1) != null && page(1).getChildCount() == 1));
    }

    private ProductListFragment fragment(int index) {
        // Assumes the pager's adapter is a ViewPagerAdapter whose items are ProductListFragments
        // in tab order.
        return (ProductListFragment) ((ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.product_list_view_pager)).getAdapter()).getItem(index);
    }

    private RecyclerView page(int index) {
        // The fragment's root view is the list itself; this is null before the fragment creates
        // its view.
        return (RecyclerView) fragment(index).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String snackbar() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Snackbar is taken to be the newest child of the content frame. When that child has
        // no snackbar_text, null is returned so the polling keeps waiting.
        TextView text = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void showsATabOfProductsForEachChildCategory() throws Exception {
        open();
        TabLayout tabs = activity.findViewById(R.id.pager_header);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Apples", tabs.getTabAt(0).getText());
        assertEquals("Pears", tabs.getTabAt(1).getText());
        assertEquals("Fruit", text(screen, R.id.toolbar_title));
        // Child 1 of page 0 is that category's second product row.
        assertEquals("Green apple", text(page(0).getChildAt(1), R.id.product_name));
        // Page 1 has a single row, so searching the whole list finds that row's name.
        assertEquals("Conference pear", text(page(1), R.id.product_name));
    }

    @Test
    public void addingToTheCartTellsWhichAndRecountsOrShowsWhyNot() throws Exception {
        open();
        // The cart badge fills in asynchronously, so the starting count is read only once it has
        // text.
        assertTrue(Host.runUntil(() -> text(screen, R.id.cart_icon).length() > 0));
        int count = Integer.parseInt(text(screen, R.id.cart_icon));

        // The add button found on page 1 is the one on its only product.
        page(1).findViewById(R.id.add_to_cart).performClick();
        assertTrue(Host.runUntil(() -> "Product added to your cart".equals(snackbar())));
        // After adding, the badge must rise by one and page 1 must be reloaded, still with one
        // row, now showing a quantity of 1.
        assertTrue(Host.runUntil(() -> text(screen, R.id.cart_icon).equals("" + (count + 1))
                && page(1) != null && page(1).getChildCount() == 1 && text(page(1), R.id.product_cart_qty).equals("In cart: 1")));

        // A second add of the same product is reported differently from the first.
        page(1).findViewById(R.id.add_to_cart).performClick();
        assertTrue(Host.runUntil(() -> "Product is already in your cart: its quantity was raised".equals(snackbar())));

        // A controller built directly on the first fragment asks for an id that is not listed.
        // That error arrives as a toast, not a Snackbar.
        new ProductController(fragment(0)).addToCart("999");
        assertTrue(Host.runUntil(() -> "Product 999 was not found".equals(ShadowToast.getTextOfLatestToast())));
    }
}
