/*
 * Launcher that passes the order status as the string extra "status", so "-1" for all orders must
 * be given as a string, not an int.
 */
package com.jalvino.thailandtong.view.activity.user.order;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * The user's orders of one status: "0" unpaid, "1" paid, "-1" all.
 */
public class OrderActivity extends BaseActivity {

    public static void open(Activity activity, String status) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }
}
