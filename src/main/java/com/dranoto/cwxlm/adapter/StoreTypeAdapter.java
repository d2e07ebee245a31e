/*
 * Shows store categories in a RecyclerView, each row an image and a type name, and passes row
 * clicks to an optional ItemActionListener. setStoreTypes keeps the caller's list and refreshes
 * every row. Each image URL is built from a fixed upload path and the category's image name, then
 * loaded through the ImageLoader handed to the constructor.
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
import com.dranoto.cwxlm.entity.resulte.StoreTypeModel;
import com.dranoto.cwxlm.listener.ItemActionListener;

import java.util.List;

public class StoreTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<StoreTypeModel> storeTypes;
    private ItemActionListener listener;
    private ImageLoader imageLoader;

    /**
     * The Activity is kept as the Context, but row layouts are inflated from the parent's context.
     */
    public StoreTypeAdapter(Activity activity, ImageLoader imageLoader) {
        context = activity;
        this.imageLoader = imageLoader;
    }

    public List<StoreTypeModel> getStoreTypes() {
        return storeTypes;
    }

    public void setStoreTypes(List<StoreTypeModel> storeTypes) {
        this.storeTypes = storeTypes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public StoreTypeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_union_header_item, parent, false);
        return new StoreTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StoreTypeHolder) holder, position);
    }

    public void bindHolder(final StoreTypeHolder holder, int position) {
        StoreTypeModel storeType = storeTypes.get(position);
        // Fixed upload path followed by the category's getA_img value.
        String typeImageUrl =
                "https://www.storeunion.example/public/upload/images/" + storeType.getA_img();
        holder.typeName.setText(storeType.getTypeName());
        imageLoader.displayImage(typeImageUrl, holder.typeImage);
        // A row bound before setListener gets no click handler until it is bound again, so
        // setListener should be called before setStoreTypes.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken at click time so inserts or removals since binding are accounted for;
                    // RecyclerView.NO_POSITION is possible while a change is pending.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 while no list has been set.
        return storeTypes == null ? 0 : storeTypes.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    class StoreTypeHolder extends RecyclerView.ViewHolder {

        ImageView typeImage;
        TextView typeName;

        public StoreTypeHolder(View itemView) {
            super(itemView);
            typeImage = (ImageView) itemView.findViewById(R.id.iv_union_custom);
            typeName = (TextView) itemView.findViewById(R.id.tv_union_custom_typeName);
        }
    }

}
