/*
 * Shows buy-back records in a RecyclerView with alternating white and off-white rows. Each row
 * shows the bean amount, status, time and a masked card number. The list is set with setRecords
 * and extended with addRecords. addRecords appends to the same list and notifies only the new
 * rows. The context passed in is used to resolve the row colors.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.BuyBackRecord;

import java.util.List;

public class BuyBackRecordAdapter extends RecyclerView.Adapter {
    /**
     * Needed only to resolve the row background colors.
     */
    private Context             context;
    private List<BuyBackRecord> records;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBuyBackRecordViewHolder((BuyBackRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBuyBackRecordViewHolder(parent, viewType);
    }


    public BuyBackRecordAdapter(Context context) {
        this.context = context;
    }

    public List<BuyBackRecord> getRecords() {
        return records;
    }

    public void setRecords(List<BuyBackRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until setRecords has supplied a list. Appended rows start at the old size, so 6
     * records plus 3 new ones announce rows 6 to 8.
     */
    public void addRecords(List<BuyBackRecord> newRecords) {
        if (records != null) {
            int oldSize = records.size();
            records.addAll(newRecords);
            notifyItemRangeInserted(oldSize, newRecords.size());
        }
    }

    public BuyBackRecordViewHolder createBuyBackRecordViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recyclerview_item_buyback_record, parent, false);
        return new BuyBackRecordViewHolder(view);
    }

    public void bindBuyBackRecordViewHolder(BuyBackRecordViewHolder holder, int position) {
        // The background is set on every bind because holders are recycled between even and odd
        // positions. Without this, a reused row would keep its old color.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_white));
        } else if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_white));
        }
        BuyBackRecord buyBackRecord = records.get(position);
        String        bankNumber    = buyBackRecord.getBank_number();
        // The amount is converted to a String so that setText does not read it as a resource id.
        holder.beanView.setText(String.valueOf(buyBackRecord.getCyd()));
        holder.statusView.setText(buyBackRecord.getZt());
        holder.timeView.setText(buyBackRecord.getcTime());
        // The card number must have at least four characters. Only its last four digits are shown
        // after the mask.
        holder.cardNumView.setText("**** **** **** " + bankNumber.substring(bankNumber.length() - 4));
    }

    @Override
    public int getItemCount() {
        // Reports zero before any records are set.
        return records == null ? 0 : records.size();
    }

    class BuyBackRecordViewHolder extends RecyclerView.ViewHolder {
        TextView beanView;
        TextView statusView;
        TextView timeView;
        TextView cardNumView;

        public BuyBackRecordViewHolder(View view) {
            super(view);
            beanView = (TextView) view.findViewById(R.id.tv_buyback_record_bean);
            statusView = (TextView) view.findViewById(R.id.tv_buyback_record_status);
            timeView = (TextView) view.findViewById(R.id.tv_buyback_record_time);
            cardNumView = (TextView) view.findViewById(R.id.tv_buyback_record_bean_card_num);
        }
    }
}
