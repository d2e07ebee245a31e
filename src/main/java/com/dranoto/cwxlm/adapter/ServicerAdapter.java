package com.dranoto.cwxlm.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.MyServicer;
import com.dranoto.cwxlm.view.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Lists the user's servicers with avatar, names, phone number and join date.
 */
public class ServicerAdapter extends RecyclerView.Adapter {

    private List<MyServicer> servicers;

    private d_2 imageLoader;
    private c_2 avatarOptions;

    public ServicerAdapter() {
        imageLoader = d_2.a();
        // Uses the same placeholder avatar while loading, for an empty URL and on failure, and
        // decodes as RGB_565 to halve the memory per pixel.
        avatarOptions = new c_2.a_2()
                .c(R.mipmap.def_avatar)
                .b(R.mipmap.def_avatar)
                .d(R.mipmap.def_avatar)
                .b(false)
                .d(false)
                .a(com.d.a.b.a.d_2.IN_SAMPLE_INT)
                .a(Bitmap.Config.RGB_565)
                .d();
    }

    public List<MyServicer> getServicers() {
        return servicers;
    }

    public void setServicers(List<MyServicer> servicers) {
        this.servicers = servicers;
        notifyDataSetChanged();
    }

    /**
     * Ignored until setServicers has given a non-null list.
     */
    public void appendServicers(List<MyServicer> servicers) {
        if (this.servicers != null) {
            // This is the old size, read before addAll, so the new rows start here: 6 existing
            // plus 3 new gives 6..8.
            int insertPosition = this.servicers.size();
            this.servicers.addAll(servicers);
            c(insertPosition, servicers.size());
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
        // Keeps the text before the first space, e.g. "2015-01-02 10:00" becomes "2015-01-02". A
        // time without a space makes indexOf return -1 and substring throw; a null time throws as
        // well.
        joinTime = joinTime.substring(0, joinTime.indexOf(" "));
        // The logo field is a file name appended to the upload folder path.
        String userLogoUrl =
                "https://www.storeunion.example/public/upload/images/" + servicer.getUserLogo();

        holder.nameView.setText(servicer.getUserName());
        holder.loginNameView.setText(servicer.getLoginName());
        holder.telView.setText(servicer.getUserTel());
        holder.joinTimeView.setText(joinTime);

        imageLoader.a(userLogoUrl, holder.logoView, avatarOptions);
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
