/*
 * Builds a WeChat payment dialog for one scenic spot. It lists a single-spot price row plus the
 * city and country sales packages from the Good that setGoods supplies. Price, scenic name, scenic
 * id and the listener are set by the caller and read in onCreate on first show, so later setter
 * calls do not update the views already built. Tapping the single-spot row calls
 * OnEnterPayListener with null, and tapping a package row passes that SalesPackage. onCreate also
 * requests purse data from WalletManager; the callback fills a recharge tip built by getTips and
 * keeps the response, which later taps on that tip consult.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.Good;
import com.jalvino.thailandtong.model.bean.SalesPackage;
import com.jalvino.thailandtong.model.bean.WeixinPayDataManager;
import com.jalvino.thailandtong.model.bean.response.PurseBeanResponse;
import com.jalvino.thailandtong.presenter.user.WalletManager;
import com.jalvino.thailandtong.view.activity.user.MineShareActivity;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;
import com.jalvino.thailandtong.view.widget.FixListView;
import com.bratetra.basecomponet.common.view.widget.RoundBackgroundColorRecomSpan;
import com.bratetra.basecomponet.common.view.widget.imageloader.MainImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 微信付款对话框
 * 显示前必须设置商品（goods）。
 */
public class WeixinPayDialog extends Dialog implements View.OnClickListener {
    private FixListView fixListView;

    private OnEnterPayListener listener;
    private Activity activity;
    private MainImageLoader imageLoader;
    private ImageView iv_pay_wechat;
    private ImageView iv_close;
    private RelativeLayout layout_cur_pay;
    private LinearLayout why_pay;

    private WeixinPayDataManager WPDataManager;
    private WalletManager walletManager;
    private PurseBeanResponse purseBeanResponse;

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    /**
     * Only passed on to DialogInputActivecode when the activation-code row is tapped.
     */
    private int scenicId;//当前景点的id，专用于兑换码记录

    /**
     * A decimal string for the single-spot price. When it is null or empty, the single-spot row
     * and the recharge tip are hidden, and getTips returns an empty string.
     */
    private String price;
    private String scenicName = "";

    private Good goods;
    private TextView tv_pay_price_name_cur;
    private TextView tv_pay_dis_cur;
    private TextView tv_activate;
    private TextView tv_content;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public OnEnterPayListener getListener() {
        return listener;
    }

    public void setListener(OnEnterPayListener listener) {
        this.listener = listener;
    }

    public void setGoods(Good goods){
        this.goods = goods;
    }

    public WeixinPayDialog(Activity activity) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
        // The image loader is tagged with the host activity's class name.
        imageLoader = new MainImageLoader(activity, activity.getClass().getName());
    }
    /**
     * Returns an empty string when the response is null or the price is empty. Otherwise it
     * returns HTML with the amounts in green and an effective price in red. The effective price is
     * price × recharge / (recharge + give). Example: recharge 100, give 20, price 60 gives 60 ×
     * 100 / 120 = 50.00, formatted to two decimals.
     */
    private String getTips(PurseBeanResponse purseBeanResponse){
        String tips = "";
        if (purseBeanResponse!=null&&!TextUtils.isEmpty(price)){
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            // A Has_rechare of "1" uses the user's own recharge and give amounts in the wording of
            // an activity already joined. Any other value uses the largest purse recharge offer in
            // the wording of an invitation. A non-numeric price makes parseFloat throw.
            if(purseBeanResponse.getResult().getHas_rechare().equals("1")){
                float recharge = purseBeanResponse.getResult().getRecharge_money();
                float give = purseBeanResponse.getResult().getGive_money();
                float rechargeGive = recharge + give;
                float currentPrice = (Float.parseFloat(price)*recharge)/rechargeGive;
                tips = "您参与了充<font color=\"#34CE7B\">" + decimalFormat.format(recharge)
                        +"</font>得<font color=\"#34CE7B\">"
                        +decimalFormat.format(rechargeGive)
                        +"</font>活动，相当于<font color=\"#f94a48\">"
                        +decimalFormat.format(currentPrice)
                        +"</font>元购买该景区>>";

            }else{
                float recharge = purseBeanResponse.getResult().getMax_purse_recharge().getExcharge();
                float give = purseBeanResponse.getResult().getMax_purse_recharge().getGive();
                float rechargeGive = recharge+give;
                float currentPrice = (Float.parseFloat(price)*recharge)/rechargeGive;
                tips = "邀请您参加充<font color=\"#34CE7B\">"+decimalFormat.format(recharge)
                        +"</font>得<font color=\"#34CE7B\">"
                        +decimalFormat.format(rechargeGive)
                        +"</font>活动，相当于<font color=\"#f94a48\">"
                        +decimalFormat.format(currentPrice)
                        +"</font>元购买该景区>>";
            }

        }

        return  tips;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat_pay);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        why_pay = (LinearLayout) findViewById(R.id.why_pay);
        why_pay.setOnClickListener(this);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_pay_wechat = (ImageView) findViewById(R.id.iv_pay_wechat);

        //当前支付。
        layout_cur_pay = (RelativeLayout) findViewById(R.id.layout_cur_pay);
        layout_cur_pay.setOnClickListener(this);
        tv_pay_price_name_cur = (TextView) findViewById(R.id.tv_pay_price_name_cur);
        tv_pay_dis_cur = (TextView) findViewById(R.id.tv_pay_dis_cur);
        // The price text and the description are filled once here, which is why the setters must
        // run before the first show.
        tv_pay_price_name_cur.setText(price+"元");
        String des_text_cur = "解锁"+scenicName+"全部讲解点";
        String color_text = "全部";
        SpannableString spannableString = new SpannableString(des_text_cur);
        // Only the first occurrence of "全部" is coloured. If the scenic name contains that text,
        // the span lands inside the name instead of the fixed wording.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F04C60")), des_text_cur.indexOf(color_text),des_text_cur.indexOf(color_text)+color_text.length(),Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pay_dis_cur.setText(spannableString);

        tv_activate = (TextView) findViewById(R.id.tv_activate);
        tv_activate.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);
        if(TextUtils.isEmpty(price)){
            tv_content.setVisibility(View.GONE);
            layout_cur_pay.setVisibility(View.GONE);
        }

        fixListView = (FixListView) findViewById(R.id.flv_sale_pkg);
        // City packages come first, then country packages. Position 0, which gets the recommend
        // badge, is therefore the first city package, or the first country package when there are
        // no city ones.
        final ArrayList<SalesPackage> salesPackages = new ArrayList<>();
        salesPackages.addAll(goods.getCity_package());
        salesPackages.addAll(goods.getCountry_package());
        fixListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return salesPackages.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem returns the position rather than the package; getView reads
                // salesPackages directly and does not use it.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final SalesPackage sp = salesPackages.get(position);



                // A new row is inflated on every call and convertView is ignored. With a null
                // parent, the root's layout parameters from XML are not applied.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.sale_pkg_layout,null);
                RelativeLayout layout_main = (RelativeLayout) item.findViewById(R.id.layout_main);
                TextView priceTv = (TextView) item.findViewById(R.id.tv_pay_price_name);
                TextView disTv = (TextView) item.findViewById(R.id.tv_pay_dis);

                String price_text = sp.getPrice()+"元 ";
                String desc_new = sp.getDescription2();
                if (desc_new==null){
                    desc_new = "";
                }

                // If building the spans throws, the exception is swallowed and priceTv keeps the
                // text from its layout.
                try {
                    SpannableString spannableString;
                    // The first row gets a rounded "推荐" badge at 10dip, followed by the price in
                    // green. Every other row colours only the price text green, starting at index
                    // 0.
                    if (position==0){
                        String text1 = "推荐";
                        spannableString = new SpannableString(text1+price_text+desc_new);
                        spannableString.setSpan(new RoundBackgroundColorRecomSpan(Color.parseColor("#FFE22A"),Color.parseColor("#4F4F4F")), 0,text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(10, true),0,  text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#02CB73")), text1.length(),text1.length()+price_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        spannableString = new SpannableString(price_text+desc_new);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#02CB73")), 0,price_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    priceTv.setText(spannableString);
                }catch (Exception e){

                }

                // The second description line is visible only when it is non-empty; setText still
                // runs either way.
                if(TextUtils.isEmpty(sp.getDescription())){
                    disTv.setVisibility(View.GONE);
                }else{
                    disTv.setVisibility(View.VISIBLE);
                }
                disTv.setText(sp.getDescription());
                // Each row's click passes its own SalesPackage, captured as final for this
                // position.
                layout_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.onEnterPay(sp);
                        }
                    }
                });
                return item;
            }
        });

        // The purse request is answered later, so tv_content keeps its earlier visibility until
        // the callback arrives. With an empty price the tip stays empty and the view stays hidden.
        walletManager = new WalletManager(activity);
        walletManager.setPurseListener(new WalletManager.PurseListener(){
            @Override
            public void onSuccess(PurseBeanResponse bean) {
                String tip = getTips(bean);
                if(tip!=null&&!tip.equals("")){
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(Html.fromHtml(tip));
                }else{
                    tv_content.setVisibility(View.GONE);
                }
                // Stored after the tip is drawn so that taps on tv_content can tell whether the
                // user has already recharged.
                purseBeanResponse = bean;
            }
        });
        walletManager.getPurse();

        imageLoader.setRoundedImage("drawable://" + R.drawable.weixin_pay, 10, 3, R.mipmap.weixin_pay_2, iv_pay_wechat);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_content:
                // Opens the wallet only when purse data has arrived and the user has not
                // recharged, which is the invitation tip. In every other case the tap does
                // nothing.
                if (purseBeanResponse!=null&&!purseBeanResponse.getResult().getHas_rechare().equals("1")){
                    Intent intent = new Intent(activity, MineWalletActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.layout_cur_pay:
                if (listener!=null){
                    // Null tells the listener the single-spot price was chosen rather than a
                    // package.
                    listener.onEnterPay(null);
                }
                break;
            case R.id.tv_activate:
                // Passes scenicId on for the exchange-code record, then closes this dialog once
                // the code dialog is shown.
                DialogInputActivecode dialogInputActivecode=new DialogInputActivecode(activity);
                dialogInputActivecode.setScenicId(scenicId);
                dialogInputActivecode.show();
                dismiss();
                break;
            case R.id.why_pay:
                Intent intent = new Intent(activity, MineShareActivity.class);
                activity.startActivity(intent);
                break;
        }
    }



    /**
     * Receives null for the single-spot purchase, or the SalesPackage from the tapped package row.
     */
    public interface OnEnterPayListener {
        void onEnterPay(SalesPackage sp);
    }
}
