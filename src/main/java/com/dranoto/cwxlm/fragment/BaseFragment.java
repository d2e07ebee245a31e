/*
 * Base for fragments that declare the runtime permissions they need: onCreate passes the
 * subclass's list to PermissionUtil.checkPermissions. The permission result is routed back through
 * PermissionUtil, whose callback calls handlePermissionDenied only when not every permission was
 * granted.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dranoto.cwxlm.utils.PermissionUtil;

import java.util.Map;

public abstract class BaseFragment extends Fragment {

    private Activity activity;

    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        savedState = saveInstanceState;
        activity = getActivity();
        PermissionUtil.checkPermissions(activity, getRequiredPermissions());
    }

    /**
     * <br>Description: 返回所需权限组<br>
     */

    protected abstract String[] getRequiredPermissions();

    /**
     * <br>Description: 处理权限申请结果，可由子类拓展<br>
     */

    protected boolean handlePermissionDenied(Map<String, Integer> permissionMap) {
        // The default does nothing with the denial. Subclasses override this to react, and they
        // receive the per-permission result map built by PermissionUtil.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.PermissionCallback() {
            @Override
            public void onResult(boolean isAllGranted, Map<String, Integer> permissionMap) {
                if (!isAllGranted) {
                    handlePermissionDenied(permissionMap);
                }
            }
        });
    }
}
