/*
 * Stand-in for the searchbox library, which no registry serves: a dialog with a keyword field;
 * its search button hands the keyword to the listener and closes the dialog.
 */
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
