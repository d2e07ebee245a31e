/*
 * Shows commission entries in a RecyclerView, grouped by day. The first row of each day shows a
 * header with the date and that day's total. Binding compares each entry's day with the previous
 * entry's day, so entries of the same day must be next to each other in the list. Each row is
 * tagged as the very first row, a day-start row, or a normal row, and stores the header text in
 * its content description for other code to read from the view.
 */
package com.dranoto.cwxlm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.Commission;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter {
    private Activity         activity;
    private List<Commission> commissions;

    /**
     * Values stored as the item view's tag. 1 marks position 0, 2 marks a later row that starts a
     * new day, and 3 marks any other row.
     */
    public static final int TYPE_FIRST  = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_NORMAL = 3;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommissionViewHolder((CommissionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommissionViewHolder(parent, viewType);
    }

    public CommissionAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<Commission> getCommissions() {
        return commissions;
    }

    public void setCommissions(List<Commission> commissions) {
        this.commissions = commissions;
        notifyDataSetChanged();
    }

    /**
     * Appends and then refreshes the whole list, so headers on existing rows are re-evaluated.
     * Does nothing while no list is set.
     */
    public void addCommissions(List<Commission> newCommissions) {
        if (commissions != null) {
            commissions.addAll(newCommissions);
            notifyDataSetChanged();
        }
    }


    /**
     * Requires a list to be set already. The parameter shadows the field, so the inserted count is
     * the size of the new batch: 20 old entries plus 10 new ones announce rows 20 to 29.
     */
    public void appendCommissions(List<Commission> commissions) {
        int   oldSize = this.commissions.size();
        this.commissions.addAll(commissions);
        notifyItemRangeInserted(oldSize, commissions.size());
    }

    @Override
    public int getItemCount() {
        return commissions == null ? 0 : commissions.size();
    }

    public CommissionViewHolder createCommissionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_commission_list_item, parent, false);
        return new CommissionViewHolder(view);
    }


    public void bindCommissionViewHolder(CommissionViewHolder holder, int position) {
        Commission commission = commissions.get(position);
        // Spending and commission lines are built as labelled text with a currency suffix. The
        // day's total text has no colon after its label.
        String     money      = "消费额：" + commission.getPrice() + "元";
        String     commiss    = "提成：" + commission.getCyd() + "元";
        String     totalToday = "当日提成" + commission.getSum_day() + "元";
        String     date       = commission.getDay();
        holder.storeNameView.setText(commission.getShopName());
        holder.spendingView.setText(money);
        holder.moneyView.setText(commiss);
        // The date header is shown on the first item of each day
        if (position == 0) {
            holder.stickyHeaderView.setVisibility(View.VISIBLE);
            holder.dateView.setText(date);
            holder.todayTotalView.setText(totalToday);
            holder.itemView.setTag(TYPE_FIRST);
        } else if (!TextUtils.equals(date, commissions.get(position - 1).getDay())) {
            holder.stickyHeaderView.setVisibility(View.VISIBLE);
            holder.dateView.setText(date);
            holder.todayTotalView.setText(totalToday);
            holder.itemView.setTag(TYPE_HEADER);
        } else {
            // The header is hidden explicitly because a recycled holder may still show one from a
            // day-start row.
            holder.stickyHeaderView.setVisibility(View.GONE);
            holder.itemView.setTag(TYPE_NORMAL);
        }
        // The total text and date are joined with '&': total text T and date D give T&D.
        holder.itemView.setContentDescription(totalToday + "&" + date);
    }

    class CommissionViewHolder extends RecyclerView.ViewHolder {
        TextView              dateView;
        TextView              todayTotalView;
        TextView              moneyView;
        TextView              spendingView;
        TextView              storeNameView;
        AutoRelativeLayout stickyHeaderView;

        CommissionViewHolder(View view) {
            super(view);
            storeNameView = (TextView) view.findViewById(R.id.tv_commission_store_name);
            spendingView = (TextView) view.findViewById(R.id.tv_commission_store_spending);
            moneyView = (TextView) view.findViewById(R.id.tv_commission_store_money);
            stickyHeaderView = (AutoRelativeLayout) view.findViewById(R.id.tv_sticky_header_view);
            todayTotalView = (TextView) view.findViewById(R.id.tv_commission_today_total);
            dateView = (TextView) view.findViewById(R.id.tv_commission_date);
        }
    }
}
