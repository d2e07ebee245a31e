/*
 * Lists loving-heart entries in a RecyclerView, each shown as a count and a time. The list starts
 * empty rather than null, which lets appendLovingHearts add to it without a check. setLovingHearts
 * replaces it with the caller's list, which later appends then change. Creation and binding are
 * handed to the public createHolder and bindHolder.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.LovingHeartDetail;

import java.util.ArrayList;
import java.util.List;

public class LovingHeartAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LovingHeartDetail> lovingHearts = new ArrayList<>();

    public LovingHeartAdapter(Context context) {
        this.context = context;
    }

    public List<LovingHeartDetail> getLovingHearts() {
        return lovingHearts;
    }

    public void setLovingHearts(List<LovingHeartDetail> lovingHearts) {
        this.lovingHearts = lovingHearts;
        notifyDataSetChanged();
    }

    /**
     * Assumes the current list is non-null and can be changed: after setLovingHearts(null), or
     * with an unmodifiable list passed there, addAll throws. Only the new range, starting at the
     * old size, is announced, so 4 entries plus 2 reports positions 4 and 5.
     */
    public void appendLovingHearts(List<LovingHeartDetail> lovingHearts) {
        int originCount = this.lovingHearts.size();
        this.lovingHearts.addAll(lovingHearts);
        notifyItemRangeInserted(originCount, lovingHearts.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LovingHeartHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor and the parent's layout params,
        // without attaching to the parent.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loving_heart_frag_list_item, parent, false);
        return new LovingHeartHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LovingHeartHolder) holder, position);
    }

    public void bindHolder(LovingHeartHolder holder, int position) {
        LovingHeartDetail model = lovingHearts.get(position);
        // String.valueOf makes setText receive text rather than a number it would treat as a
        // resource id.
        holder.countView.setText(String.valueOf(model.getAixin()));
        holder.timeView.setText(model.getcTime());
    }

    @Override
    public int getItemCount() {
        // The null check covers a null passed to setLovingHearts.
        return lovingHearts == null ? 0 : lovingHearts.size();
    }

    class LovingHeartHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView timeView;

        LovingHeartHolder(View view) {
            super(view);
            countView = (TextView) view.findViewById(R.id.tv_loving_heart_count);
            timeView = (TextView) view.findViewById(R.id.tv_lh_datetime);
        }

    }
}
