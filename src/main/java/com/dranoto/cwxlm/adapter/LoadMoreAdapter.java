/*
 * Fills a RecyclerView with a list of strings placed between one header row and one footer row.
 * The footer holds loading, end and network-error views that showState switches between. Adapter
 * positions are offset by headerCount: getItemViewType classifies each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only item rows,
 * mapping position p to items.get(p - headerCount). An optional ItemActionListener receives clicks
 * and long clicks on item rows. setItems keeps the caller's list object and refreshes every row.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; each one
     * selects one layout.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<String> items = new ArrayList<>();
    /**
     * Both are fixed at 1 here. The position checks still handle a value of 0, in which case no
     * header or footer position exists.
     */
    private int headerCount = 1, footerCount = 1;
    private ItemActionListener listener;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Number of real items, 0 when items is null, so a null list still yields a header plus a
     * footer.
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public boolean isFooterPosition(int position) {
        // Every position from headerCount plus the data count onward is a footer; with 1 header
        // and 3 items, position 4 is the footer.
        return footerCount != 0 && position >= (headerCount + getDataCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 1 header and 3 items: position 0 is TYPE_HEADER, 1 to 3 are TYPE_ITEM and 4
        // is TYPE_FOOTER, which matches a getItemCount of 5.
        int dataCount = getDataCount();
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else if (footerCount != 0 && position >= (dataCount + headerCount)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.rrrvvv_header, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.rrrvvv_item, parent, false);
            return new ItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.rrrvvv_footer, parent, false);
            return new FooterHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no per-position data, so only item rows are filled here.
        if (holder instanceof HeaderHolder) {
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Subtracting headerCount turns the adapter position into a list index, so position 1
            // reads items.get(0).
            itemHolder.itemText.setText(items.get(position - headerCount));
            // Listeners are attached only if one was set before this bind; rows bound earlier keep
            // what they had until they are bound again.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than captured, so it stays
                        // current after inserts or removals. It is the layout position, which
                        // includes the header, so the first item reports 1.
                        int position = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        listener.onItemLongClick(holder.itemView, position);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }
        } else if (holder instanceof FooterHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer are counted even with no data, so an empty list still shows 2 rows.
        return headerCount + getDataCount() + footerCount;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the inflated footer layout; any view that is not found stays null, and
         * hideAll skips it.
         */
        View loadingView, endView, networkErrorView;

        FooterHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loading_viewstub);
            endView = itemView.findViewById(R.id.end_viewstub);
            networkErrorView = itemView.findViewById(R.id.network_error_viewstub);
        }

        // 0 hides all, 1 shows loading, 2 shows the end view, 3 shows the network error view
        public void showState(int state) {
			Log.d("TAG", "reduAdapter" + state);
            // Each case first hides all three views so that at most one is visible; an unknown
            // state leaves the visibility as it was.
            switch (state) {
                case 0:
                    hideAll();
                    break;
                case 1:
                    hideAll();
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    hideAll();
                    endView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    hideAll();
                    networkErrorView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        void hideAll() {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (endView != null) endView.setVisibility(View.GONE);
            if (networkErrorView != null) networkErrorView.setVisibility(View.GONE);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView itemText;

        ItemHolder(View view) {
            super(view);
            itemText = (TextView) view.findViewById(R.id.tv_item_text);
        }
    }

}
