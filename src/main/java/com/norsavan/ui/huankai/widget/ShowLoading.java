/*
 * Static show and dismiss calls manage one shared loading dialog with an optional text line. show
 * reuses the current ShowLoading while the same Context is passed. Otherwise it dismisses the old
 * one and builds a new one, whose init shows it at once. The backclose flag decides what key
 * presses do: with it set, Back finishes the owning Activity; without it, any key dismisses the
 * dialog.
 */
package com.norsavan.ui.huankai.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsavan.R;

public class ShowLoading {

    private static String DEFAULT_TIP = "处理中...";
    private Context mContext;
    private AlertDialog dialog;
    private String txt;
    private boolean mBackclose;
    /**
     * The single shared instance. It is kept after dismiss, so a later show with the same Context
     * only shows it again and updates its text.
     */
    private static ShowLoading loading = null;

    public ShowLoading(Context context, String txt, boolean backclose) {
        mContext = context;
        init(txt, backclose);
    }

    public static void showEmpty(Context context) {
        show(context, null, true);
    }

    public static void showEmpty(Context context, boolean backclose) {
        show(context, null, backclose);
    }

    public static void show(Context context, String txt) {
        show(context, txt, true);
    }

    public static void show(Context context) {
        show(context, DEFAULT_TIP, true);
    }

    public static void show(Context context, boolean backclose) {
        show(context, DEFAULT_TIP, backclose);
    }

    public static void show(Context context, String txt, boolean backclose) {

        // Context is compared by identity, so a different Activity gets a fresh dialog on its own
        // window.
        if (loading == null || loading.mContext != context) {
            if (loading != null) {
                loading.dismiss2();
            }
            loading = new ShowLoading(context, txt, backclose);
        } else {
            loading.mBackclose = backclose;
            loading.show2();
            loading.setTxt(txt);
        }

    }

    public static void dismiss() {
        if (loading == null) {
            return;
        }
        if (loading.isShowing2()) {
            loading.dismiss2();
        }
    }
    public static boolean isShowing() {
        return loading != null && loading.isShowing2();
    }

    private void init(String txt, boolean backclose) {
        mBackclose = backclose;
        dialog = new AlertDialog.Builder(mContext).create();
        // Not cancelable, so Back does not close the dialog by itself; the key listener below
        // decides instead.
        dialog.setCancelable(false);

        try {
            // Shown before the content is replaced, so that the custom layout takes the place of
            // the one the AlertDialog sets up when shown; a failed show is only printed.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
        Window window = dialog.getWindow();
        window.setContentView(R.layout.item_loading);
        setTxt(txt);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // The Context must be an Activity when backclose is set, because it is cast in
                // order to finish it. Returning false leaves the key event unconsumed.
                if (mBackclose) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * A null txt hides the text view; this is how showEmpty shows the dialog without words.
     */
    private void setTxt(String txt) {
        if (txt != null) {
            TextView loading_txt = ((TextView) dialog.getWindow().findViewById(R.id.loading_txt));
            loading_txt.setText(txt);
            loading_txt.setVisibility(View.VISIBLE);
        } else {
            dialog.getWindow().findViewById(R.id.loading_txt).setVisibility(View.GONE);
        }
    }

    public boolean isShowing2() {
        return dialog.isShowing();
    }

    public void show2() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss2() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
