/*
 * Static helpers that turn a session error into an alert built with ShowQDialog type 2, which is
 * non-cancelable and has a single OK button. An error arrives either as a Message whose data
 * bundle carries errorCode and errorMsg, or as a plain string. The code is appended in brackets,
 * so message "x" with code 7 reads "x[7]". Only code 52 makes OK finish the activity passed in.
 */
package com.norsavan.attr.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import com.norsavan.R;

public class InterAllTipDlg {
	
	public static void dealSessionError(Message message , final Activity activity){		
		// Bundle.getLong gives 0 for a missing key. A missing errorMsg gives null, which
		// concatenates as the text "null".
		long errorCode = message.getData().getLong("errorCode");				
		String errorMsg = message.getData().getString("errorMsg") + "[" + errorCode + "]";
		showDialog(errorMsg, errorCode , activity);
	}
	
	public static void dealSessionError(String errorMsg, final Activity activity){		
		long errorCode = -1;		
		errorMsg = errorMsg + "[" + errorCode + "]";
		showDialog(errorMsg, errorCode , activity);
	}
	
	public static void dealSessionErrorCancel(String errorMsg, final Activity activity){		
		// Code 52 selects the finish-on-OK branch in showDialog, while the visible suffix still
		// reads [-1].
		long errorCode = 52;
		errorMsg = errorMsg + "[-1]";
		showDialog(errorMsg, errorCode , activity);
	}
	
	/**
	 * Same unpacking as dealSessionError. The NoCancel path never finishes the activity, even for
	 * code 52.
	 */
	public static void dealSessionErrorNoCancel(Message message , final Activity activity){		
		long errorCode = message.getData().getLong("errorCode");				
		String errorMsg = message.getData().getString("errorMsg") + "[" + errorCode + "]";
		showDialogNoCancel(errorMsg, errorCode , activity);
	}
	
	public static void dealSession_Exception(final Activity activity){		
		ShowQDialog dialog = new ShowQDialog(activity, 2, null,null);
    	dialog.setMessage("内部错误!");					
    	dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
    	dialog.create().show();
	}
	
	public static void dealAbortOk(final Activity activity){		
		// The finish listener goes to the constructor, so the type 2 OK button carries it from the
		// start.
		ShowQDialog dialog = new ShowQDialog(activity, 2, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();				
			}
		},null);
		dialog.setTitle(R.string.hint_success);
    	dialog.setMessage("拉下旅客完成!");					
    	dialog.create().show();
	}
	
	static void showDialog(String errorMsg, long errorCode , final Activity activity){		
		ShowQDialog dialog = new ShowQDialog(activity, 2, null,null);
		dialog.setTitle(R.string.title_error);    	
    	dialog.setMessage(errorMsg);					
		// For any other code the OK button keeps the null listener from the constructor and only
		// closes the dialog.
		if(errorCode == 52){// 52: 确定后关闭当前界面
			dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(activity !=null){
						activity.finish();
					}					
				}
			});
		}
    	dialog.create().show();
	}
	
	static void showDialogNoCancel(String errorMsg, long errorCode , final Activity activity){		
		ShowQDialog dialog = new ShowQDialog(activity, 2, null,null);
		dialog.setTitle(R.string.title_error);    	
    	dialog.setMessage(errorMsg);		
    	dialog.create().show();
	}
}
