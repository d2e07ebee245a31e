/*
 * Shows service stores in a RecyclerView, one row per SerStoreInfo, built from the
 * layout_recyclerview_item_store_service layout. onCreateViewHolder and onBindViewHolder hand off
 * to inflateItemView and bindItem. Those fill a ServiceStoreHolder with the logo, login name, shop
 * name, combined address and score. The action string given at construction decides whether the
 * salesman line is shown. setStores replaces the row list and addStores appends to it.
 */
package com.dranoto.cwxlm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.SerStoreInfo;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class ServiceStoreAdapter extends RecyclerView.Adapter {

    private List<SerStoreInfo> stores = new ArrayList<>();
    /**
     * Compared in bindItem, and only the value getWdYwysj turns on the salesman line.
     */
    private String action;

    private ImageLoader imageLoader;

    public List<SerStoreInfo> getStores() {
        return stores;
    }

    public void setStores(List<SerStoreInfo> stores) {
        this.stores = stores;
        notifyDataSetChanged();
    }

    /**
     * Appends and reports only the new range, so existing rows are not rebound: with 4 rows and 3
     * added, positions 4 to 6 are reported inserted. After setStores it is the caller's own list
     * that grows, so that list must accept addAll.
     */
    public void addStores(List<SerStoreInfo> stores) {
        int oldCount = this.stores.size();
        this.stores.addAll(stores);
        notifyItemRangeInserted(oldCount, stores.size());
    }

    public ServiceStoreAdapter(String action) {
        // Every instance uses the same loader returned by ImageLoader.getInstance().
        this.imageLoader = ImageLoader.getInstance();
        this.action = action;
    }


    public ServiceStoreHolder inflateItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.layout_recyclerview_item_store_service, parent, false);

        //创建ViewHolder
        return new ServiceStoreHolder(view);
    }

    public void bindItem(final ServiceStoreHolder holder, int position) {
        final SerStoreInfo store = stores.get(position);
        String address = formatAddress(store.getProvince(),store.getCity(),store.getAddress());
        // The logo file name from the store is appended to a fixed upload base address.
        String imgurl = "https://www.storefront.example/public/upload/images/" + store.getUserLogo();
        imageLoader.displayImage(imgurl,
                holder.logoImage);
        holder.loginNameText.setText(store.getLoginName());
        holder.shopNameText.setText(store.getShopName());
        holder.addressText.setText(address);
        holder.ratingBar.setRating(store.getShopScore());

        // Only for this action is the salesman text made visible and filled with getYwyName after
        // the label.
        if (action.equals("getWdYwysj")) {
            holder.salesmanText.setVisibility(View.VISIBLE);
            holder.salesmanText.setText("业务员:"+store.getYwyName());
        }
    }

    @Override
    public int getItemCount() {
        return (null == stores ? 0 : stores.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ServiceStoreHolder)viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent,viewType);
    }

    /**格式化地址*/
    private String formatAddress(String province, String city, String address){
        String formatAdd = "";

        if(province != null && city != null) {
            formatAdd = province + city + address;
        }else {
            formatAdd = address;
        }

        return formatAdd;
    }

    class ServiceStoreHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView shopNameText;
        TextView loginNameText;
        TextView addressText;
        SimpleRatingBar ratingBar;

        TextView salesmanText;

        public ServiceStoreHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView)itemView.findViewById(R.id.iv_service_store_img);
            shopNameText = (TextView)itemView.findViewById(R.id.tv_service_store_name);
            loginNameText = (TextView)itemView.findViewById(R.id.tv_service_store_id);
            addressText = (TextView)itemView.findViewById(R.id.tv_service_store_address);
            ratingBar = (SimpleRatingBar)itemView.findViewById(R.id.simpleRatingBar_service_store);

            salesmanText = (TextView)itemView.findViewById(R.id.tv_service_agent_name);
        }
    }
}
