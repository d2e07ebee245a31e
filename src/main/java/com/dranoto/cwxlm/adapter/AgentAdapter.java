package com.dranoto.cwxlm.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.Agent;
import com.dranoto.cwxlm.view.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Lists agents with avatar, name, login name, phone and address; the list stays null until
 * setAgents is called.
 */
public class AgentAdapter extends RecyclerView.Adapter {
    private List<Agent>           agents;
    private com.d.a.b.d_2         imageLoader;
    private com.d.a.b.c_2         displayOptions;

    @Override public
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAgentViewHolder((AgentViewHolder) holder, position);
    }

    @Override public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAgentViewHolder(parent, viewType);
    }


    /**
     * Every avatar falls back to the same default image while loading, on an empty URI and on
     * failure; RGB_565 halves bitmap memory per pixel.
     */
    public AgentAdapter() {
        imageLoader = com.d.a.b.d_2.a();
        displayOptions = new com.d.a.b.c_2.a_2()
                                    .c(R.mipmap.def_avatar)
                                    .b(R.mipmap.def_avatar)
                                    .d(R.mipmap.def_avatar)
                                    .b(false)
                                    .d(false)
                                    .a(com.d.a.b.a.d_2.IN_SAMPLE_INT)
                                    .a(Bitmap.Config.RGB_565)
                                    .d();
    }

    public List<Agent> getAgents() {
        return agents;
    }

    public void setAgents(List<Agent> agents) {
        this.agents = agents;
        notifyDataSetChanged();
    }


    /**
     * Does nothing before setAgents has supplied a list, so the first page must go through
     * setAgents. Appends in place, so the caller's list is mutated too.
     */
    public void addAgents(List<Agent> newAgents) {
        if (agents != null) {
            int oldSize = agents.size();
            agents.addAll(newAgents);
            // Only the appended range is notified; for 10 old rows and 5 new, positions 10 to 14
            // are inserted.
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
        // The server returns only a file name, joined here onto the upload directory; a null logo
        // yields the text "null" in the URL.
        String logo = "https://www.app.example/public/upload/images/" + agent.getUserLogo();
        String address = formatAddress(agent.getUserProvince(), agent.getUserCity());
        holder.nameView.setText(agent.getUserName());
        holder.loginNameView.setText(agent.getLoginName());
        holder.telView.setText(agent.getUserTel());
        holder.addressView.setText(address);
        // Reuses the shared loader with the options built in the constructor.
        imageLoader.a(logo, holder.avatarView, displayOptions);
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return agents == null ? 0 : agents.size();
    }

    // For municipalities the province already names the city
    private String formatAddress(String province, String city) {
        if (province.contains("北京") || province.contains("上海") ||
                province.contains("天津") || province.contains("重庆")) {
            return province;
        } else {
            return province + city;
        }
    }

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
