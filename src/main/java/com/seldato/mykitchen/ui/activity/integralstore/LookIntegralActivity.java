/*
 * Shows one virtual goods item, passed in the intent extras under "look", and lets the user
 * exchange points for it. onCreate binds the views and then calls initData, which fills the image,
 * price, title, exchange period, point cost, description and rules. If the item is missing or any
 * step throws, the screen closes instead. Tapping submit reads the stored user id, and if there is
 * one, post sends userId and goodsId to the exchange endpoint. The reply string then chooses which
 * dialog to show. post reads virtualGoods for the goods id, so it depends on initData having set
 * it.
 */
package com.seldato.mykitchen.ui.activity.integralstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VirtualGoodsInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LookIntegralActivity extends BaseActivity {

    @Bind({R.id.back_btn})
    ImageView backBtn;
    @Bind({R.id.head_image})
    ImageView headImage;
    @Bind({R.id.coupon_money_tv})
    ScrollForeverTextView couponMoneyTv;
    @Bind({R.id.title_tv})
    ScrollForeverTextView titleTv;
    @Bind({R.id.start_time_tv})
    ScrollForeverTextView startTimeTv;
    @Bind({R.id.stop_time_tv})
    ScrollForeverTextView stopTimeTv;
    @Bind({R.id.integral_tv})
    ScrollForeverTextView integralTv;
    @Bind({R.id.content_tv})
    ScrollForeverTextView contentTv;
    @Bind({R.id.rule_tv})
    ScrollForeverTextView ruleTv;
    @Bind({R.id.submit_btn})
    TextView submitBtn;
    @Bind({R.id.top_bar})
    LinearLayout topBar;

    /**
     * The item being shown. It is set once in initData and read again later by the image click
     * handler and by post.
     */
    VirtualGoodsInfo.VirtualGoods virtualGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_integral);
        // Binding has to happen before initData, because initData writes to every bound view.
        ButterKnife.bind(this);

        initData();
    }

    private void initData(){

        Intent intent = getIntent();
        virtualGoods = (VirtualGoodsInfo.VirtualGoods) intent.getExtras().getSerializable("look");
        // A null extra shows a transfer-failure toast and closes the screen without filling any
        // view.
        if(virtualGoods == null){
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
        else {
            try {
                DisplayMetrics dm = new DisplayMetrics ( ) ;
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;
                int mScreenWidth = dm.widthPixels;

                // Width and height are both the screen width, so the header image is a square
                // spanning the screen, e.g. 1080x1080 on a display 1080 pixels wide.
                LinearLayout.LayoutParams GridViewLP =new LinearLayout.LayoutParams(mScreenWidth,mScreenWidth);
                headImage.setLayoutParams(GridViewLP);

                ShowImageUtil.showAllImage(LookIntegralActivity.this, virtualGoodsUrl + virtualGoods.getProductIcon(), headImage);
                // Tapping the header opens ShowImageActivity with the same full image URL, passed
                // under "image".
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image", virtualGoodsUrl + virtualGoods.getProductIcon());
                        openActivity(ShowImageActivity.class, bundle);
                    }
                });
                couponMoneyTv.setText("\u00a5 " + virtualGoods.getCouponMoney());
                titleTv.setText(isStringNull(virtualGoods.getProductName()) ? "" : virtualGoods.getProductName());
                // A trailing 至 is appended so the start date reads as the first half of a range,
                // with stopTimeTv as the second half. A null start leaves both the date and the
                // connector blank.
                startTimeTv.setText(virtualGoods.getExchangeStartTime() == null ? "" : DateUtil.getDate(virtualGoods.getExchangeStartTime()) + "至");
                stopTimeTv.setText(virtualGoods.getExchangeEndTime() == null ? "" : DateUtil.getDate(virtualGoods.getExchangeEndTime()));
                // Appending "" turns the point value into a string. That makes setText take the
                // CharSequence overload instead of the int one, which would treat the number as a
                // resource id.
                integralTv.setText(virtualGoods.getIntegral() + "");
                contentTv.setText(isStringNull(virtualGoods.getProductProfile()) ? "" : virtualGoods.getProductProfile());
                ruleTv.setText(isStringNull(virtualGoods.getExchangeProcess()) ? "" : virtualGoods.getExchangeProcess());
                // The top bar is shown only for items of type 1 and removed from the layout for
                // every other type.
                topBar.setVisibility(virtualGoods.getType() == 1 ? View.VISIBLE : View.GONE);
            }
            catch (Exception e){
                LogUtil.log(getTag(), e);
                showShortToast("数据异常");
                finish();
            }
        }
    }

    @OnClick({R.id.back_btn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId() ){
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_btn:
                PreferencesUtil preferencesUtil = new PreferencesUtil(LookIntegralActivity.this);
                String userId = preferencesUtil.getUserID();
                // With no stored user id, no request is sent; only a login prompt appears.
                if(isStringNull(userId)){
                    showShortToast("请先登录");
                }
                else {
                    post(userId);
                }
                break;
            default:
                break;
        }
    }

    private void post(String user){
        showProgress(getTag());
        String dataUrl = "http://"  + IP + "/masc_kitchen/api/user/exchangeForPhone";
        // Both ids are sent as form params; goodsId is turned into a string by appending "". The
        // request is tagged with getTag().
        PostRequest postRequest = OkHttpUtils
                .post(dataUrl)
                .tag(getTag())
                .params("userId", user)
                .params("goodsId", virtualGoods.getId() +"");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A prior 301 or 302 response means the server redirected. This is treated as
                    // an expired login, and the body is not parsed.
                    if(response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)){
                        LogUtil.log(getTag(), "----重定向-----" );
                        showErrorDialog("登录超时，请重新登录" );
                    }
                    else {
                        // Reply codes: "01" shows the success dialog, "02" the web error dialog,
                        // "030201" the not-enough-points message, and anything else a generic
                        // error dialog.
                        if (s.equals("01")) {
                            showSuccessDialog("兑换成功");
                        } else if ("02".equals(s)) {
                            showWebErrorDialog(null);
                        } else if ("030201".equals(s)) {
                            showErrorDialog("您的积分不够");
                        } else {
                            showOtherErrorDialog(null);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                try{
                    // A network failure shows the error dialog, passing null as its message.
                    showErrorDialog(null);
                }
                catch (Exception ee){
                    LogUtil.log(getTag(), ee);
                }
            }
        });
    }
}
