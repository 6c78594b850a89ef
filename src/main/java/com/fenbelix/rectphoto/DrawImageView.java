/*
 * Draws a scan overlay over the image: a blue outlined frame across the vertical middle of the
 * canvas, sized by the document type given to setCurrentType, with the area around it filled in
 * the mask color and a faint white hint below it. The hint is the number passed to setCurrentIdNum
 * when that is non-empty, otherwise a string resource chosen by type. setCurrentType must be
 * called before the first draw, because onDraw compares the type without a null check.
 */
package com.fenbelix.rectphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norsavan.R;

/**
 * 扫描框与提示文本
 **/
public class DrawImageView extends ImageView {
    public static final int RECT_LEFT = 10;// 切割矩形框的左
    public static final int RECT_TOP = 300;// 切割矩形框的上
    public static final int RECT_RIGHT = 700;// 切割矩形框的右
    public static final int RECT_BOTTOM = 400;// 切割矩形框的下

    //提示文字的大小与距离矩形框底部的高度
    private static final int TEXT_SIZE = 32;
    private static final int TEXT_PADDING_TOP = 30;

	private String currentIdNum = "";
    private String currentType;  //本次扫描的证件类型，判断画矩形的大小
    /**
     * 手机的屏幕密度
     */
    private static float density;

    private Paint paint;
    public static int height;
    public static int width;
    private final int maskColor;

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Static, so each new instance overwrites it; it scales text size and padding to pixels.
        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint();

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resources.getColor(R.color.result_view);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画布中央的扫描矩形，未知证件类型时不画框
        int width = 0;
        int height = 0;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Example on a 1000x2000 canvas: "PP" gives a frame from (150, 900) to (850, 1100), while
        // "NI" or "PNR" gives one from (10, 900) to (990, 1100).
        if (currentType.equals("PP")) {
            width = canvas.getWidth();
            height = canvas.getHeight();
            left = (width * 15)/ 100;
            top = (height * 45)/ 100;
            right = (width * 85)/ 100;
            bottom = (height * 55)/ 100;
        } else if (currentType.equals("NI") || currentType.equals("PNR")) {
            width = canvas.getWidth();
            height = canvas.getHeight();
            left = (width * 1)/ 100;
            top = (height * 45)/ 100;
            right = (width * 99)/ 100;
            bottom = (height * 55)/ 100;
        }
        // For any other type every coordinate stays 0, so the outline collapses and the mask
        // rectangles have no area.
        paint.setColor(Color.BLUE);  //框线的颜色
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, paint);
        //框外部分背景用遮罩色填充
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        // The bands above and below the frame span the full width, and the two calls after them
        // fill the sides.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, width - right, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);

        //文字描述信息的画笔
        paint.setColor(Color.WHITE);
        // Example at density 2: text size 64 px, with the baseline drawn at x 0 and 60 px below
        // the frame bottom.
        paint.setTextSize(TEXT_SIZE * density);
        // Must follow setColor, which resets alpha; the white is then drawn at 0x40 of 0xFF
        // opacity.
        paint.setAlpha(0x40);
        paint.setTypeface(Typeface.create("System", Typeface.BOLD));

    	//文字描述信息
        String noteStr = "";
        // A non-empty scanned number takes precedence over the type hint.
        if (currentIdNum != null && !currentIdNum.equals("")) {
        	noteStr = currentIdNum;
		} else {
			if (currentType.equals("NI") || currentType.equals("PNR")) {
	            noteStr = getResources().getString(R.string.scan_text_ni);
	        } else if (currentType.equals("PP")) {
	            noteStr = getResources().getString(R.string.scan_text_pp);
	        } else {
				// An unknown type draws no text at all.
				return;
			}
		}
    	//将文本放在截取的中心矩形框的下方，适当偏下
        canvas.drawText(noteStr, 0, bottom + TEXT_PADDING_TOP * density, paint);
    }

    /**
     * Does not trigger a redraw; the new type only shows on the next onDraw.
     */
    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentIdNum(String currentIdNum) {
        this.currentIdNum = currentIdNum;
    }
}
