/*
 * Shows a list of bean-detail entries in a RecyclerView, one row per entry, with source, type as a
 * percentage, amount and date. The list is set with setBeans and extended with addBeans. addBeans
 * appends to the same list object and notifies only the added range.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.StartupBeanDt;

import java.util.List;

public class BeanDetailAdapter extends RecyclerView.Adapter {
    private Context             context;
    private List<StartupBeanDt> beans;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBeanDetailViewHolder((BeanDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBeanDetailViewHolder(parent, viewType);
    }

    public BeanDetailAdapter(Context context) {
        this.context = context;
    }

    public List<StartupBeanDt> getBeans() {
        return beans;
    }

    /**
     * The given list object is kept as is, and the whole view is refreshed.
     */
    public void setBeans(List<StartupBeanDt> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until setBeans has supplied a list. With 8 entries and 4 new ones, rows 8 to 11
     * are announced as inserted.
     */
    public void addBeans(List<StartupBeanDt> newBeans) {
        if (beans != null) {
            int oldSize = beans.size();
            beans.addAll(newBeans);
            notifyItemRangeInserted(oldSize, newBeans.size());
        }
    }

    /**
     * 创建viewHolder
     */
    public BeanDetailViewHolder createBeanDetailViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_bean_detail_list_item, parent, false);
        return new BeanDetailViewHolder(view);
    }

    /**
     * 绑定viewHolder
     */
    public void bindBeanDetailViewHolder(final BeanDetailViewHolder holder, final int position) {
        StartupBeanDt bean = beans.get(position);
        holder.sourceView.setText(bean.getLaiyuan());
        // The type value is shown with a percent sign appended, so a type of 5 appears as 5%.
        holder.typeView.setText(bean.getLeixing() + "%");
        // The amount is turned into a String because TextView.setText(int) would treat a number as
        // a string resource id.
        holder.increaseNumView.setText(String.valueOf(bean.getCyd()));
        holder.dateView.setText(bean.getRiqi());
    }

    @Override
    public int getItemCount() {
        // Reports zero before setBeans is called, so an empty adapter can be attached early.
        return beans == null ? 0 : beans.size();
    }

    class BeanDetailViewHolder extends RecyclerView.ViewHolder {
        TextView sourceView;
        TextView typeView;
        TextView increaseNumView;
        TextView dateView;

        private BeanDetailViewHolder(View view) {
            super(view);
            sourceView = (TextView) view.findViewById(R.id.tv_bean_detail_source);
            typeView = (TextView) view.findViewById(R.id.tv_bean_detail_increase_type);
            increaseNumView = (TextView) view.findViewById(R.id.tv_bean_detail_increase_num);
            dateView = (TextView) view.findViewById(R.id.tv_bean_detail_increase_date);
        }
    }
}
