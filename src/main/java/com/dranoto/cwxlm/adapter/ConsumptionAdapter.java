/*
 * Shows consumption records in a RecyclerView. Each row shows the user name, whether an incentive
 * was applied, the price and the time. An optional listener gets clicks and long presses, with the
 * position worked out through RecyclerViewUtils against the RecyclerView passed in. The list
 * starts empty. addConsumptions appends to it and announces only the new range. setConsumptions
 * replaces it and refreshes everything.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cundong.recyclerview.RecyclerViewUtils;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.Consumption;
import com.dranoto.cwxlm.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionAdapter extends RecyclerView.Adapter {
    private Context               context;
    /**
     * Starts as an empty list, so addConsumptions works before setConsumptions. addConsumptions
     * fails if the list has been set to null.
     */
    private List<Consumption>     consumptions = new ArrayList<>();
    private ItemActionListener           listener;
    /**
     * Kept only so click handlers can ask RecyclerViewUtils for the item's position within this
     * RecyclerView.
     */
    private RecyclerView          recyclerView;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConsumptionViewHolder((ConsumptionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConsumptionViewHolder(parent, viewType);
    }


    public ConsumptionAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public List<Consumption> getConsumptions() {
        return consumptions;
    }

    public void setConsumptions(List<Consumption> consumptions) {
        this.consumptions = consumptions;
        notifyDataSetChanged();
    }

    public void addConsumptions(List<Consumption> newConsumptions) {
        // With 12 rows and 5 new ones, rows 12 to 16 are announced as inserted.
        int oldSize = consumptions.size();
        consumptions.addAll(newConsumptions);
        notifyItemRangeInserted(oldSize, newConsumptions.size());
    }

    public ConsumptionViewHolder createConsumptionViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ConsumptionViewHolder(layoutInflater.inflate(R.layout.consumption_frag_list_item, parent, false));
    }

    public void bindConsumptionViewHolder(final ConsumptionViewHolder holder, int position) {
        final Consumption consumption = consumptions.get(position);
        holder.companyNameView.setText(consumption.getUserName());

        // A value of 1 marks the row as incentivised and colors it with the success color. Any
        // other value resets the text color to the name view's colors, so a recycled row does not
        // keep the success color.
        if (consumption.getIf_ax() == 1) {
            holder.stimulateView.setTextColor(ContextCompat.getColor(context, R.color.success_stroke_color));
            holder.stimulateView.setText("已激励");
        } else {
            holder.stimulateView.setTextColor(holder.companyNameView.getTextColors());
            holder.stimulateView.setText("未激励");
        }
        // The price is converted to a String so setText does not treat it as a resource id.
        holder.beanCountView.setText(String.valueOf(consumption.getPrice()));
        holder.dateView.setText(consumption.getcTime());
        // Click handlers are attached only if a listener was set before this row was bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is computed at click time through RecyclerViewUtils, so it
                    // reflects the current layout and not the position at bind time.
                    int adapterPosition = RecyclerViewUtils.getAdapterPosition(recyclerView, holder);
                    listener.onItemClick(holder.itemView, adapterPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = RecyclerViewUtils.getAdapterPosition(recyclerView, holder);
                    listener.onItemLongClick(holder.itemView, adapterPosition);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return consumptions == null ? 0 : consumptions.size();
    }

    class ConsumptionViewHolder extends RecyclerView.ViewHolder {
        TextView stimulateView;
        TextView companyNameView;
        TextView beanCountView;
        TextView dateView;

        ConsumptionViewHolder(View view) {
            super(view);
            companyNameView = (TextView) view.findViewById(R.id.tv_company_name);
            stimulateView = (TextView) view.findViewById(R.id.tv_is_has_stimulate);
            beanCountView = (TextView) view.findViewById(R.id.tv_bean_count);
            dateView = (TextView) view.findViewById(R.id.tv_datetime);
        }
    }
}
