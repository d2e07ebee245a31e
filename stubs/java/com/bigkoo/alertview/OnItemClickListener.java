/*
 * Stand-in for the AlertView library, which no registry serves: told which button was tapped.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: the destructive buttons, then the others, from 0; -1 for cancel. */
    void onItemClick(Object o, int position);
}
