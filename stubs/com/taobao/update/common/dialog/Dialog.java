// Stand-in for the update framework's dialog: a title, a message and accept/cancel buttons on the
// update_dialog layout.
package com.taobao.update.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.update.main.R;

public class Dialog extends android.app.Dialog {
    private final View root;

    public Dialog(Context context, String title, String message, boolean cancelable) {
        super(context);
        root = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        ((TextView) root.findViewById(R.id.update_title)).setText(title);
        ((TextView) root.findViewById(R.id.update_message)).setText(message);
        root.findViewById(R.id.update_button_accept).setVisibility(View.GONE);
        root.findViewById(R.id.update_button_cancel).setVisibility(View.GONE);
        setCancelable(cancelable);
        setContentView(root);
    }

    public void addAcceptButton(String text, final View.OnClickListener listener) {
        TextView button = (TextView) root.findViewById(R.id.update_button_accept);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void addCancelButton(String text) {
        TextView button = (TextView) root.findViewById(R.id.update_button_cancel);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
