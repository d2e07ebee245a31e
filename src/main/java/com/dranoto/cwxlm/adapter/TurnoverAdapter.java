/*
 * Shows turnover records in a RecyclerView, one TurnoverHolder per TurnoverInfo, inflated from
 * fragment_turnover_list_item. onCreateViewHolder and onBindViewHolder hand off to inflateItemView
 * and bindItem. bindItem copies the shop name, login name, price, day and score into the row. The
 * list starts as null, so setTurnovers must run before addTurnovers has any effect.
 */
package com.dranoto.cwxlm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.TurnoverInfo;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.List;

/**营业额的adapter*/
public class TurnoverAdapter extends RecyclerView.Adapter {

    /**
     * Null until setTurnovers is called; getItemCount reports 0 while it is null.
     */
    private List<TurnoverInfo> turnovers;

    public List<TurnoverInfo> getTurnovers() {
        return turnovers;
    }

    public void setTurnovers(List<TurnoverInfo> turnovers) {
        this.turnovers = turnovers;
        notifyDataSetChanged();
    }

    /**
     * Silently ignores the call while no list has been set. Otherwise only the appended range is
     * reported: with 10 rows and 5 added, positions 10 to 14.
     */
    public void addTurnovers(List<TurnoverInfo> turnovers) {
        if(this.turnovers == null) {
            return;
        }
        int oldCount = this.turnovers.size();
        this.turnovers.addAll(turnovers);
        notifyItemRangeInserted(oldCount, turnovers.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((TurnoverHolder)viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent,viewType);
    }

    public TurnoverHolder inflateItemView(ViewGroup viewGroup, int itemViewType) {
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.fragment_turnover_list_item, viewGroup, false);
        return new TurnoverHolder(view);
    }

    public void bindItem(TurnoverHolder holder, int position) {
        // position is below getItemCount, which is 0 while the list is null, so turnovers is
        // non-null here.
        TurnoverInfo turnover = turnovers.get(position);
        holder.shopNameText.setText(turnover.getShopName());
        holder.loginNameText.setText(turnover.getLoginName());
        holder.priceText.setText(turnover.getPrice());
        holder.dayText.setText(turnover.getDay());
        holder.ratingBar.setRating(turnover.getShopScore());
    }

    @Override
    public int getItemCount() {
        return (null == turnovers ? 0 : turnovers.size());
    }

    /**
     * Views are looked up once per holder, so bindItem only sets values on them.
     */
    class TurnoverHolder extends RecyclerView.ViewHolder {
        SimpleRatingBar ratingBar;
        TextView shopNameText;
        TextView loginNameText;
        TextView priceText;
        TextView dayText;

        public TurnoverHolder(View itemView) {
            super(itemView);
            ratingBar = (SimpleRatingBar)itemView.findViewById(R.id.simpleRatingBar_store_turnover);
            shopNameText = (TextView)itemView.findViewById(R.id.tv_turnover_store_name);
            loginNameText = (TextView)itemView.findViewById(R.id.tv_turnover_id_val);
            priceText = (TextView)itemView.findViewById(R.id.tv_turnover_rmb);
            dayText = (TextView)itemView.findViewById(R.id.tv_turnover_time);
        }
    }
}
