/*
 * Runs a prize wheel screen: onCreate reads the prize list, draw eligibility and remaining draw
 * count from the launching intent, fills the wheel's labels and images, and sizes the wheel to the
 * window. Pressing go checks for a stored user id, a non-empty prize list and eligibility, then
 * starts the spin and the lights while getLucky asks the server which prize was won. The reply
 * updates the remaining count and tells the wheel where to stop; when the animation ends, the
 * listener re-enables go, slows the lights and shows the label at the stop position. prizeNameList
 * is the index space shared by the wheel labels, the server result lookup and the result dialog.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LuckyImage;
import com.seldato.mykitchen.model.bean.LuckyInfo;
import com.seldato.mykitchen.model.bean.WinLuckyInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.view.LuckPanLayout;
import com.seldato.mykitchen.support.widget.view.RotatePan;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 幸运转盘
 */

public class LuckyActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.shan)
    ImageView shan;
    @Bind(R.id.yun)
    ImageView yun;
    @Bind(R.id.luckpan_layout)
    LuckPanLayout luckpanLayout;
    @Bind(R.id.rotatePan)
    RotatePan rotatePan;
    @Bind(R.id.go)
    ImageView go;

    @Bind(R.id.hit_user_tv)
    TextView hitUserTv;
    @Bind(R.id.hit_user)
    RelativeLayout hitUser;
    @Bind(R.id.huodong_rule)
    TextView huodongRule;
    @Bind(R.id.look_btn)
    TextView lookBtn;
    @Bind(R.id.prize_number_tv)
    TextView prizeNumberTv;
    @Bind(R.id.game_rule)
    RelativeLayout gameRule;

    /**
     * Read from preferences on each go tap and sent as the userId parameter of the draw request.
     */
    String userId;
    LuckyInfo luckyInfo;
    /**
     * Both values come from the intent and gate the go button; prizeNumber is then replaced from
     * each server reply.
     */
    boolean isGetPrizeAble = false;//是否有抽奖资格
    int prizeNumber = 0;//可抽奖次数

    /**
     * Wheel labels in slot order; after onCreate it also holds the filler entries, and an index
     * into it is what the wheel reports and the dialog displays.
     */
    List<String> prizeNameList = new ArrayList<>();
    /**
     * Filled asynchronously as Glide finishes each image, so its order follows load completion
     * rather than slot order.
     */
    List<LuckyImage> prizeImageList = new ArrayList<>();//奖品图片

    int defaultPrizePosition = 0;//默认在哪个位置显示奖品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without the serialized prize object the screen has nothing to show, so it reports a
        // transfer failure and closes.
        if (bundle.getSerializable("prize") == null) {
            showShortToast(R.string.info_transmission_fail);
            finish();
        } else {
            try {
                luckyInfo = (LuckyInfo) bundle.getSerializable("prize");
                isGetPrizeAble = bundle.getBoolean("isGetPrizeAble");
                prizeNumber = bundle.getInt("prizeNumber");
                // Appending "" turns the int into text; passing the bare int would make setText
                // treat it as a string resource id.
                prizeNumberTv.setText(prizeNumber + "");
                for (int i = 0; i < luckyInfo.getPrizes().size(); i++) {
                    prizeNameList.add(luckyInfo.getPrizes().get(i).getPrizeName());
                    // Copies the loop index so the asynchronous callback can record which slot its
                    // image belongs to.
                    final int finalI = i;
                    Glide.with(this).load(prizeImageUrl + luckyInfo.getPrizes().get(i).getPrizeImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                try {
                                    prizeImageList.add(new LuckyImage(resource, finalI));
                                    // The whole list is handed to the wheel again after each
                                    // arrival and redrawn, so images appear one by one as they
                                    // load.
                                    rotatePan.setImages(prizeImageList);
                                    rotatePan.invalidateView();
                                } catch (Exception e) {
                                    LogUtil.log("幸运转盘", e);
                                }
                            }
                        }
                    });
                }

                // 奖品不足 8 个时用“谢谢参与”补齐
                int tempSize = prizeNameList.size();
                // Pads the wheel to eight slots; for example five prizes gain three filler entries
                // at indices 5, 6 and 7. An empty list, or one with eight or more prizes, is left
                // unchanged.
                if (tempSize > 0 && tempSize < 8) {
                    for (int i = 0; i < 8 - tempSize; i++) {
                        prizeNameList.add("谢谢参与");
                    }
                }

                rotatePan.setStr(prizeNameList);

                // Takes the first filler slot as the default position; with five prizes that is
                // index 5. If no label matches, the default stays 0.
                for (int i = 0; i < prizeNameList.size(); i++) {
                    if ("谢谢参与".equals(prizeNameList.get(i))) {
                        defaultPrizePosition = i;
                        break;
                    }
                }

                rotatePan.setDefaultPrizePosition(defaultPrizePosition);

                // Reapplies the images and redraws after 300 ms, by which time the layout pass
                // below has run.
                rotatePan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotatePan.setImages(prizeImageList);
                        rotatePan.invalidateView();
                    }
                }, 300);
                // Called when a spin stops; position is an index into prizeNameList.
                rotatePan.setAnimationEndListener(new RotatePan.AnimationEndListener() {
                    @Override
                    public void endAnimation(int position) {
                        try {
                            // This is the only place go is enabled again after a tap disables it;
                            // the lights return to the slower 500 ms step.
                            go.setEnabled(true);
                            luckpanLayout.setIsStart(false);
                            luckpanLayout.setDelayTime(500);
                            AlertView alterDialog = new AlertView("抽奖结果", prizeNameList.get(position), null, new String[]{
                                    getResources().getString(R.string.confirm)},
                                    null, LuckyActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                // The confirm button's handler does nothing further.
                                @Override
                                public void onItemClick(Object o, int position) {

                                }
                            });
                            alterDialog.setCancelable(true);
                            alterDialog.show();
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }
                });

                //适应
                luckpanLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = LuckyActivity.this.getWindow().getDecorView().getHeight();
                        int width = LuckyActivity.this.getWindow().getDecorView().getWidth();
                        int MinValue = Math.min(width, height);
                        // The square's side is the window's shorter edge minus 10 dp on each side;
                        // a 1080 by 1920 window where 10 dp is 30 px gives 1020, so backHeight is
                        // 510.
                        MinValue = MinValue - CommonUtil.dip2px(LuckyActivity.this, 10) * 2;
                        int backHeight = MinValue / 2;

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) luckpanLayout.getLayoutParams();
                        lp.width = MinValue;
                        lp.height = MinValue;
                        luckpanLayout.setLayoutParams(lp);

                        // The pan sits 28 dp inside the layout on each side; if 28 dp is 84 px,
                        // 1020 becomes 852.
                        MinValue = MinValue - CommonUtil.dip2px(LuckyActivity.this, 28) * 2;

                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rotatePan.getLayoutParams();
                        lp1.height = MinValue;
                        lp1.width = MinValue;
                        rotatePan.setLayoutParams(lp1);

                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) go.getLayoutParams();
                        // Moves go down by half the square, then up by half its own height, so its
                        // centre lands on the square's middle line; with 510 and a 120 px button
                        // the margin grows by 450.
                        lp2.topMargin = lp2.topMargin + backHeight;
                        lp2.topMargin = lp2.topMargin - go.getHeight() / 2;
                        go.setLayoutParams(lp2);
                        // Requests one layout pass so all three new params take effect together.
                        getWindow().getDecorView().requestLayout();
                    }
                });
                // A further redraw 200 ms after setup.
                rotatePan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotatePan.invalidateView();
                    }
                }, 200);
            } catch (Exception e) {
                // Any failure while unpacking or setting up is logged and handled like a missing
                // prize.
                LogUtil.log(getTag(), e);
                showShortToast(R.string.info_transmission_fail);
                finish();
            }
        }
    }

    @OnClick({R.id.back_btn, R.id.go, R.id.look_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.go:
                // The user id is read at tap time, so a logout since onCreate is noticed here.
                PreferencesUtil preferencesUtil = new PreferencesUtil(this);
                userId = preferencesUtil.getUserID();
                if (isStringNull(userId)) {
                    showShortToast(R.string.login_again);
                    return;
                }
                // Catches the case where the intent carried no prizes, which the padding step
                // leaves empty.
                if (prizeNameList == null || prizeNameList.size() == 0) {
                    showShortToast("没有可抽取的奖品");
                    return;
                }
                // The spin starts right away instead of waiting for the reply; the stop position
                // is supplied later by setPrizePosition in getLucky's response handler.
                if (isGetPrizeAble && prizeNumber > 0) {
                    getLucky();
                    rotatePan.firstStartRotate();
                    luckpanLayout.setIsStart(true);
                    luckpanLayout.setDelayTime(300);
                    luckpanLayout.startLuckLight();
                    go.setEnabled(false);
                } else {
                    showErrorDialog("您暂时没有抽奖资格");
                }
                break;
            case R.id.look_btn:
                startActivity(new Intent(this, ShowMyLuckyActivity.class));
                break;
        }
    }

    /**
     * 开始抽奖
     */
    private void getLucky() {
        String getLuckyUrl = "http://" + IP + "/masc_kitchen/api/backPrize/findWinPrizeForPhone";
        OkHttpUtils.post(getLuckyUrl)//
                .tag(getTag())//
                .params("userId", userId)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response means the call was
                            // redirected, which is shown as an expired login instead of being
                            // parsed.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                WinLuckyInfo winLuckyInfo = gson.fromJson(s, new TypeToken<WinLuckyInfo>() {
                                }.getType());
                                if (winLuckyInfo != null) {
                                    // The displayed count is one less than drawPrizeCount; a reply
                                    // of 3 shows 2.
                                    prizeNumber = winLuckyInfo.getDrawPrizeCount() - 1;
                                    prizeNumberTv.setText(prizeNumber + "");
                                    if (winLuckyInfo.getWinPrize() != null && !isStringNull(winLuckyInfo.getWinPrize().getPrizeName())) {
                                        // Maps the won prize to a wheel slot by exact name; the
                                        // first matching label wins, so duplicate names resolve to
                                        // the lowest index.
                                        int position = -1;
                                        for (int i = 0; i < prizeNameList.size(); i++) {
                                            if (prizeNameList.get(i).equals(winLuckyInfo.getWinPrize().getPrizeName())) {
                                                position = i;
                                                break;
                                            }
                                        }
                                        // If the name is not among the labels, no stop position is
                                        // set.
                                        if (position > -1) {
                                            rotatePan.setPrizePosition(position);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parsing and display errors are only logged here.
                            LogUtil.log(getTag(), e);
                        }
                    }

                });
    }
}
