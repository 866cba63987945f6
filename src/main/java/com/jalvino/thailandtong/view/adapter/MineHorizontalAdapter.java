/*
 * Builds the cells of a horizontal row on the user's "mine" screen from a list of Param entries,
 * each keyed by a string id such as "mine_cart" or "mine_wallet". getView inflates or reuses a
 * cell and shows either an icon or a text count, depending on itemType. For a position not yet
 * loaded, it calls setDataFromNet, which starts an asynchronous request and writes the reply into
 * the bound Holder's views from a callback. Red dots come from static flags on MineFragment and a
 * stored download flag. A tap on a cell reaches onClick, which reads the id back from the cell,
 * sends logged-out users to login for ids that need an account, and otherwise opens the matching
 * screen.
 */
package com.jalvino.thailandtong.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.data.SPUtil;
import com.jalvino.thailandtong.component.utils.view.DisplayUtil;
import com.jalvino.thailandtong.model.bean.request.MyOrderRequest;
import com.jalvino.thailandtong.model.bean.response.CartCountResponse;
import com.jalvino.thailandtong.model.bean.response.OrderListBean;
import com.jalvino.thailandtong.model.bean.response.RechargeDataBean;
import com.jalvino.thailandtong.presenter.user.CartManager;
import com.jalvino.thailandtong.presenter.user.CouponManager;
import com.jalvino.thailandtong.presenter.user.WalletManager;
import com.jalvino.thailandtong.view.activity.base.WebActivity;
import com.jalvino.thailandtong.view.activity.user.CommentActivity;
import com.jalvino.thailandtong.view.activity.user.DiggActivity;
import com.jalvino.thailandtong.view.activity.user.DownloadActivity;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;
import com.jalvino.thailandtong.view.activity.user.MessageActivity;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;
import com.jalvino.thailandtong.view.activity.user.MyCollectActivity;
import com.jalvino.thailandtong.view.activity.user.coupon.CouponActivity;
import com.jalvino.thailandtong.view.activity.user.order.OrderActivity;
import com.jalvino.thailandtong.view.activity.user.shoppingcart.ShoppingCartActivity;
import com.jalvino.thailandtong.view.fragment.MineFragment;
import com.jalvino.thailandtong.view.widget.customdialog.DialogInputActivecode;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.presenter.EncryptionManager;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.user.model.CouponListBean;
import com.bratetra.basecomponet.user.presenter.SmuserManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the click listener for every cell it returns, so all taps come back to the
 * single onClick below.
 */
public class MineHorizontalAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The two values itemType is compared against in getView. 1 shows each cell's icon, and 2
     * shows the count text with a fixed 32dp row height.
     */
    public static int ITEMTYPE_IMAGE = 1;
    public static int ITEMTYPE_TEXT = 2;
    /**
     * Starts as the image type but is always replaced by the value passed to the constructor.
     */
    public int itemType = MineHorizontalAdapter.ITEMTYPE_IMAGE;
    /**
     * Must be an Activity, because it is used to inflate cells, read resources and start other
     * activities.
     */
    private Activity activity;
    /**
     * The constructor stores the caller's list itself, and getCount and every bind index into it
     * by position.
     */
    private List<Param> params = new ArrayList<>();
    // Positions whose network data has already been requested
    private List<Integer> positionArr = new ArrayList<>();
    /**
     * One instance serves the whole adapter. Each bind of a "mine_wallet" cell installs a new
     * callback on it before asking for data.
     */
    private WalletManager walletManager;

    public MineHorizontalAdapter(Activity context, List<Param> params, int itemType) {
        this.activity = context;
        this.params = params;
        walletManager = new WalletManager(this.activity);
        this.itemType = itemType;
        XLog.i("ycc", "gaoaogwuiii===2323");
    }

    @Override
    public int getCount() {
        return this.params.size();
    }

    /**
     * Returns the position itself, not the Param. Code that needs the entry must index params
     * directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binding happens in three steps: layout for the item type, a guarded network load, then red
     * dots and the divider. The last two steps run on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the root's layout_ attributes from the XML are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mine_horizontal, null);
            holder.rl_wrap = (RelativeLayout) convertView.findViewById(R.id.rl_wrap);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.topRightNum = (TextView) convertView.findViewById(R.id.topRightNum);

            holder.rl_wrap2 = (LinearLayout) convertView.findViewById(R.id.rl_wrap2);
            holder.name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            holder.num2 = (TextView) convertView.findViewById(R.id.tv_num2);
            holder.divider_vertical = convertView.findViewById(R.id.divider_vertical);
            holder.tips_dot_view = (ImageView) convertView.findViewById(R.id.tips_dot_view);
            // The Holder is stored as the view's tag, both for reuse here and so onClick can reach
            // the id from the tapped view.
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }


        // Every cell shares this one listener. onClick tells cells apart by the id tag on the name
        // view, not by position.
        convertView.setOnClickListener(this);

        // onClick switches on this tag. name2 gets the same tag, but only name's tag is read back.
        holder.name.setTag(params.get(position).getId());
        holder.name.setText(params.get(position).getName());

        holder.name2.setTag(params.get(position).getId());
        holder.name2.setText(params.get(position).getName());

        if (params.get(position).getId().equals("mine_activate")) {//「激活」
        }
        // In text mode, rl_wrap's existing LayoutParams height is set to 32dp in pixels. Every
        // cell except the last gets the right_line background. For example, with four entries,
        // positions 0 to 2 get the line and position 3 has its background cleared with resource 0.
        if (itemType == ITEMTYPE_TEXT) {
            holder.num.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams pp = holder.rl_wrap.getLayoutParams();
            pp.height = DisplayUtil.dip2px(activity,32);
            if (position != params.size() - 1) {
                convertView.setBackgroundResource(R.drawable.right_line);
            } else {
                convertView.setBackgroundResource(0);
            }
        } else if (itemType == ITEMTYPE_IMAGE) {
            // In image mode, the icon comes from the Param's drawable resource id.
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(params.get(position).getIcon());
        }
        // Network counts are fetched once per position, and again when this view was last bound
        // to another position, whose badge and counts are cleared first. The choice between the
        // rl_wrap and rl_wrap2 layouts is made only inside this branch.
        if (!positionArr.contains(position) || holder.position != position) {
            Param param = params.get(position);
            // A new Holder starts at position -1, so the first bind of any freshly inflated view
            // always takes this reset.
            if (holder.position != position) {
                holder.topRightNum.setVisibility(View.GONE);
                holder.num.setText("");
                holder.num2.setText("0");
                holder.position = position;
            }
            // Only the wallet and coupon ids use the second layout, where the amount goes in num2.
            // All other ids use rl_wrap and num.
            if (param.getId().equals("mine_wallet") || param.getId().equals("mine_coupon")) {
                holder.rl_wrap.setVisibility(View.GONE);
                holder.rl_wrap2.setVisibility(View.VISIBLE);
            } else {
                holder.rl_wrap.setVisibility(View.VISIBLE);
                holder.rl_wrap2.setVisibility(View.GONE);
            }
            // The requests run asynchronously. Their callbacks write into this Holder object,
            // whatever position it is bound to when the reply arrives.
            setDataFromNet(param,holder);
        }
        // Added on every bind, even when already present, so the list can hold duplicates.
        // contains() is unaffected, and resetPositionArr is the only way to clear it.
        positionArr.add(position);
        // Hidden first so a recycled view does not keep a dot from another id. At most one of the
        // four checks below matches a given id and may turn it back on.
        holder.tips_dot_view.setVisibility(View.GONE);
        if (params.get(position).getId().equals("mine_notification")){
            // These MineFragment flags are static and shared. onClick clears the notification,
            // comment and like flags when those screens are opened.
            if(MineFragment.isNewMessage){
                holder.tips_dot_view.setVisibility(View.VISIBLE);
            }else{
                holder.tips_dot_view.setVisibility(View.GONE);
            }
        }
        if (params.get(position).getId().equals("mine_comment")){
            if(MineFragment.isNewComment){
                holder.tips_dot_view.setVisibility(View.VISIBLE);
            }else{
                holder.tips_dot_view.setVisibility(View.GONE);
            }
        }
        if (params.get(position).getId().equals("mine_zan")){
            if(MineFragment.isNewZan){
                holder.tips_dot_view.setVisibility(View.VISIBLE);
            }else{
                holder.tips_dot_view.setVisibility(View.GONE);
            }
        }
        if (params.get(position).getId().equals("mine_download")){
            // The download dot follows a stored preference. onClick sets it to false when the
            // download screen is opened.
            if(SPUtil.getShowDownloadRedDot(activity)){
                holder.tips_dot_view.setVisibility(View.VISIBLE);
            }else{
                holder.tips_dot_view.setVisibility(View.GONE);
            }
        }

        // The vertical divider appears only on the "mine_collect" cell and is hidden on all
        // others, including recycled views.
        if (params.get(position).getId().equals("mine_collect")){
            holder.divider_vertical.setVisibility(View.VISIBLE);
        }else{
            holder.divider_vertical.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Swaps in an empty list, so each position fetches again on its next bind. Holder positions
     * are kept, so current counts stay on screen until new replies overwrite them.
     */
    public void resetPositionArr() {
        positionArr = new ArrayList<>();
    }

    /**
     * Chooses work by the Param id. Ids without a case here, such as "mine_allorder" or
     * "mine_download", get no request. The access token is read once, and a null or empty token
     * means logged out: the cell is set to its empty state and no request is made.
     */
    public void setDataFromNet(final Param param, final Holder holder) {
        String mAccessToken = EncryptionManager.getAccessToken();

        switch (param.getId()) {
            case "mine_cart"://「购物车」
                if (mAccessToken == null || mAccessToken.equals("")) {
                    holder.topRightNum.setVisibility(View.GONE);
                } else {
                    // A new CartManager is created for each bind of the cart cell, with its
                    // callback set before the count update is started.
                    CartManager cartManager = new CartManager(activity);
                    cartManager.setiGetCartCount(new CartManager.IGetCartCount() {
                        @Override
                        public void onSuccess(CartCountResponse cartCountResponse) {
                            // The count arrives as a string and is parsed to decide visibility.
                            // For example, "3" shows a badge reading "3", while "0" or no result
                            // hides it.
                            if (cartCountResponse != null && cartCountResponse.getResult() != null && Integer.parseInt(cartCountResponse.getResult()) >= 1) {

                                holder.topRightNum.setVisibility(View.VISIBLE);
                                holder.topRightNum.setText("" + cartCountResponse.getResult());
                                holder.topRightNum.setTextColor(activity.getResources().getColor(R.color.text_bg_fa));
                                return;
                            }
                            holder.topRightNum.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.topRightNum.setVisibility(View.GONE);
                        }
                    });
                    cartManager.updateCartCount();
                }
                break;
            case "mine_nopay"://「待付款」
                if (mAccessToken == null || mAccessToken.equals("")) {
                    holder.topRightNum.setVisibility(View.GONE);
                } else {
                    String mUrl =  APIURL.URL_MYORDER();
                    // Order status "0" is the same value onClick passes to OrderActivity for this
                    // id.
                    MyOrderRequest bean = new MyOrderRequest(mAccessToken,"0",1,100);
                    JsonAbsRequest<OrderListBean> jsonRequest = new JsonAbsRequest<OrderListBean>(mUrl, bean) {

                    };
                    jsonRequest.setHttpListener(new HttpListener<OrderListBean>() {


                        @Override
                        public void onSuccess(OrderListBean data, Response<OrderListBean> response) {
                            XLog.i("ycc","asdfasdfa==111=="+data.getErrorCode());
                            // An error reply has no result and hides the badge, like a count of 0.
                            if (data.getResult() == null || Integer.parseInt(data.getResult().getNot_pay_num()) < 1) {
                                holder.topRightNum.setVisibility(View.GONE);
                            } else {
                                holder.topRightNum.setVisibility(View.VISIBLE);
                                // The badge shows the not_pay_num string exactly as sent, after it
                                // has passed the check of being at least 1.
                                holder.topRightNum.setText("" + data.getResult().getNot_pay_num());
                                holder.topRightNum.setTextColor(activity.getResources().getColor(R.color.text_bg_fa));
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<OrderListBean> response) {
                            XLog.i("ycc","asdfasdfa==222==");
                            // A failed request hides the badge before handing the failure to the
                            // base listener.
                            holder.topRightNum.setVisibility(View.GONE);
                            super.onFailure(e, response);
                        }
                    });

                    LiteHttpUtils.getInstance().executeAsync(jsonRequest);
                }
                break;
            case "mine_hadpay"://「通兑记录」
                if (mAccessToken == null || mAccessToken.equals("")) {
                    // Logged out, the order count shows "0". Logged in, it keeps the text from
                    // getView's reset until the reply arrives.
                    holder.num.setText("0");
                } else {
                    String mUrl =  APIURL.URL_MYORDER();
                    // Order status "1" matches the value onClick passes to OrderActivity for
                    // "mine_hadpay".
                    MyOrderRequest bean = new MyOrderRequest(EncryptionManager.getAccessToken(),"1",1,300);
                    JsonAbsRequest<OrderListBean> jsonRequest = new JsonAbsRequest<OrderListBean>(mUrl, bean) {

                    };
                    jsonRequest.setHttpListener(new HttpListener<OrderListBean>() {

                        @Override
                        public void onSuccess(OrderListBean data, Response<OrderListBean> response) {
                            if(data.getResult() == null || data.getResult().getOrder() == null){


                            }else{
                                // The number shown is the size of the returned order list. A reply
                                // without a result or an order list, or a failed request, leaves
                                // num unchanged.
                                holder.num.setText(""+data.getResult().getOrder().size());
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<OrderListBean> response) {
                            super.onFailure(e, response);
                        }
                    });
                    LiteHttpUtils.getInstance().executeAsync(jsonRequest);
                }
                break;
            case "mine_wallet"://「钱包」
                if (mAccessToken == null || mAccessToken.equals("")) {
                    holder.num2.setText("0");
                } else {

                    // The callback handles only success. If no success reply arrives, num2 keeps
                    // its earlier value, such as the "0" set on rebinding.
                    walletManager.setPurseRechargeDataInterface(new WalletManager.PurseRechargeDataInterface() {

                        @Override
                        public void onSuccess(RechargeDataBean rechargeDataBean) {
                            // Always two decimals, e.g. 0 gives "0.00" and 3.5 gives "3.50". A reply
                            // without a purse leaves the text as it was.
                            if (rechargeDataBean.getResult() == null || rechargeDataBean.getResult().getPurse() == null) {
                                return;
                            }
                            // The pattern uses DecimalFormat's default HALF_EVEN rounding and the
                            // default locale's decimal separator. For example, 1.234 becomes
                            // "1.23".
                            DecimalFormat DF = new DecimalFormat("0.00");
                            String result = DF.format(rechargeDataBean.getResult().getPurse().getMoney());
                            XLog.i("ycc", "waooqoboa==" + result);
                            holder.num2.setText(result);
                        }
                    });

                    XLog.i("ycc","gaoowoooao==111==" + param.getId());
                    walletManager.getPurseRechargeData();

                }
                break;
            case "mine_coupon"://「优惠券」
                if (mAccessToken == null || mAccessToken.equals("")) {
                    holder.num2.setText("0");
                } else {
                    // A new CouponManager is made for each bind. The value shown is the number of
                    // coupons in the returned list.
                    CouponManager cm = new CouponManager(activity);
                    cm.setICouponList(new CouponManager.ICouponList() {

                        @Override
                        public void onSuccess(CouponListBean couponListBean) {
                            // An empty or missing coupon list leaves num2 unchanged rather than
                            // writing "0".
                            if(couponListBean.getResult() != null && couponListBean.getResult().getCoupon() != null
                                    && couponListBean.getResult().getCoupon().size() > 0){
                                holder.num2.setText(""+couponListBean.getResult().getCoupon().size());
                            }
                        }
                    });

                    cm.getCouponList();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // v is the cell view whose tag getView set to its Holder. The id itself is the tag on the
        // name view.
        Holder holder = (Holder) v.getTag();
        Intent intent = new Intent();
        // Login state here comes from SmuserManager, while setDataFromNet decides by whether an
        // access token is present.
        boolean isLogin = SmuserManager.isLogin();
        // Ten ids need an account. For these, a logged-out user gets a toast and the login screen,
        // and nothing else happens. The download, notification and customer-service ids fall
        // through and open without login.
        switch (holder.name.getTag().toString()) {
            case "mine_cart":
            case "mine_nopay":
            case "mine_allorder":
            case "mine_activate":
            case "mine_wallet":
            case "mine_coupon":
            case "mine_hadpay":
            case "mine_comment":
            case "mine_collect":
            case "mine_zan":
                if (!isLogin) {
                    ToastUtil.showLongToast(activity, R.string.please_login_first);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
        }
        // The id is first mapped to a code, and the second switch acts on that code.
        int target = -1;
        switch (holder.name.getTag().toString()) {
            case "mine_cart"://「购物车」
                target = 0;
                break;
            case "mine_allorder"://「全部订单」
                target = 1;
                break;
            case "mine_nopay"://「待付款」
                target = 3;
                break;
            case "mine_hadpay"://「通兑记录」
                target = 2;
                break;
            case "mine_activate"://「激活」
                target = 4;
                break;
            case "mine_download"://「已下载」
                target = 7;
                break;
            case "mine_wallet"://「钱包」
                target = 5;
                break;
            case "mine_coupon"://「优惠券」
                target = 6;
                break;
            case "mine_notification"://「消息通知」
                target = 12;
                break;
            case "mine_comment"://「我的点评」
                target = 9;
                break;
            case "mine_collect"://「我的收藏」
                target = 10;
                break;
            case "mine_zan"://「我的赞」
                target = 11;
                break;
            case "mine_kefu"://「在线客服」
                target = 8;
                break;
        }
        // Cases that return open their screen themselves. Cases that break only build an Intent,
        // which is started after the switch.
        switch (target) {
            case 0:
                intent = new Intent(activity, ShoppingCartActivity.class);
                break;
            case 1:
                // Order list filters: "-1" for all orders, "1" for exchange records and "0" for
                // unpaid. The last two are the same statuses used in setDataFromNet's order
                // requests.
                OrderActivity.open(activity, "-1");
                return;
            case 2:
                OrderActivity.open(activity, "1");
                return;
            case 3:
                OrderActivity.open(activity, "0");
                return;
            case 4:
                DialogInputActivecode dialogInputActivecode = new DialogInputActivecode(activity);
                dialogInputActivecode.show();
                return;
            case 5:
                intent = new Intent(activity, MineWalletActivity.class);
                break;
            case 6:
                intent = new Intent(activity, CouponActivity.class);
                break;
            case 7:
                DownloadActivity.open(activity, 0);
                // Clearing the stored flag after opening downloads means the dot is gone on the
                // next bind of this cell.
                SPUtil.saveShowDownloadRedDot(activity,false);
                return;
            case 8:
                WebActivity.open(activity, "", APIURL.URL_SERVICE(), 0);
                return;
            case 9:
                intent = new Intent(activity, CommentActivity.class);
                // The "fromPush" extra is added only when a new-comment flag was pending. The flag
                // is then cleared, so the dot hides on the next bind.
                if(MineFragment.isNewComment){
                    intent.putExtra("fromPush","1");
                }
                MineFragment.isNewComment = false;
                break;
            case 10:
                intent = new Intent(activity, MyCollectActivity.class);
                break;
            case 11:
                intent = new Intent(activity, DiggActivity.class);
                if(MineFragment.isNewZan){
                    intent.putExtra("fromPush","1");
                }
                MineFragment.isNewZan = false;
                break;
            case 12:
                intent = new Intent(activity, MessageActivity.class);
                // The message screen gets no extra. Only the shared new-message flag is cleared.
                MineFragment.isNewMessage = false;
                break;
            default:
                break;
        }
        activity.startActivity(intent);
        return;
    }

    /**
     * One cell's data. The id drives the layout choice, network loading and tap target. name is
     * the label shown in both layouts, and icon is a drawable resource id used in image mode.
     */
    public static class Param {
        private String id;
        private String name;
        private String num;
        private int icon;

        public Param(String id, String name, String num, int icon) {
            this.id = id;
            this.name = name;
            this.num = num;
            this.icon = icon;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIcon() {
            return this.icon;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return this.num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Created once per inflated cell and kept as the cell's tag, so its view references and
     * position survive recycling.
     */
    class Holder {
        public TextView name;
        public TextView num;
        public LinearLayout rl_wrap2;
        public TextView name2;
        public TextView num2;
        public View divider_vertical;
        public ImageView icon;
        public TextView topRightNum;
        public RelativeLayout rl_wrap;
        public ImageView tips_dot_view;
        // The position this view was last bound to
        public int position = -1;

        Holder() {
        }
    }
}
