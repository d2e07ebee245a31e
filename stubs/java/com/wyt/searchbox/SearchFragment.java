/*
 * Stand-in for the searchbox library, which no registry serves: a dialog with a keyword field;
 * its search button hands the keyword to the listener and closes the dialog.
 */
package com.wyt.searchbox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.wyt.searchbox.custom.IOnSearchClickListener;

public class SearchFragment extends DialogFragment {
    private IOnSearchClickListener listener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.listener = listener;
    }

    public void showFragment(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /**
     * A bare field and search button; unlike the searchbox library's dialog, this stub keeps and
     * lists no history of past keywords.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText keyword = new EditText(getContext());
        keyword.setId(android.R.id.edit);
        keyword.setHint("搜索");
        keyword.setSingleLine();
        return new AlertDialog.Builder(getContext())
                .setView(keyword)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.OnSearchClick(keyword.getText().toString().trim());
                        }
                    }
                })
                .create();
    }
}
