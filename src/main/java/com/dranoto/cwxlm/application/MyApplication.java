package com.dranoto.cwxlm.application;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the signed-in user's token and role, the located city and the open activities. At start it
 * points the network at the API base URL (the system property api.base.url, else the string
 * api_base_url) and sets up the image loader.
 */
public class MyApplication extends Application {
    private final List<Activity> activities = new ArrayList<>();
    private String token;
    private int userRole;
    private String city;
    private BDLocation location;

    @Override
    public void onCreate() {
        super.onCreate();
        HttpManager.setBaseUrl(System.getProperty("api.base.url", getString(R.string.api_base_url)));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SpUtils.init(this);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getCity() {
        return city;
    }

    public BDLocation getLocation() {
        return location;
    }

    /** The last location fix; its city becomes the user's city. */
    public void setLocation(BDLocation location) {
        this.location = location;
        this.city = location.getCity();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
