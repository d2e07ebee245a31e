package com.dranoto.cwxlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.dranoto.cwxlm.activity.MainActivity;
import com.dranoto.cwxlm.adapter.FragmentTabAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.fragment.MainMineFragment;
import com.dranoto.cwxlm.standin.StandInServer;
import com.dranoto.cwxlm.util.HashUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the API stand-in once, before the app is made (so MyApplication hands its address to the
 * network), brings it back to its seed before each test, and signs seeded users in.
 */
public abstract class StandInTest {
    protected static final String PASSWORD = "123456";
    protected static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("api.base.url", server.url());
    }

    @Before
    public void resetStandIn() throws Exception {
        server.reset();
        // FileProvider keeps its roots in a static cache, which would keep an earlier test's folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Posts the form to the stand-in's endpoint and returns its answer. */
    protected static JSONObject post(String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "api.php/AppApi/index").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JSONObject.parseObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Signs in with the stand-in's sign-in fun and keeps the token and role as the app does. */
    protected static JSONObject signIn(String tel, String password) throws IOException {
        JSONObject answer = post("fun=login&tel=" + tel + "&pwd=" + URLEncoder.encode(HashUtil.hash("MD5", password), "UTF-8"));
        if (answer.getIntValue("error") == 0) {
            MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
            application.setToken(answer.getJSONObject("data").getString("token"));
            application.setUserRole(answer.getJSONObject("data").getIntValue("userTypeId"));
        }
        return answer;
    }

    protected static void signIn(String tel) throws IOException {
        assertEquals(0, signIn(tel, PASSWORD).getIntValue("error"));
    }

    /** Signs the user in and opens the main screen at its tab of the type, which it returns once shown. */
    protected static <T extends Fragment> T showTab(String tel, Class<T> type) throws IOException {
        signIn(tel);
        ViewPager pager = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_viewPager);
        List<Fragment> tabs = ((FragmentTabAdapter) pager.getAdapter()).getFragments();
        for (int i = 0; i < tabs.size(); i++) {
            if (type.isInstance(tabs.get(i))) {
                pager.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                return type.cast(tabs.get(i));
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The rows a paged list holds, besides its header and footer. */
    protected static int rows(RecyclerView list) {
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The text of a view in the list's row at the adapter position, bringing the row into view. */
    protected static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The list on a page of a tab pager. */
    protected static RecyclerView list(ViewPager pager, int page) {
        return (RecyclerView) ((FragmentTabAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.tab_frag_recyclerView);
    }

    /** Idles the main looper, where answers are delivered, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
        fail("timed out waiting");
    }

    /**
     * Once the list holds its first page (10 rows), scrolls to its end, back, and to the end again
     * before the page that the first asks for can arrive; checks that the list then holds the rows,
     * once each.
     */
    protected static void scrollToTheEndTwice(RecyclerView list, int rows) throws Exception {
        waitFor(() -> rows(list) == 10);
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) >= rows);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, rows(list));
    }

    /** Denies the camera permission that the screen has just asked for, and checks that it does not ask again. */
    protected static void denyTheCameraPermission(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    /** The text of a view inside the root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs the user in and returns its member centre tab once the tab shows the user's ID. */
    protected static View showMemberTab(String tel) throws Exception {
        View tab = showTab(tel, MainMineFragment.class).getView();
        waitFor(() -> !text(tab, R.id.tv_user_id).isEmpty());
        return tab;
    }

    /** The view showing the text, the view itself or one inside it; null when there is none. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pulls the view down from its top and lets go, as a pull-to-refresh. */
    protected static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
