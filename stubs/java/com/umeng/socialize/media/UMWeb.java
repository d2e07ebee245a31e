/*
 * Plain stand-in for the Umeng share SDK, a share service that is not rebuilt here: ShareAction.open()
 * reports the share to the listener as done on the first platform listed.
 */
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
