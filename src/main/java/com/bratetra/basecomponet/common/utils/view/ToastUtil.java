/*
 * Shows long toasts from plain text or a string resource through one static Toast that both
 * overloads share.
 */
package com.bratetra.basecomponet.common.utils.view;

import android.app.Activity;
import android.widget.Toast;

import com.bratetra.basecomponet.BaseComponetContext;

public class ToastUtil {

	// 复用同一个Toast，避免重复弹出
	private static Toast mToast = null;
	public static void showLongToast(Activity a, String str){
		if(mToast == null) {
			// The toast is built once from the application context, so the Activity argument plays
			// no part. Later calls only swap the text and show it again.
			mToast = Toast.makeText(BaseComponetContext.getApplication(), str, Toast.LENGTH_LONG);
		} else {
			mToast.setText(str);
		}
		mToast.show();
	}

	public static void showLongToast(Activity a, int resId){
		if(mToast == null) {
			mToast = Toast.makeText(BaseComponetContext.getApplication(),
					BaseComponetContext.getApplication().getResources().getString(resId), Toast.LENGTH_LONG);
		} else {
			mToast.setText(BaseComponetContext.getApplication().getResources().getString(resId));
		}
		mToast.show();
	}
}
