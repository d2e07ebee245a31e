/*
 * Shows a list of agents in a RecyclerView, one row per agent, with avatar, name, login name,
 * phone and address. The list is given with setAgents and can be extended with addAgents, which
 * appends to that same list object and notifies only the new range. Each bind builds the avatar
 * URL from the agent's logo file name and loads it through the shared ImageLoader. Binding also
 * joins province and city into one address.
 */
package com.dranoto.cwxlm.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.makeramen.roundedimageview.RoundedImageView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.Agent;

import java.util.List;

public class AgentAdapter extends RecyclerView.Adapter {
    private List<Agent>           agents;
    private ImageLoader         imageLoader;
    /**
     * Built once in the constructor and reused for every avatar load.
     */
    private DisplayImageOptions         displayOptions;

    @Override public
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAgentViewHolder((AgentViewHolder) holder, position);
    }

    @Override public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAgentViewHolder(parent, viewType);
    }


    public AgentAdapter() {
        imageLoader = ImageLoader.getInstance();
        // Every avatar falls back to the default avatar while loading, on failure, or when the URL
        // is empty. Nothing is cached in memory or on disk, so scrolled-back rows reload their
        // images. RGB_565 uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.mipmap.def_avatar)
                                    .showImageOnLoading(R.mipmap.def_avatar)
                                    .showImageOnFail(R.mipmap.def_avatar)
                                    .cacheInMemory(false)
                                    .cacheOnDisk(false)
                                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
    }

    public List<Agent> getAgents() {
        return agents;
    }

    /**
     * The caller's list object itself is kept, so later addAgents calls grow that same list.
     */
    public void setAgents(List<Agent> agents) {
        this.agents = agents;
        notifyDataSetChanged();
    }


    /**
     * Does nothing while no list has been set, so setAgents must be called first. The new rows
     * start at the old size: with 10 agents and 5 new ones, rows 10 to 14 are announced as
     * inserted.
     */
    public void addAgents(List<Agent> newAgents) {
        if (agents != null) {
            int oldSize = agents.size();
            agents.addAll(newAgents);
            notifyItemRangeInserted(oldSize, newAgents.size());
        }
    }

    public AgentViewHolder createAgentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recyclerview_item_agent, parent, false);
        return new AgentViewHolder(view);
    }

    public void bindAgentViewHolder(AgentViewHolder holder, int position) {
        Agent agent = agents.get(position);
        // The avatar URL is the fixed upload path with the agent's logo file name appended.
        String logo = "https://www.app.example/public/upload/images/" + agent.getUserLogo();
        String address = formatAddress(agent.getUserProvince(), agent.getUserCity());
        holder.nameView.setText(agent.getUserName());
        holder.loginNameView.setText(agent.getLoginName());
        holder.telView.setText(agent.getUserTel());
        holder.addressView.setText(address);
        imageLoader.displayImage(logo, holder.avatarView, displayOptions);
    }

    @Override
    public int getItemCount() {
        // Reports zero before any list is set, so the adapter can be attached before data arrives.
        return agents == null ? 0 : agents.size();
    }

    // For municipalities the province already names the city
    private String formatAddress(String province, String city) {
        // The province must be non-null. Any province containing one of these four names is
        // returned alone. Any other province is joined directly to the city with no separator.
        if (province.contains("北京") || province.contains("上海") ||
                province.contains("天津") || province.contains("重庆")) {
            return province;
        } else {
            return province + city;
        }
    }

    /**
     * Looks up the five row views once per inflated row, so binding only sets their content.
     */
    class AgentViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarView;
        TextView         nameView;
        TextView         loginNameView;
        TextView         telView;
        TextView         addressView;

        private AgentViewHolder(View view) {
            super(view);
            avatarView = (RoundedImageView) view.findViewById(R.id.iv_agent_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_agent_real_name);
            loginNameView = (TextView) view.findViewById(R.id.tv_agent_id_val);
            telView = (TextView) view.findViewById(R.id.tv_agent_tel);
            addressView = (TextView) view.findViewById(R.id.tv_agent_address_city);
        }
    }
}
