/*
 * Shows records in a RecyclerView, each with an avatar, a name and a day, grouped under header
 * text by each record's cTime value. bindHolder compares each record's cTime with the previous
 * record's. The header text shows only on the first row of each run of equal values. Each row is
 * tagged TAG_FIRST, TAG_NEW_TIME or TAG_SAME and gets its cTime as content description, so code
 * that walks the child views can tell where groups begin. Equal cTime values must be adjacent in
 * the list to form one group. Avatars load through the shared ImageLoader with options built once
 * in the constructor.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.bean.RecordModel;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {

    /**
     * Row tags set in bindHolder: the first row overall, the first row of a new cTime group, or a
     * row that continues the previous group.
     */
    public static final int TAG_FIRST = 1;
    public static final int TAG_NEW_TIME = 2;
    public static final int TAG_SAME = 3;

    private Context context;
    private List<RecordModel> records;
    private DisplayImageOptions avatarOptions;
    private ImageLoader imageLoader;

    public RecordAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // def_avatar is shown for an empty URI, while loading and on failure. Nothing is cached in
        // memory or on disk, images are subsampled by an integer factor, and they are decoded as
        // RGB_565, which uses 2 bytes per pixel instead of 4.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.def_avatar)
                .showImageOnLoading(R.mipmap.def_avatar)
                .showImageOnFail(R.mipmap.def_avatar)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public List<RecordModel> getRecords() {
        return records;
    }

    public void setRecords(List<RecordModel> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Ignored while no list is set, and refreshes every row rather than announcing a range.
     */
    public void appendRecords(List<RecordModel> records) {
        if (this.records != null) {
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    /**
     * Requires a list set earlier; a null list throws here. Only positions from the old size on
     * are announced, so 6 records plus 3 gives 6 to 8, and each new row compares its cTime with
     * its predecessor when bound.
     */
    public void addRecords(List<RecordModel> records) {
        int originCount = this.records.size();
        this.records.addAll(records);
        notifyItemRangeInserted(originCount, records.size());
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecordHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.layout_record_list_item, parent, false);
        return new RecordHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecordHolder) holder, position);
    }

    public void bindHolder(RecordHolder holder, int position) {
        RecordModel model = records.get(position);
        // The avatar URL is a fixed upload path followed by the user's logo name.
        String avatarUrl = "https://www.storeunion.example/public/upload/images/" + model.getUserLogo();

        imageLoader.displayImage(avatarUrl, holder.avatarView, avatarOptions);
        holder.userNameView.setText(model.getUserName());
        holder.dateTimeView.setText(model.getDay());

        String timeTag = model.getcTime();
        if (position == 0) {
            holder.stickyHeaderView.setVisibility(View.VISIBLE);
            holder.stickyHeaderView.setText(timeTag);
            holder.itemView.setTag(TAG_FIRST);
        } else if (!TextUtils.equals(timeTag, records.get(position - 1).getcTime())) {
            holder.stickyHeaderView.setVisibility(View.VISIBLE);
            holder.stickyHeaderView.setText(timeTag);
            holder.itemView.setTag(TAG_NEW_TIME);
        } else {
            // Hidden explicitly because a recycled holder may still show a header from its
            // previous row.
            holder.stickyHeaderView.setVisibility(View.GONE);
            holder.itemView.setTag(TAG_SAME);
        }

        holder.itemView.setContentDescription(timeTag);

    }

    class RecordHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentWrapper;
        TextView stickyHeaderView;
        ImageView avatarView;
        TextView userNameView;
        TextView dateTimeView;
        TextView headerTextView;

        RecordHolder(View view) {
            super(view);
            stickyHeaderView = (TextView) view.findViewById(R.id.tv_sticky_header_view);
            contentWrapper = (RelativeLayout) view.findViewById(R.id.rl_content_wrapper);
            avatarView = (ImageView) view.findViewById(R.id.iv_recommend_record_avatar);
            userNameView = (TextView) view.findViewById(R.id.tv_recommend_record_user_name);
            dateTimeView = (TextView) view.findViewById(R.id.tv_recommend_record_dateTime);
        }
    }
}
