/*
 * Lists stores in a RecyclerView using the recyclerview_item_store layout, one StoreHolder per
 * StoreInfo. onCreateViewHolder and onBindViewHolder hand off to inflateItemView and bindItem.
 * bindItem loads the image through the shared ImageLoader and fills in the name, address, distance
 * and score. Clicks and long clicks go to an ItemActionListener, which must be set before rows are
 * bound to take effect. setStores replaces the list and addStores appends to it.
 */
package com.dranoto.cwxlm.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.StoreInfo;
import com.dranoto.cwxlm.listener.ItemActionListener;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {
    private List<StoreInfo> stores = new ArrayList<>();

    /**
     * Activity given at construction; inflateItemView inflates with it rather than with the
     * parent's context.
     */
    private Context context;
    private ImageLoader imageLoader;
    private ItemActionListener listener;

    public StoreAdapter(Activity context) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public List<StoreInfo> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfo> stores) {
        this.stores = stores;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the appended range: with 8 rows and 2 added, positions 8 and 9 are reported
     * inserted. After setStores this grows the caller's own list.
     */
    public void addStores(List<StoreInfo> stores) {
        int oldCount = this.stores.size();
        this.stores.addAll(stores);
        notifyItemRangeInserted(oldCount, stores.size());
    }

    public StoreHolder inflateItemView(ViewGroup viewGroup, int itemViewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.recyclerview_item_store, viewGroup, false);
        return new StoreHolder(view); //创建ViewHolder
    }

    public void bindItem(final StoreHolder holder, int position) {
        StoreInfo store = stores.get(position);

        imageLoader.displayImage("https://www.storefront.example/public/upload/images/" + store.getImg(), holder.imageView);
        holder.nameText.setText(store.getShopName());
        holder.addressText.setText(store.getAddress());
        // A distance of exactly 0.0 hides the view, and any other value is shown with a km suffix,
        // e.g. 1.5 becomes 1.5km. VISIBLE is set again in the else branch because a recycled view
        // may have been hidden.
        if(store.getJuli() == 0.0) {
            holder.distanceText.setVisibility(View.GONE);
        }else {
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(store.getJuli() + "km");
        }
        holder.ratingBar.setRating(store.getShopScore());

        /**给每个item设置点击事件*/
        if(this.listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind, so it
                    // follows later inserts that shift the row.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView,pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView,pos);

                    // Returning true consumes the long press, so a normal click is not also
                    // delivered.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return (null == stores ? 0 : stores.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((StoreHolder)viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent,viewType);
    }

    class StoreHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView addressText;
        private TextView distanceText;
        private SimpleRatingBar ratingBar;
        private ImageView imageView;

        public StoreHolder(View view) {
            super(view);
            nameText = (TextView)view.findViewById(R.id.tv_store_name);
            addressText = (TextView)view.findViewById(R.id.tv_store_address);
            distanceText = (TextView)view.findViewById(R.id.tv_store_distance);
            ratingBar = (SimpleRatingBar)view.findViewById(R.id.simpleRatingBar_store);
            imageView = (ImageView)view.findViewById(R.id.iv_store_img);
        }
    }
}
