/*
 * Shows donation records as rows in a RecyclerView, with alternating row backgrounds. The caller
 * supplies the list through setRecords and may extend it with appendRecords. Both keep the
 * caller's list object itself, so later appends change that same list. onCreateViewHolder and
 * onBindViewHolder hand off to the public createHolder and bindHolder, which inflate one row
 * layout and fill its four text fields from the record at the bound position.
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
import com.dranoto.cwxlm.entity.resulte.DonationRecord;

import java.util.List;

public class DonationRecordAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setRecords is called; getItemCount reports 0 in that state.
     */
    private List<DonationRecord> records;

    public DonationRecordAdapter2(Context context) {
        this.context = context;
    }

    public List<DonationRecord> getRecords() {
        return records;
    }

    public void setRecords(List<DonationRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while no list has been set, so the first batch must go through setRecords.
     * Otherwise only the new range is announced, starting at the old size: 10 existing plus 5 new
     * notifies positions 10 to 14, and the rows already shown are not rebound.
     */
    public void appendRecords(List<DonationRecord> records) {
        if (this.records != null) {
            int originCount = this.records.size();
            this.records.addAll(records);
            notifyItemRangeInserted(originCount, records.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DonationHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recyclerview_item_recipient_record, parent, false);
        return new DonationHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DonationHolder) holder, position);
    }

    public void bindHolder(DonationHolder holder, int position) {
        // Both branches assign a color because holders are recycled, and a row moving from an odd
        // to an even position would otherwise keep the old shade. Positions are never negative, so
        // the two checks cover every row.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_white));
        } else if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_white));
        }
        DonationRecord record = records.get(position);
        // String.valueOf turns the count into text; TextView.setText with an int argument would
        // look it up as a string resource id instead.
        holder.countView.setText(String.valueOf(record.getCyd()));
        holder.timeView.setText(record.getcTime());
        holder.doneeIdView.setText(record.getUserId());
        holder.doneeNameView.setText(record.getUserName());

    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not repeat findViewById.
     */
    class DonationHolder extends RecyclerView.ViewHolder {

        TextView countView;
        TextView timeView;
        TextView doneeIdView;
        TextView doneeNameView;

        public DonationHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.tv_recipient_record_bean);
            timeView = (TextView) itemView.findViewById(R.id.tv_recipient_record_time);
            doneeIdView = (TextView) itemView.findViewById(R.id.tv_recipient_record_doneeID);
            doneeNameView = (TextView) itemView.findViewById(R.id.tv_recipient_record_doneeName);
        }

    }
}
