/*
 * Builds the app's dialogs. Each factory makes a Dialog with the MyDialog style, sets one layout,
 * stretches its width through a sizing helper and sets whether an outside touch cancels it. Some
 * factories show the dialog before returning, and others return it unshown so the caller can wire
 * up views first and call show() itself. Every sizing helper casts the context to Activity, so
 * callers must pass an Activity. The instance from getInstance holds no state, and the factories
 * are static.
 */
package com.norsavan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.norsavan.R;

public class DialogUtil {
    private static DialogUtil instance;

    /**
     * Creates one shared instance on first use; the method is synchronized so two first calls at
     * the same time cannot create two instances.
     */
    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Shown at once and not cancelable by an outside touch, so it must be closed from its own
     * views or by Back.
     */
    public static Dialog del(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.del_flight);
        setDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shown at once, and a touch outside the dialog dismisses it.
     */
    public static Dialog countDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.pay_count_dialog);
        setDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Returned without show(), so the caller shows it after setting up its views. The same holds
     * for bagPayDialog, BagNoInputDialog, BagContainerInputDialog, qrCodeDialog, babyNameDialog
     * and EDIDialog.
     */
    public static Dialog inputContentDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.input_pay_content_dialog);
        setDialogSize(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog bagPayDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.bag_pay);
        setDialogSize(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // 行礼箱不输入
    public static Dialog BagNoInputDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.bag_no_input);
        setDialogSize(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // 行礼箱输入
    public static Dialog BagContainerInputDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.bag_container_input);
        setDialogSize(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 旅客界面 弹出框
     */
    public static Dialog paxDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.px_listview);
        setPaxDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Full width and anchored to the bottom of the screen, like scanDialog.
     */
    public static Dialog paxDialog2(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_pxlistview);
        setIMGDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog scanDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.scan_input);
        setIMGDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Not cancelable by an outside touch, like del and choosePay.
     */
    public static Dialog qrCodeDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.qrcode);
        setDialogSize(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog sendMsg(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.send_msg);
        setDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog choosePay(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.choose_dialog);
        setDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * sureDialog, sureDialog2 and sureDialog3 differ only in their layout.
     */
    public static Dialog sureDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.sure);
        setDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog sureDialog2(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.sure2);
        setDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog sureDialog3(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.sure3);
        setDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Uses the watting_dialog layout with the narrower pax sizing and is shown at once.
     */
    public static Dialog errorBecause(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.watting_dialog);
        setPaxDialogSize(context, dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Reads the window's layout params, sets the width to the display width in pixels and writes
     * the params back. The setAttributes call is what applies the change, and the height is left
     * unchanged.
     */
    private static void setDialogSize(Context context, Dialog dialog) {
        // Throws ClassCastException when the context is not an Activity, such as an application
        // context.
        WindowManager wm = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    private static void setPaxDialogSize(Context context, Dialog dialog) {
        WindowManager wm = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // On a display 1080 pixels wide this gives 1030 pixels; the 50 is in raw pixels, not
        // density-independent units.
        lp.width = dm.widthPixels - 50;
        dialog.getWindow().setAttributes(lp);
    }

    private static void setIMGDialogSize(Context context, Dialog dialog) {
        WindowManager wm = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        // Pins the dialog window to the bottom edge of the screen at full width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.getWindow().setAttributes(lp);
    }

    public static Dialog babyNameDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.baby_name);
        setDialogSize(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog EDIDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_edi);
        setDialogSize(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
