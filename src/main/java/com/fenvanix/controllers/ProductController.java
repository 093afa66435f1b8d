/*
 * Loads a category's products and adds products to the cart. Product list replies go to the
 * fragment given at construction, while cart replies and every error go to its hosting
 * ProductListViewPageActivity. A flag on each request tells Success which JSON field to read. The
 * context is taken from fragment.getActivity() in the constructor, so the fragment must already be
 * attached at that point.
 */
package com.fenvanix.controllers;

import com.fenvanix.fragments.ProductListFragment;
import com.fenvanix.view.ProductListViewPageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductController extends BaseController {

    private static final int PRODUCT_LIST = 1, ADD_TO_CART = 2;
    private final ProductListFragment mFragment;

    public ProductController(ProductListFragment fragment) {
        super(fragment.getActivity());
        mFragment = fragment;
    }

    public void getProductList(String categoryId) {
        sendRequest("products?category_id=" + categoryId, PRODUCT_LIST);
    }

    /**
     * The progress indicator is shown first; the reply is handled later by the activity's
     * cartSuccess or failureDetailResponse.
     */
    public void addToCart(String productId) {
        ((ProductListViewPageActivity) mContext).iOSProgressShow();
        sendRequest("add_to_cart?product_id=" + productId, ADD_TO_CART);
    }

    @Override
    public void Success(String response, int flag) {
        try {
            JSONObject json = new JSONObject(response);
            // Any flag other than PRODUCT_LIST is read as an add-to-cart reply carrying an integer
            // cart_status.
            if (flag == PRODUCT_LIST)
                mFragment.productListSuccess(json.getJSONArray("data"));
            else
                ((ProductListViewPageActivity) mContext).cartSuccess(json.getInt("cart_status"));
        } catch (JSONException e) {
            // Malformed replies reach the same activity error handler as failed requests.
            Failure(e.getMessage());
        }
    }

    @Override
    public void Failure(String message) {
        ((ProductListViewPageActivity) mContext).failureDetailResponse(message);
    }
}
