/*
 * Plain stand-in for the Umeng share SDK, a share service that is not rebuilt here: ShareAction.open()
 * reports the share to the listener as done on the first platform listed.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The platforms' answers come back through here; the stand-in has none pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
