/*
 * Feeds a ViewPager with pages that each show up to three title and value pairs from a PubOfUnion.
 * Every page is a freshly inflated view that serves as its own key: instantiateItem adds it to the
 * container and destroyItem removes it. notifyDataSetChanged is overridden so that after new data,
 * getItemPosition reports POSITION_NONE for as many calls as there are pages. This makes the pager
 * discard and rebuild the pages it holds instead of keeping views bound to the old data.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.bean.PubOfUnion;

import java.util.ArrayList;
import java.util.List;

public class UnionInfoPagerAdapter extends PagerAdapter {

    private List<PubOfUnion> pubOfUnions;
    /**
     * Number of upcoming getItemPosition calls that still report POSITION_NONE; it is set from the
     * page count at each notifyDataSetChanged.
     */
    private int pendingRefreshCount = 0;

    /**
     * Collects every page view inflated by instantiateItem.
     */
    private List<View> addedViews = new ArrayList<>();
    private LayoutInflater inflater;

    public UnionInfoPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<PubOfUnion> getPubOfUnions() {
        return pubOfUnions;
    }

    public void setPubOfUnions(List<PubOfUnion> pubOfUnions) {
        this.pubOfUnions = pubOfUnions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pubOfUnions == null ? 0 : pubOfUnions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is the
        // match.
        return view == o;
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, because the pager calls getItemPosition during that call and
        // needs the count ready. With 3 pages, the next 3 calls return POSITION_NONE.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data change, report every page as gone once so all pages are rebuilt
        int pos;
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            pos = POSITION_NONE;
        } else {
            // PagerAdapter's default returns POSITION_UNCHANGED, so the page is kept as it is.
            pos = super.getItemPosition(object);
        }
        return pos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View itemView = inflater.inflate(R.layout.index_pageview_item_layout, container, false);

        TextView titleView1 = (TextView) itemView.findViewById(R.id.tv_union_information_title_1);
        TextView titleView2 = (TextView) itemView.findViewById(R.id.tv_union_information_title_2);
        TextView titleView3 = (TextView) itemView.findViewById(R.id.tv_union_information_title_3);

        TextView dataView1 = (TextView) itemView.findViewById(R.id.tv_union_information_data_1);
        TextView dataView2 = (TextView) itemView.findViewById(R.id.tv_union_information_data_2);
        TextView dataView3 = (TextView) itemView.findViewById(R.id.tv_union_information_data_3);

        // Bound once when the page is created; later data reaches this page only after
        // getItemPosition has had it rebuilt.
        PubOfUnion pubOfUnion = pubOfUnions.get(position);
        String title1 = pubOfUnion.getName1();
        // An empty first title hides the first row and its divider. Every page is newly inflated,
        // so rows start visible and need no branch to show them again.
        if ("".equals(title1)) {
            itemView.findViewById(R.id.ll_first_item).setVisibility(View.GONE);
            itemView.findViewById(R.id.view_first_line).setVisibility(View.GONE);
        }
        titleView1.setText(title1);
        titleView2.setText(pubOfUnion.getName2());
        titleView3.setText(pubOfUnion.getName3());

        dataView1.setText(pubOfUnion.getVal1());
        dataView2.setText(pubOfUnion.getVal2());
        dataView3.setText(pubOfUnion.getVal3());

        addedViews.add(itemView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are "title" followed by the index, so page 2 gives "title2".
        return "title" + position;
    }
}
