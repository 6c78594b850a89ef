/*
 * Shows an overbooking compensation amount in one of two layouts: an entry row where the user
 * types an amount, or a read-only amount that can carry a QR code built from a payment URL. The
 * constructor inflates the layout and fills every text with defaults, then updateData and setType
 * let the caller supply data and pick the layout. Both paths end in changeLayoutByType, so the
 * visible panel always matches the current type. The view assumes its context is an Activity,
 * which it uses for strings, dp conversion, the input method service and posting work to the UI
 * thread.
 */
package com.norsavan.ui.overbooked.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norsavan.R;
import com.norsavan.ui.overbooked.entity.OBCMoneyAmountViewEntity;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 金额视图
 */
public class OBCMoneyAmountView extends FrameLayout {
    /**
     * Set by casting the constructor context, so inflating this view from a non-Activity context
     * throws ClassCastException in init.
     */
    private Activity mActivity;
    private LinearLayout ll_money_amount_editor;
    private TextView tv_compensate_money;
    private ImageView iv_obc_warn;
    private TextView tv_obc_warn_content;
    private LinearLayout ll_input_money;
    private EditText et_input_money;
    private TextView tv_money_type;
    private LinearLayout ll_money_amount_show;
    private TextView tv_show_compensation_money;
    private TextView tv_show_compensation_money_info;
    private TextView tv_show_compensation_money_type;
    private ImageView iv_show_compensation_money_qr_code;

    /**
     * Any value other than 1 or 2 falls through to the entry layout in changeLayoutByType.
     */
    private int type = 0;//0-录入金额、1-显示超售金额（显示二维码）、2-显示超售金额（不显示二维码）

    /**
     * Stays null until updateData is called, so the constructor's initData shows the fallback
     * texts.
     */
    private OBCMoneyAmountViewEntity data;

    /**
     * Runs the whole initData again, which also resets the input field to the obc_zero string, so
     * any amount the user typed is overwritten.
     */
    public void updateData(OBCMoneyAmountViewEntity data) {
        this.data = data;
        initData();
    }

    public EditText getEt_input_money() {
        return et_input_money;
    }


    //更新二维码
    public void updateQRCodeView(String content) {
        // Null or empty content keeps the previous image; if encoding fails, createQRCodeBitmap
        // returns null and the image is cleared.
        if (!TextUtils.isEmpty(content)) {
            iv_show_compensation_money_qr_code.setImageBitmap(createQRCodeBitmap(content, UIUtil.dip2px(mActivity, 160), UIUtil.dip2px(mActivity, 160)));
        }

    }

    /**
     * Returns the amount value view, not the static label view tv_show_compensation_money.
     */
    public TextView getShowCompensationMoneyView() {
        return tv_show_compensation_money_info;
    }


    public OBCMoneyAmountView(Context context) {
        this(context, null);
    }

    public OBCMoneyAmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * init must run first because initData uses the views it finds; at this point data is null and
     * type is 0, so the view starts in entry mode with default texts.
     */
    public OBCMoneyAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setEvent();
        initData();
    }

    private void setEvent() {
    }

    /**
     * Each call resets all texts from resources, so earlier setText calls on these views are lost;
     * the QR image is rebuilt only when pay_url is non-empty.
     */
    private void initData() {
        tv_compensate_money.setText(R.string.obc_compensation_amount_2);
        tv_obc_warn_content.setText(R.string.obc_compensation_amount_warn_content);

        et_input_money.setText(R.string.obc_zero);
        tv_money_type.setText(R.string.obc_money_type_rmb);

        tv_show_compensation_money.setText(R.string.obc_compensation_amount);
        // Falls back to the zero string when there is no data or the entity's info is empty.
        String show_compensation_money_info = (data != null && !TextUtils.isEmpty(data.getShow_compensation_money_info())) ? data.getShow_compensation_money_info() : mActivity.getString(R.string.obc_zero);
        tv_show_compensation_money_info.setText(show_compensation_money_info);
        tv_show_compensation_money_type.setText(R.string.obc_money_type_rmb);

        if (data != null && !TextUtils.isEmpty(data.getPay_url())) {
            iv_show_compensation_money_qr_code.setImageBitmap(createQRCodeBitmap(data.getPay_url(), UIUtil.dip2px(mActivity, 160), UIUtil.dip2px(mActivity, 160)));
        }

        changeLayoutByType();
    }

    /**
     * Changes visibility only and does not reload data, so it can be called before or after
     * updateData.
     */
    public void setType(int type) {
        this.type = type;
        changeLayoutByType();
    }

    public EditText getInputView() {
        return et_input_money;
    }

    /**
     * The editor and show panels are exclusive: type 1 shows the amount with the QR code, type 2
     * shows it without, and anything else shows the editor.
     */
    private void changeLayoutByType() {
        if (type == 1) {
            ll_money_amount_editor.setVisibility(GONE);
            ll_money_amount_show.setVisibility(VISIBLE);
            iv_show_compensation_money_qr_code.setVisibility(VISIBLE);
        } else if (type == 2) {
            ll_money_amount_editor.setVisibility(GONE);
            ll_money_amount_show.setVisibility(VISIBLE);
            iv_show_compensation_money_qr_code.setVisibility(GONE);
        } else {
            ll_money_amount_editor.setVisibility(VISIBLE);
            ll_money_amount_show.setVisibility(GONE);
            iv_show_compensation_money_qr_code.setVisibility(GONE);
        }
    }


    void init(Context context) {
        mActivity = (Activity) context;
        // Passing this as the root attaches the layout to this FrameLayout, so rootView is this
        // view and the lookups below search its children.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.view_over_booked_money_amount, this);
        ll_money_amount_editor = rootView.findViewById(R.id.ll_money_amount_editor);
        tv_compensate_money = rootView.findViewById(R.id.tv_compensate_money);
        iv_obc_warn = rootView.findViewById(R.id.iv_obc_warn);
        tv_obc_warn_content = rootView.findViewById(R.id.tv_obc_warn_content);
        ll_input_money = rootView.findViewById(R.id.ll_input_money);
        et_input_money = rootView.findViewById(R.id.et_input_money);
        tv_money_type = rootView.findViewById(R.id.tv_money_type);

        ll_money_amount_show = rootView.findViewById(R.id.ll_money_amount_show);
        tv_show_compensation_money = rootView.findViewById(R.id.tv_show_compensation_money);
        tv_show_compensation_money_info = rootView.findViewById(R.id.tv_show_compensation_money_info);
        tv_show_compensation_money_type = rootView.findViewById(R.id.tv_show_compensation_money_type);
        iv_show_compensation_money_qr_code = rootView.findViewById(R.id.iv_show_compensation_money_qr_code);

        // Tapping anywhere on the input row, not just the EditText, focuses the field and raises
        // the keyboard.
        ll_input_money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openSoftInput(et_input_money);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    //打开软键盘
    public void openSoftInput(final EditText editText) {
        // The Timer waits 200 ms on a background thread, so the focus and keyboard calls are
        // posted back with runOnUiThread; cancelling inside the task ends the timer thread after
        // its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                });
            }
        }, 200);
    }


    // 生成二维码
    // text  二维码的内容
    // width  二维码图片的宽度
    // height  二维码的高度
    private Bitmap createQRCodeBitmap(String text, int width, int height) {
        // Returns null if ZXing throws WriterException, so callers pass a possibly null bitmap to
        // setImageBitmap.
        try {
            // 声明编码格式
            Map<EncodeHintType, String> hst = null;
            // The UTF-8 hint lets non-ASCII content, such as Chinese text, encode correctly.
            hst = new HashMap<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 480, module (x=3, y=2) goes to pixels[2*480+3] =
                    // 963; set modules are opaque black, the rest opaque white.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // ARGB_8888 matches the 32-bit colour ints above; the stride equals width because the
            // rows are packed with no padding.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
