/*
 * Shows notices in a RecyclerView, each with a title, a time and the content. The list is null
 * until setNotices supplies one. appendNotices then adds to that same caller-owned list and
 * announces only the new range. onCreateViewHolder and onBindViewHolder hand off to createHolder
 * and bindHolder.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.NoticeModel;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<NoticeModel> notices;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    public List<NoticeModel> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeModel> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    /**
     * Ignored while no list is set, so the first batch must come through setNotices. With 8
     * notices and 4 appended, positions 8 to 11 are reported as inserted.
     */
    public void appendNotices(List<NoticeModel> notices) {
        if (this.notices != null) {
            int originCount = this.notices.size();
            this.notices.addAll(notices);
            notifyItemRangeInserted(originCount, notices.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NoticeHolder createHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the row gets the RecyclerView's layout params without being
        // added to it, since RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_notice_list_item, parent, false);
        return new NoticeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NoticeHolder) holder, position);
    }

    public void bindHolder(NoticeHolder holder, int position) {
        // position is always below getItemCount, which is 0 for a null list, so notices is
        // non-null whenever this runs.
        NoticeModel model = notices.get(position);
        holder.titleView.setText(model.getTitle());
        holder.dateView.setText(model.getcTime());
        holder.contentView.setText(model.getContent());
    }

    @Override
    public int getItemCount() {
        return notices == null ? 0 : notices.size();
    }

    class NoticeHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView contentView;

        NoticeHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_notice_title);
            dateView = (TextView) view.findViewById(R.id.tv_notice_date_time);
            contentView = (TextView) view.findViewById(R.id.tv_notice_content);
        }
    }
}
