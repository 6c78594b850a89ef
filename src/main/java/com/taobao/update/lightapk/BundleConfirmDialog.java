/*
 * Builds a modal confirmation dialog from the dialog_alert layout, styled as a white rounded card
 * with a title, subtitle, body text, two buttons, and an LVLineText progress bar that the
 * constructor adds, hidden, to the body container. Callers fill the texts and click listeners
 * through the setters, then call show. showProgress switches the dialog into its download state,
 * after which setProgress moves the bar, and dismiss closes it. Every widget field is filled once
 * by the constructor, and each setter relies on that.
 */
package com.taobao.update.lightapk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BundleConfirmDialog {
    private Dialog dialog;
    private CardView cardView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView bodyView;
    private Button positiveButton;
    private Button negativeButton;
    private LinearLayout buttonsPanel;
    private LVLineText progressView;

    public BundleConfirmDialog(Activity activity) {
        // Theme id 0 lets Dialog take the default dialog theme from the activity's context.
        dialog = new Dialog(activity, 0);
        // The transparent window background leaves only the card with its rounded corners visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to run before setContentView below, or the window rejects it with an
        // exception.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.dialog_alert, null);
        cardView = (CardView) view.findViewById(R.id.card_view);
        titleView = (TextView) view.findViewById(R.id.title);
        subTitleView = (TextView) view.findViewById(R.id.sub_title);
        bodyView = (TextView) view.findViewById(R.id.body);
        positiveButton = (Button) view.findViewById(R.id.position);
        negativeButton = (Button) view.findViewById(R.id.negative);
        buttonsPanel = (LinearLayout) view.findViewById(R.id.buttons_panel);

        // Sizes are given in dp and scaled by density. At density 2 the radius is 16 px, the
        // elevation 20 px, and the progress bar 60 px tall with 32 px side margins.
        float density = activity.getResources().getDisplayMetrics().density;
        final float radius = 8.0f*density;
        cardView.setRadius(radius);
        // setElevation is a View method only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setElevation(10.0f*density);
        }
        cardView.setUseCompatPadding(true);
        cardView.setCardBackgroundColor(Color.WHITE);

        FrameLayout container = (FrameLayout) view.findViewById(R.id.fl_body_container);
        LVLineText progressView = new LVLineText(container.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(30.0f * density));
        // The top margin equals the corner radius, already converted to pixels.
        params.topMargin = (int)radius;
        params.leftMargin = params.rightMargin = (int)(16.0f*density);
        params.gravity = Gravity.CENTER;
        container.addView(progressView, params);
        // The bar stays hidden until showProgress. Its line is gray and its percentage text
        // orange-red.
        progressView.setVisibility(View.GONE);
        progressView.setViewColor(Color.rgb(196,196,196));
        progressView.setTextColor(Color.rgb(255,69,0));
        this.progressView = progressView;

        dialog.setContentView(view);
        // Touches outside the card do not close the dialog, though dismiss or the back key still
        // can.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Puts the dialog into its waiting state: the negative button disappears, the positive button
     * shows a wait label, and the progress bar appears. The body becomes INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    public void showProgress() {
        negativeButton.setVisibility(View.GONE);
        positiveButton.setText("请稍后");
        bodyView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String title) {
        subTitleView.setText(title);
    }

    public void setBody(String body) {
        bodyView.setText(body);
    }

    /**
     * Forwards a percentage to the bar, which is only seen once showProgress has made it visible.
     */
    public void setProgress(int progress) {
        progressView.setValue(progress);
    }
}
