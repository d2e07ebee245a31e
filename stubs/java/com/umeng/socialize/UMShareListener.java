/*
 * Plain stand-in for the Umeng share SDK, a share service that is not rebuilt here: ShareAction.open()
 * reports the share to the listener as done on the first platform listed.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
