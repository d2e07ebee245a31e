/*
 * Lists stores in a RecyclerView with the recyclerview_item_store layout, one StoreListHolder per
 * StoreInfo. The caller supplies the RecyclerView and the ImageLoader, and the inflater is built
 * once from the context. bindItem fills in the image, name, address, distance and score, and wires
 * clicks to an optional ItemActionListener. setStores replaces the list, and addStores appends and
 * reports only the new range.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.cundong.recyclerview.RecyclerViewUtils;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.StoreInfo;
import com.dranoto.cwxlm.listener.ItemActionListener;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter {

    private List<StoreInfo> stores = new ArrayList<>();

    private Context context;
    /**
     * Used only to turn a holder into a position through RecyclerViewUtils, so it must be the view
     * this adapter is attached to.
     */
    private RecyclerView recyclerView;
    private ImageLoader imageLoader;
    private ItemActionListener listener;
    /**
     * Created once in the constructor and reused for every row that inflateItemView builds.
     */
    private LayoutInflater inflater;

    public StoreListAdapter(Context context, RecyclerView recyclerView, ImageLoader imageLoader) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    public List<StoreInfo> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfo> stores) {
        this.stores = stores;
        notifyDataSetChanged();
    }

    /**
     * With 5 rows and 4 added, positions 5 to 8 are reported inserted and earlier rows stay bound.
     * After setStores the caller's own list is the one extended.
     */
    public void addStores(List<StoreInfo> stores) {
        int oldCount = this.stores.size();
        this.stores.addAll(stores);
        notifyItemRangeInserted(oldCount, stores.size());
    }

    public StoreListHolder inflateItemView(ViewGroup viewGroup, int itemViewType) {
        View view = inflater.inflate(R.layout.recyclerview_item_store, viewGroup, false);
        return new StoreListHolder(view);
    }

    public void bindItem(final StoreListHolder holder, int position) {
        StoreInfo store = stores.get(position);

        imageLoader.displayImage("https://www.storefront.example/public/upload/images/" + store.getImg(), holder.imageView);
        holder.nameText.setText(store.getShopName());
        holder.addressText.setText(store.getAddress());
        // Exactly 0.0 hides the distance; otherwise a value such as 3.2 shows as 3.2km. VISIBLE is
        // restored explicitly because a recycled view may still be hidden.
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
                    // The position comes from RecyclerViewUtils with the stored RecyclerView and
                    // is looked up at click time, so moves after binding are reflected.
                    int pos = RecyclerViewUtils.getAdapterPosition(recyclerView, holder);
                    listener.onItemClick(holder.itemView,pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = RecyclerViewUtils.getAdapterPosition(recyclerView, holder);
                    listener.onItemLongClick(holder.itemView,pos);

                    // Returning true consumes the long press, so no ordinary click follows it.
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
        bindItem((StoreListHolder)viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent,viewType);
    }

    /**
     * Must be called before rows are bound; rows already bound are not rewired until they bind
     * again.
     */
    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    class StoreListHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView addressText;
        private TextView distanceText;
        private SimpleRatingBar ratingBar;
        private ImageView imageView;

        StoreListHolder(View view) {
            super(view);
            nameText = (TextView)view.findViewById(R.id.tv_store_name);
            addressText = (TextView)view.findViewById(R.id.tv_store_address);
            distanceText = (TextView)view.findViewById(R.id.tv_store_distance);
            ratingBar = (SimpleRatingBar)view.findViewById(R.id.simpleRatingBar_store);
            imageView = (ImageView)view.findViewById(R.id.iv_store_img);
        }
    }

}
