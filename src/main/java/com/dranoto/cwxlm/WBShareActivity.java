/*
 * Declares an activity whose behavior comes entirely from Umeng's share-callback activity.
 */
package com.dranoto.cwxlm;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
