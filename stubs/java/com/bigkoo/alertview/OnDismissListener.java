/*
 * Stand-in for the AlertView library, which no registry serves: told when the view has gone.
 */
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
