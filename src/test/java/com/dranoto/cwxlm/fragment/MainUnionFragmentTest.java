/*
 * Tests, under Robolectric, the tab shown by MainUnionFragment and each screen a tap in it opens.
 * Before each test, showLocatedCity shows the tab through showTab and keeps its activity, root
 * view and store list in fields. It then waits until the store list and both lists in its header
 * have filled, and checks that the located city label reads 深圳. Each test taps a view and reads
 * the intent the host started from its shadow. open checks that intent's target class and builds
 * that screen, and the test then checks the screen's content. Results come back into the tab only
 * when the shadow's receiveResult is called.
 */
package com.dranoto.cwxlm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.activity.SearchActivity;
import com.dranoto.cwxlm.activity.StoreDetailActivity;
import com.dranoto.cwxlm.activity.UnionTotalActivity;
import com.dranoto.cwxlm.view.citypicker.CityPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store alliance tab and the screens it opens: city picker, store types, search, store detail. */
@RunWith(RobolectricTestRunner.class)
public class MainUnionFragmentTest extends StandInTest {
    /**
     * The activity hosting the fragment; tests read the intents it started, and hand results back
     * to it, through its Robolectric shadow.
     */
    private Activity host;
    /**
     * The fragment's root view, in which both the header lists and the located city label are
     * looked up.
     */
    private View tab;
    private RecyclerView stores;

    @Before
    public void showLocatedCity() throws Exception {
        // getActivity and getView are read right after showTab returns, so the fragment must
        // already be attached and have built its view by then.
        MainUnionFragment fragment = showTab("13800000001", MainUnionFragment.class);
        host = fragment.getActivity();
        tab = fragment.getView();
        stores = (RecyclerView) tab.findViewById(R.id.rv_merchant_list);
        // the header holds the types and the recommended stores: wait for them too, so rows stay put
        waitFor(() -> rows(stores) == 10 && headerRows(R.id.pagerecyclerview) == 10 && headerRows(R.id.recyclerview_outfits_store) == 3);
        // This check comes only after the wait, once the rows have filled.
        assertEquals("深圳", ((TextView) tab.findViewById(R.id.tv_union_located_city)).getText().toString());
    }

    /** The rows of a list in the store list's header, once the header is laid out. */
    private int headerRows(int id) {
        RecyclerView list = (RecyclerView) tab.findViewById(id);
        // The list is not found until the header holding it has been laid out; returning 0 then
        // keeps the waitFor condition false instead of throwing a NullPointerException.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Failing here on the wrong target class makes a tap that opened another screen fail at
        // the tap, not at some later lookup in the wrong activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist when the caller looks them up.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void showsTheCityStoresNearestFirstWithTypesAdsAndPaging() throws Exception {
        // Position 0 is the header holding the types and recommended stores, so the first store is
        // at position 1.
        assertEquals("美丽美发", text(stores, 1, R.id.tv_store_name));
        assertEquals("0.74km", text(stores, 1, R.id.tv_store_distance));
        assertEquals("湘味小馆", text(stores, 2, R.id.tv_store_name));

        RecyclerView types = (RecyclerView) tab.findViewById(R.id.pagerecyclerview);
        assertEquals(10, types.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myXcircleindicator).getVisibility());
        assertEquals(3, ((RecyclerView) tab.findViewById(R.id.recyclerview_outfits_store)).getAdapter().getItemCount());
        ViewGroup banner = (ViewGroup) tab.findViewById(R.id.banner_outfits_store);
        // The banner's first child is taken to be its ViewPager; its adapter count is the number
        // of banner items.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        scrollToTheEndTwice(stores, 14);
    }

    @Test
    public void aPickedCityReloadsTheList() throws Exception {
        tab.findViewById(R.id.union_layout_locate).performClick();
        // The picker is started for a result, so the intent is kept to match the result handed
        // back below.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        CityPickerActivity picker = open(CityPickerActivity.class, pick);
        ListView cities = (ListView) picker.findViewById(R.id.lv_city_picker);
        waitFor(() -> cities.getCount() == 2);
        // Taps the first of the two cities; the picker should finish at once with its choice as
        // the result.
        cities.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());

        // Hands the picker's result intent back to the host as the reply to that same request; the
        // city label and the reload both follow from this call.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("北京", ((TextView) tab.findViewById(R.id.tv_union_located_city)).getText().toString());
        waitFor(() -> rows(stores) == 4);
        assertEquals("烤鸭店", text(stores, 1, R.id.tv_store_name));
    }

    @Test
    public void aTypeOpensOneTabPerTypeLoadingEachWhenShown() throws Exception {
        RecyclerView types = (RecyclerView) tab.findViewById(R.id.pagerecyclerview);
        assertEquals(10, types.getAdapter().getItemCount());
        // Taps the third type, at adapter position 2; the next screen should open on the tab with
        // that same index.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        UnionTotalActivity total = open(UnionTotalActivity.class, shadowOf(host).getNextStartedActivity());
        ViewPager pager = (ViewPager) total.findViewById(R.id.union_total_viewPager);
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> rows(list(pager, 2)) == 1);
        assertEquals("欢乐KTV", text(list(pager, 2), 0, R.id.tv_store_name));
        // Only the shown tab's list has been fetched so far; a count above 1 would mean other tabs
        // load before they are shown.
        assertEquals(1, server.calls().stream().filter("shopList"::equals).count());

        server.copyRow("shops", "id", "20006", 8);
        pager.setCurrentItem(0);
        // Running the main looper's queued tasks lets the switch to tab 0 trigger that tab's load
        // before the scrolling starts.
        shadowOf(Looper.getMainLooper()).idle();
        scrollToTheEndTwice(list(pager, 0), 11);
    }

    @Test
    public void searchListsTheMatchingStoresOrTheEmptyView() throws Exception {
        tab.findViewById(R.id.tv_union_search_btn).performClick();
        SearchActivity search = open(SearchActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerview_search);
        search("咖啡", search);
        waitFor(() -> rows(results) == 2);
        assertEquals("星光咖啡", text(results, 0, R.id.tv_store_name));

        // Opens the search dialog again for a second keyword on the same screen.
        search.findViewById(R.id.action_search).performClick();
        search("火锅", search);
        waitFor(() -> search.findViewById(R.id.search_empty_view).getVisibility() == View.VISIBLE);
        // The empty view alone is not enough: the list must also hold no rows left from the first
        // search.
        assertEquals(0, rows(results));
    }

    private static void search(String keyword, SearchActivity search) {
        // Runs queued main-thread work so the dialog fragment tagged SearchFragment is attached
        // and its dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("SearchFragment")).getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(keyword);
        // The positive button submits the keyword; the idle after it runs the work that click
        // posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStoreOpensItsDetailWithProducts() throws Exception {
        assertEquals("美丽美发", text(stores, 1, R.id.tv_store_name));
        // Position 1 is the first store row, below the header at 0.
        stores.findViewHolderForAdapterPosition(1).itemView.performClick();
        StoreDetailActivity detail = open(StoreDetailActivity.class, shadowOf(host).getNextStartedActivity());
        // The test waits for the name before it reads the other fields, because the detail screen
        // fills them in after it opens.
        waitFor(() -> "美丽美发".equals(((TextView) detail.findViewById(R.id.tv_store_detail_name)).getText().toString()));
        assertEquals("福田区购物公园10号", ((TextView) detail.findViewById(R.id.tv_store_detail_address)).getText().toString());
        assertEquals("0.74km", ((TextView) detail.findViewById(R.id.tv_store_detail_distance)).getText().toString());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerview_store_products)).getAdapter().getItemCount());
    }
}
