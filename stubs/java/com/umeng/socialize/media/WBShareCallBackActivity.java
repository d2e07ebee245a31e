/*
 * Plain stand-in for the Umeng share SDK, a share service that is not rebuilt here: ShareAction.open()
 * reports the share to the listener as done on the first platform listed.
 */
package com.umeng.socialize.media;

import android.app.Activity;

/** The activity Weibo answers a share to; the stand-in has nothing to answer. */
public class WBShareCallBackActivity extends Activity {
}
