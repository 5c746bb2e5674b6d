package com.seldato.mykitchen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ToastUtil;
import com.seldato.myprogresslibrary.MyProgressDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    MyProgressDialog progressDialog;//等待框
    AlertView alterDialog;//提示框

    //服务器地址
    public static String IP = System.getProperty("kitchen.ip", "127.0.0.1:8080");
    //支付结果，-10000 表示初始状态，-10001 表示下单完成
    public static int ERROR_CODE = -10000;

    public static String headImageUrl = "http://" + IP + "/masc_kitchen/headImage/";//商家头像
    public static String menuImageUrl = "http://" + IP + "/masc_kitchen/menuImage/";//菜品图片
    public static String groupImageUrl = "http://" + IP + "/masc_kitchen/groupImage/";//团购图片
    public static String userHeadImageUrl = "http://" + IP + "/masc_kitchen/userHeadImage/";//用户头像
    public static String commentImageUrl = "http://" + IP + "/masc_kitchen/commentImage/";//评论图片
    public static String homeImageUrl = "http://" + IP + "/masc_kitchen/homeImage/";//首页轮播图
    public static String videoUrl = "http://" + IP + "/masc_kitchen/video/";//视频
    public static String channekUrl = "http://" + IP + "/masc_kitchen/channek/";//频道截图
    public static String virtualGoodsUrl = "http://" + IP + "/masc_kitchen/virtualGoods/";//积分商品图片
    public static String prizeImageUrl = "http://" + IP + "/masc_kitchen/prizeImage/";//奖品图片
    public static String businessUrl = System.getProperty("kitchen.business", "http://" + IP + "/masc_kitchen/business/");//商家端图片
    public static String mapUrl = System.getProperty("kitchen.map", "http://" + IP);//地点检索服务（百度地图 Web 服务）

    /**
     * 网络请求标识
     */
    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        //在onDestory中取消网络请求
        try {
            OkHttpUtils.getInstance().cancelTag(getTag());
            LogUtil.log(getTag(), "已取消网络请求     " + getTag());

            stopProgress();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onDestroy();
    }

    public void showShortToast(int pResId) {
        showShortToast(getString(pResId));
    }

    public void showLongToast(String pMsg) {
        ToastUtil.showToast(this, pMsg);
    }

    public void showShortToast(String pMsg) {
        try {
            hideKeyboard();
            ToastUtil.showToast(this, pMsg);
            stopProgress();
        } catch (Exception e) {
            LogUtil.log(getTag(), "提示出错");
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * 获取编辑框文本
     */
    public String getText(TextView tv) {
        String s = isStringNull(tv.getText().toString().trim()) ? "" : tv.getText().toString().trim();
        s = s.replaceAll("[^\\u0000-\\uFFFF]", "");
        return s;
    }

    /**
     * 判断文本是否为空
     */
    public boolean isStringNull(String s) {

        if (s == null || "null".equals(s) || "NULL".equals(s) || s.trim().length() < 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断文本是否为空
     */
    public boolean isStringNull(TextView tv) {

        return isStringNull(getText(tv));
    }

    /**
     * 判断列表是否为空
     */
    public boolean isStringNull(List lv) {

        if (lv == null || lv.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 显示进度条
     */
    public void showProgress(@Nullable final String tag) {
        hideKeyboard();

        try {
            if (progressDialog == null || !progressDialog.isShowing()) {

                if (progressDialog == null) {
                    progressDialog = new MyProgressDialog(this);

                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);//点击外部不可以取消
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (tag != null) {
                                OkHttpUtils.getInstance().cancelTag(tag);
                            }
                        }
                    });
                }

                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), "进度条出错");
        }
    }

    /**
     * 停止显示进度条
     */
    public void stopProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
            if (alterDialog != null && alterDialog.isShowing()) {

                alterDialog.dismiss();
            }
            progressDialog = null;//清空资源
            alterDialog = null;
        } catch (Exception e) {
            LogUtil.log(getTag(), "进度条出错");
        }
    }

    /**
     * 显示提示对话框
     */
    private void showAlertDialog(String title, String msg) {
        try {
            hideKeyboard();
            stopProgress();
            alterDialog = new AlertView(title, msg, null, new String[]{getResources().getString(R.string.confirm)},
                    null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    alterDialog.dismiss();
                }
            });
            alterDialog.setCancelable(true);

            alterDialog.show();
        } catch (Exception e) {
            LogUtil.log(getTag(), "对话框出错");
        }
    }

    /**
     * 显示失败对话框
     */
    public void showFaildDialog(String msg) {
        showAlertDialog(getResources().getString(R.string.sorry), msg);
    }

    /**
     * 显示成功对话框
     */
    public void showSuccessDialog(String msg) {
        showAlertDialog("恭喜", msg);
    }

    /**
     * 显示网络错误对话框
     */
    public void showWebErrorDialog(String msg) {
        showAlertDialog(getResources().getString(R.string.sorry), isStringNull(msg) ? getResources().getString(R.string.web_error) : msg);
    }

    /**
     * 显示其他错误对话框
     */
    public void showOtherErrorDialog(String msg) {
        showAlertDialog(getResources().getString(R.string.sorry), isStringNull(msg) ? getResources().getString(R.string.other_error) : msg);
    }

    /**
     * 显示错误对话框
     */
    public void showErrorDialog(String msg) {
        showAlertDialog(getResources().getString(R.string.sorry), isStringNull(msg) ? getResources().getString(R.string.error) : msg);
    }

    /**
     * 判断是否成功
     * @return 是否有错误
     */
    public boolean showJudgeErrorDialog(String infoMsg, String showWebErrorMsg, String showOtherErrorMsg, String[] errorFlags, String[] errorMsg) {

        hideKeyboard();

        if ("02".equals(infoMsg) || "error".equals(infoMsg)) {//网络错误
            showWebErrorDialog(showWebErrorMsg);
            return true;
        }

        if (errorFlags != null) {
            for (int i = 0; i < errorFlags.length; i++) {
                if (errorFlags[i].equals(infoMsg)) {
                    showFaildDialog(errorMsg[i]);
                    return true;
                }
            }
        }

        if ("01".equals(infoMsg) || "success".equals(infoMsg)) {
            return false;
        }
        showOtherErrorDialog(showOtherErrorMsg);
        return true;
    }
}
