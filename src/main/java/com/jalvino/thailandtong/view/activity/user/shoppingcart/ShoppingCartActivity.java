/*
 * Screen class with no code of its own beyond BaseActivity.
 */
package com.jalvino.thailandtong.view.activity.user.shoppingcart;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {
}
