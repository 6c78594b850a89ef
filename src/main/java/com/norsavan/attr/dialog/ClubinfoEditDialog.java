/*
 * Builds an alert dialog from an inflated layout that holds a message line, two text inputs and a
 * row of card images. Callers fill the message, read either input through the getters and append
 * card images before or after showing. One callback registered through setOkListener fires from
 * both the OK button and the Done action of the main input.
 */
package com.norsavan.attr.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.R;

/**
 * 等栏编辑框
 *
 */
public class ClubinfoEditDialog extends AlertDialog.Builder {
    /**
     * The message, the two input fields and the card row are looked up in the constructor, so
     * getters work before show().
     */
    final int CODE_SCROLL_LEFT = 1;
    final int CODE_SCROLL_RIGHT = CODE_SCROLL_LEFT + 1;
    Context mContext;
    TextView tv_message;
    EditText e_input_ffCode;
    EditText edit;
    LinearLayout layout_cards;
    /**
     * The Handler is bound to the Looper of the thread that constructs the builder, so that thread
     * must have one, as the UI thread does.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CODE_SCROLL_LEFT:
                break;
            case CODE_SCROLL_RIGHT:
                break;
            }
        };
    };
    
    public ClubinfoEditDialog(Context context) {
        super(context);
        mContext = context;
        // Inflated with a null root, so the view has no parent until setView hands it to the
        // dialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.clubdlg, null);
        tv_message = (TextView)view.findViewById(R.id.tv_message);
        edit = (EditText)view.findViewById(R.id.edit);
        e_input_ffCode = (EditText)view.findViewById(R.id.e_input_ffCode);
        layout_cards = (LinearLayout)view.findViewById(R.id.layout_cards);
        
        setView(view);
        // Single-line mode makes Enter act as an IME action instead of adding a newline, which
        // lets the Done handler in setOkListener fire.
        edit.requestFocus();
        edit.setSingleLine(true);
    }
    
    public void setMessage(String msg) {
        tv_message.setText(msg);
    }
    
    public EditText getEditText() {
        return edit;
    }
    
    public EditText getE_input_ffCode(){
    	
    	return e_input_ffCode;
    }
    
    /**
     * The positive button reaches only dialogs created after this call. The Done handler runs the
     * listener but does not dismiss the dialog.
     */
    public void setOkListener(final OkListener listener) {
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.run();
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    listener.run();
                    result = true;
                }
                // Returning false for any other action lets the system run its default handling,
                // such as moving focus on Next.
                return result;
            }
        });
    }
    
    public static interface OkListener {
        void run();
    }
    
    @Override
    public AlertDialog show() {
        return super.show();
    }
    
    /**
     * Each call appends one image to the end of the card row and never clears earlier ones.
     */
    public void addCard(int card_res_id) {
        ImageView v = new ImageView(mContext);
        v.setImageResource(card_res_id);
        layout_cards.addView(v);
    }
}
