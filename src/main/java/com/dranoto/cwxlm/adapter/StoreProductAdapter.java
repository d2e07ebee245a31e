/*
 * Shows a store's product images in a RecyclerView, taking them as an array of image URLs, and
 * reports taps on them to an optional ItemActionListener. setProducts replaces the array and
 * refreshes all rows. The caller supplies the ImageLoader, which is used with its default display
 * options.
 */
package com.dranoto.cwxlm.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.listener.ItemActionListener;

public class StoreProductAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setProducts runs; getItemCount then reports 0.
     */
    private String[] products;
    private ItemActionListener listener;
    private ImageLoader imageLoader;

    public StoreProductAdapter(Activity activity, ImageLoader imageLoader) {
        context = activity;
        this.imageLoader = imageLoader;
    }

    public String[] getProducts() {
        return products;
    }

    public void setProducts(String[] products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProductHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.store_detail_product_list_item, parent, false);
        return new ProductHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProductHolder) holder, position);
    }

    public void bindHolder(final ProductHolder holder, int position) {
        String url = products[position];
        // No options are passed, so the loader's configured defaults decide placeholders and
        // caching.
        imageLoader.displayImage(url, holder.productImage);
        // The click handler is attached only when a listener was set before binding, so
        // setListener has to come before setProducts for rows to respond.
        if (listener != null) {
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the index reflects later changes; it can be
                    // RecyclerView.NO_POSITION if the row is tapped while an update is pending.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(holder.productImage, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.length;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    class ProductHolder extends RecyclerView.ViewHolder {

        ImageView productImage;

        public ProductHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_icon);
        }
    }

}
