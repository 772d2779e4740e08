/*
 * Each constructor builds and immediately shows an AlertDialog. The dialog is one of three kinds:
 * a message with a single fixed dismiss button, a message with up to three labelled buttons and an
 * optional custom view, or a cancelable list of items. Positive and neutral buttons call
 * onPositive and onNeutral, which do nothing here, so a subclass can override them.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MessageDialog {
    DialogInterface.OnClickListener listener;
    private String[] buttonLabels;
    private AlertDialog.Builder builder;
    private Context context;
    private View customView;
    private String message;
    private String title;


    /**
     * 对话框，参数title，text分别为对话框标题内容.
     */
    public MessageDialog(Context context, String title, String text) {
        this.context = context;
        this.title = title;
        this.message = text;
        builder = new AlertDialog.Builder(this.context);
        builder.setMessage(this.message);
        builder.setTitle(this.title);
        builder.setPositiveButton("确定", new DismissClickListener(this));
        builder.show();
    }
    

    /**
     * 对话框，参数title，message分别为对话框标题内容.
     */
    public MessageDialog(Context context, String title,
            String message, String[] button_info, View view) {
        this.context = context;
        this.title = title;
        this.message = message;
        customView = view;
        buttonLabels = button_info;
        builder = new AlertDialog.Builder(this.context);
        builder.setMessage(this.message);
        builder.setTitle(this.title);
        builder.setView(customView == null ? null : customView);
        // Back presses and outside taps cannot close this dialog, so only its buttons end it.
        builder.setCancelable(false);
        // The label count picks the buttons in positive, neutral, negative order. 3 labels give
        // all three, 2 drop the negative, and 1 keeps only the positive. Null, empty or more than
        // 3 labels match no case and add no buttons.
        switch (buttonLabels == null ? 0 : buttonLabels.length) {
            case 3:
                addPositiveButton();
                addNeutralButton();
                builder.setNegativeButton(buttonLabels[2], new NegativeClickListener(this));
                break;
            case 2:
                addPositiveButton();
                addNeutralButton();
                break;
            case 1:
                addPositiveButton();
                break;
        }

        builder.show();
    }

    public MessageDialog(Context context, String title,
            String[] info_data, DialogInterface.OnClickListener itemsClickListener) {
        this.context = context;
        this.title = title;
        buttonLabels = info_data;
        listener = itemsClickListener;
        String[] data;
        // The labels are copied into a new array before being handed to the builder; a null array
        // shows a single placeholder item instead.
        if (info_data != null) {
            data = new String[info_data.length];
            System.arraycopy(info_data, 0, data, 0, info_data.length);
        } else
            data = new String[] {
                "没有数据传进来"
            };
        builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.title);
        // A tap on an item goes to the caller's listener along with the item's index.
        builder.setItems(data, listener);
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    private void addNeutralButton() {
        builder.setNeutralButton(buttonLabels[1], new NeutralClickListener(this));
    }

    private void addPositiveButton() {
        builder.setPositiveButton(buttonLabels[0], new PositiveClickListener(this));
    }

    public void onNeutral() {
    }

    public void onPositive() {
    }
}
