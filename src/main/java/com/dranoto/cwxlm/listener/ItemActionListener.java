package com.dranoto.cwxlm.listener;

import android.view.View;

/**
 * 用于定于ItemCLick事件
 */
public interface ItemActionListener {
    /**  item点击事件 */
    void onItemClick(View view, int position);

    /** item长按事件 */
    void onItemLongClick(View view, int position);
}
