/*
 * Shows a JSON array of products as RecyclerView rows. Each row is inflated from row_product, and
 * ViewHolder looks up its views once. onBindViewHolder fills them from the object at that
 * position. A row's add-to-cart button hands that product's "id" to the shared ProductController,
 * which sends the request and reports back to the screen.
 */
package com.fenvanix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvanix.R;
import com.fenvanix.controllers.ProductController;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    private final JSONArray mProducts;
    private final ProductController mController;

    public ProductListAdapter(JSONArray products, ProductController controller) {
        mProducts = products;
        mController = controller;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JSONObject product = mProducts.optJSONObject(position);
        holder.mName.setText(product.optString("name"));
        holder.mPrice.setText(product.optString("price"));
        // The in_cart string is formatted with the product's "cart_qty"; a missing key gives 0
        // through optInt.
        holder.mCartQty.setText(holder.itemView.getContext().getString(R.string.in_cart, product.optInt("cart_qty")));
        // The lambda captures this bind's product, so a recycled holder gets a fresh listener and
        // a click always names the product now shown.
        holder.mAddToCart.setOnClickListener(view -> mController.addToCart(product.optString("id")));
    }

    @Override
    public int getItemCount() {
        // The count follows the array length, so rows match array entries one to one.
        return mProducts.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName, mPrice, mCartQty;
        final View mAddToCart;

        ViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.product_name);
            mPrice = view.findViewById(R.id.product_price);
            mCartQty = view.findViewById(R.id.product_cart_qty);
            mAddToCart = view.findViewById(R.id.add_to_cart);
        }
    }
}
