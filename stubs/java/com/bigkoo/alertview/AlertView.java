/*
 * Stand-in for the AlertView library, which no registry serves: an alert in the middle of the
 * screen or an action sheet at its bottom, with a title, a message, an extra view and its buttons;
 * a tap on a button reports its position and closes the view.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final LinearLayout content;
    private final int buttonsAt;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        // The library shows this view by adding its own layout to the activity's content view;
        // this stub puts it in a platform Dialog instead, placed by the window's gravity.
        dialog = new Dialog(context);
        dialog.getWindow().setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        for (String text : new String[]{title, msg}) {
            if (!TextUtils.isEmpty(text)) {
                TextView textView = new TextView(context);
                textView.setText(text);
                textView.setGravity(Gravity.CENTER);
                content.addView(textView);
            }
        }
        buttonsAt = content.getChildCount();
        int position = 0;
        for (String[] texts : new String[][]{destructive, others}) {
            for (int i = 0; texts != null && i < texts.length; i++) {
                addButton(context, texts[i], position++, texts == destructive ? Color.RED : Color.BLACK, onItemClickListener);
            }
        }
        if (cancel != null) {
            addButton(context, cancel, -1, Color.GRAY, onItemClickListener);
        }
        dialog.setContentView(content);
    }

    private void addButton(Context context, String text, final int position, int color, final OnItemClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        content.addView(button);
    }

    /** The view goes above the buttons. */
    public AlertView addExtView(View extView) {
        content.addView(extView, buttonsAt);
        return this;
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void setMarginBottom(int marginBottom) {
        dialog.getWindow().getAttributes().y = marginBottom;
        dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
    }

    public AlertView setOnDismissListener(final OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismissListener.onDismiss(AlertView.this);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
