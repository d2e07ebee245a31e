/*
 * Shows the user's servicers in a RecyclerView. Each row has a rounded avatar, the name, login
 * name and phone number, and the date part of the join time. The list comes from setServicers and
 * is kept by reference, so appendServicers adds to the caller's list and announces only the new
 * range. Avatars are requested from the shared ImageLoader with options built once in the
 * constructor. No Context is held, because rows are inflated from the parent's context.
 */
package com.dranoto.cwxlm.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.makeramen.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.MyServicer;

import java.util.List;

public class ServicerAdapter extends RecyclerView.Adapter {

    private List<MyServicer> servicers;

    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;

    public ServicerAdapter() {
        imageLoader = ImageLoader.getInstance();
        // def_avatar is shown for an empty URI, while loading and on failure. Caching is off in
        // memory and on disk, and bitmaps are decoded as RGB_565 with integer subsampling to keep
        // memory use low.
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

    public List<MyServicer> getServicers() {
        return servicers;
    }

    public void setServicers(List<MyServicer> servicers) {
        this.servicers = servicers;
        notifyDataSetChanged();
    }

    /**
     * Has no effect until setServicers has supplied a list. With 20 servicers and 10 appended,
     * insertPosition is 20 and positions 20 to 29 are announced.
     */
    public void appendServicers(List<MyServicer> servicers) {
        if (this.servicers != null) {
            int insertPosition = this.servicers.size();
            this.servicers.addAll(servicers);
            notifyItemRangeInserted(insertPosition, servicers.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ServicerHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recyclerview_item_my_servicer, parent, false);
        return new ServicerHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ServicerHolder) holder, position);
    }

    public void bindHolder(ServicerHolder holder, int position) {
        MyServicer servicer = servicers.get(position);
        String joinTime = servicer.getcTime();
        // Keeps the text before the first space, so a value of the form "<date> <time>" becomes
        // "<date>". cTime must be non-null and contain a space; otherwise indexOf gives -1 and
        // substring throws.
        joinTime = joinTime.substring(0, joinTime.indexOf(" "));
        // The avatar URL is a fixed upload path followed by the servicer's logo name.
        String userLogoUrl =
                "https://www.storeunion.example/public/upload/images/" + servicer.getUserLogo();

        holder.nameView.setText(servicer.getUserName());
        holder.loginNameView.setText(servicer.getLoginName());
        holder.telView.setText(servicer.getUserTel());
        holder.joinTimeView.setText(joinTime);

        // The load is asynchronous, and the def_avatar image shows until it completes or fails.
        imageLoader.displayImage(userLogoUrl, holder.logoView, avatarOptions);
    }

    @Override
    public int getItemCount() {
        return servicers == null ? 0 : servicers.size();
    }

    class ServicerHolder extends RecyclerView.ViewHolder {

        RoundedImageView logoView;
        TextView nameView;
        TextView loginNameView;
        TextView telView;
        TextView joinTimeView;

        public ServicerHolder(View itemView) {
            super(itemView);
            logoView = (RoundedImageView) itemView.findViewById(R.id.iv_servicer_logo);
            nameView = (TextView) itemView.findViewById(R.id.tv_servicer_real_name);
            loginNameView = (TextView) itemView.findViewById(R.id.tv_servicer_loginName);
            telView = (TextView) itemView.findViewById(R.id.tv_servicer_tel);
            joinTimeView = (TextView) itemView.findViewById(R.id.tv_servicer_join_time);
        }

    }

}
