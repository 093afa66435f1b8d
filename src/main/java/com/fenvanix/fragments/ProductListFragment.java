/*
 * Shows the products of one category. onCreateView builds the RecyclerView, creates a
 * ProductController bound to this fragment and asks for the list of the "category_id" argument.
 * When the answer arrives, productListSuccess installs an adapter that uses the same controller
 * for add-to-cart clicks. The arguments must be set through newInstance.
 */
package com.fenvanix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanix.R;
import com.fenvanix.adapters.ProductListAdapter;
import com.fenvanix.controllers.ProductController;
import com.fenvanix.utils.MyCustomLayoutManager;

import org.json.JSONArray;

public class ProductListFragment extends Fragment {

    private RecyclerView mProductList;
    private ProductController mProductController;

    /**
     * The arguments go in a Bundle, so they survive the fragment being recreated.
     */
    public static ProductListFragment newInstance(String categoryId, String activityType) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        args.putString("activity_type", activityType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is itself the RecyclerView.
        mProductList = (RecyclerView) inflater.inflate(R.layout.fragment_product_list, container, false);
        mProductList.setLayoutManager(new MyCustomLayoutManager(getActivity()));
        mProductController = new ProductController(this);
        // The request is sent on every view creation, so recreating the view reloads the list.
        mProductController.getProductList(getArguments().getString("category_id"));
        return mProductList;
    }

    public void productListSuccess(JSONArray products) {
        // A new adapter replaces any earlier one, so the list shows exactly the array the latest
        // answer carried.
        mProductList.setAdapter(new ProductListAdapter(products, mProductController));
    }
}
