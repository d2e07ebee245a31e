/*
 * Shows donation records in a RecyclerView with alternating white and off-white rows. Each row
 * shows the bean amount, time, and the recipient's id and name. setRecords installs the list.
 * addRecords appends to that same list and notifies only the new rows. The context is used to
 * resolve the row colors.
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

public class DonationRecordAdapter extends RecyclerView.Adapter {
    private Context                 context;
    private List<DonationRecord> records;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDonationRecordViewHolder((DonationRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDonationRecordViewHolder(parent, viewType);
    }


    public DonationRecordAdapter(Context context) {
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
     * Does nothing before setRecords has provided a list. With 4 records and 2 new ones, rows 4
     * and 5 are announced as inserted.
     */
    public void addRecords(List<DonationRecord> newRecords) {
        if (records != null) {
            int oldSize = records.size();
            records.addAll(newRecords);
            notifyItemRangeInserted(oldSize, newRecords.size());
        }
    }

    public DonationRecordViewHolder createDonationRecordViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recyclerview_item_donation_record, parent, false);
        return new DonationRecordViewHolder(view);
    }

    public void bindDonationRecordViewHolder(DonationRecordViewHolder holder, int position) {
        // The background color is reapplied on each bind so recycled holders take the color that
        // matches their new position's parity.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_white));
        } else if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_white));
        }
        DonationRecord donationRecord = records.get(position);
        // The amount is passed as a String so setText does not treat it as a resource id.
        holder.beanView.setText(String.valueOf(donationRecord.getCyd()));
        holder.timeView.setText(donationRecord.getcTime());
        holder.doneeIdView.setText(donationRecord.getZ_userId());
        holder.doneeNameView.setText(donationRecord.getUserName());
    }

    @Override
    public int getItemCount() {
        // Reports zero until a list is set.
        return records == null ? 0 : records.size();
    }

    class DonationRecordViewHolder extends RecyclerView.ViewHolder {
        TextView beanView;
        TextView timeView;
        TextView doneeIdView;
        TextView doneeNameView;

        public DonationRecordViewHolder(View view) {
            super(view);
            beanView = (TextView) view.findViewById(R.id.tv_donation_record_bean);
            timeView = (TextView) view.findViewById(R.id.tv_donation_record_time);
            doneeIdView = (TextView) view.findViewById(R.id.tv_donation_record_doneeID);
            doneeNameView = (TextView) view.findViewById(R.id.tv_donation_record_doneeName);
        }
    }
}
