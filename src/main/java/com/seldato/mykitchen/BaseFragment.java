package com.seldato.mykitchen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ToastUtil;
import com.seldato.myprogresslibrary.MyProgressDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

public class BaseFragment extends Fragment {
    MyProgressDialog progressDialog;//等待框
    AlertView alterDialog;//提示框
    String tag;



    public static final int PULL_DOWN=0;//下拉刷新
    public static final int LOAD_MORE=1;//加载更多


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tag=getTag();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        //在onDestory中取消网络请求
        try {
            OkHttpUtils.getInstance().cancelTag(tag);
            LogUtil.log(tag,"已取消网络请求     "+tag);

            stopProgress();
        } catch (Exception e) {
            LogUtil.log(getTag(),e);
        }
        super.onDestroy();
    }

    /**
     * 设置网络请求标识
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void showShortToast(int pResId) {
        showShortToast(getString(pResId));
    }

    public void showLongToast(String pMsg){
        ToastUtil.showToast(getActivity(),pMsg);
    }

    public void showShortToast(String pMsg) {
        try {
            hideKeyboard();
            ToastUtil.showToast(getActivity(),pMsg);
            stopProgress();
        } catch (Exception e) {
            LogUtil.log(getTag(),"提示出错");
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    protected void openActivity(String pAction, Bundle pBundle) {
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }



    protected void hideKeyboard() {
        try {
            InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            LogUtil.log(getTag(),e);

        }
    }

    /**
     * 获取编辑框文本
     */
    public String getText(TextView tv){
        String s= isStringNull(tv.getText().toString().trim())?"":tv.getText().toString().trim();
        s=s.replaceAll("[^\\u0000-\\uFFFF]", "");
        return s;
    }

    /**
     * 判断文本是否为空
     */
    public boolean isStringNull(String s){

        if(s==null||"null".equals(s)||"NULL".equals(s)||s.trim().length()<1){
            return true;
        }
        return false;
    }

    /**
     * 判断文本是否为空
     */
    public boolean isStringNull(TextView tv){

        return isStringNull(getText(tv));
    }

    /**
     * 判断列表是否为空
     */
    public boolean isStringNull(List lv){

        if(lv==null||lv.isEmpty()){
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
                    progressDialog = new MyProgressDialog(getActivity());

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
            LogUtil.log(getTag(),"进度条出错");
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
            LogUtil.log(getTag(),"进度条出错");
        }
    }

    /**
     * 显示失败对话框
     */
    public void showFaildDialog(String msg) {
        try {

            hideKeyboard();
            stopProgress();

            alterDialog = new AlertView(getResources().getString(R.string.sorry), msg, null, new String[]{getResources().getString(R.string.confirm)},
                    null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    alterDialog.dismiss();
                }
            });
            alterDialog.setCancelable(true);
            alterDialog.show();
        } catch (Exception e) {
            LogUtil.log(getTag(),"对话框出错");
        }

    }

    /**
     * 显示成功对话框
     */
    public void showSuccessDialog(String msg) {
        try {
            hideKeyboard();
            stopProgress();
            alterDialog = new AlertView("恭喜", msg, null, new String[]{getResources().getString(R.string.confirm)},
                    null,  getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    alterDialog.dismiss();
                }
            });
            alterDialog.setCancelable(true);

            alterDialog.show();
        } catch (Exception e) {
            LogUtil.log(getTag(),"对话框出错");
        }
    }



    /**
     * 显示网络错误对话框
     */
    public void showWebErrorDialog(String msg) {
        try {
            hideKeyboard();
            stopProgress();
            alterDialog = new AlertView(getResources().getString(R.string.sorry), isStringNull(msg) ? getResources().getString(R.string.web_error) : msg, null, new String[]{getResources().getString(R.string.confirm)},
                    null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    alterDialog.dismiss();
                }
            });
            alterDialog.setCancelable(true);

            alterDialog.show();
        } catch (Exception e) {
            LogUtil.log(getTag(),"对话框出错");
        }
    }

    /**
     * 显示存在错误对话框
     */
    public void showExistErrorDialog(String msg) {
        try {
            hideKeyboard();
            stopProgress();
            alterDialog = new AlertView(getResources().getString(R.string.sorry), isStringNull(msg) ? getResources().getString(R.string.exist) : msg, null, new String[]{getResources().getString(R.string.confirm)},
                    null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    alterDialog.dismiss();
                }
            });
            alterDialog.setCancelable(true);

            alterDialog.show();
        } catch (Exception e) {
            LogUtil.log(getTag(),"对话框出错");
        }
    }

    /**
     * 显示其他错误对话框
     */
    public void showOtherErrorDialog(String msg) {
        try {
            hideKeyboard();
            stopProgress();
            alterDialog = new AlertView(getResources().getString(R.string.sorry), isStringNull(msg) ? getResources().getString(R.string.other_error) : msg, null, new String[]{getResources().getString(R.string.confirm)},
                    null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    alterDialog.dismiss();
                }
            });
            alterDialog.setCancelable(true);

            alterDialog.show();
        } catch (Exception e) {
            LogUtil.log(getTag(),"对话框出错");
        }
    }

    /**
     * 显示错误对话框
     */
    public void showErrorDialog(String msg) {
        try {
            hideKeyboard();
            stopProgress();
            alterDialog = new AlertView(getResources().getString(R.string.sorry), isStringNull(msg) ? getResources().getString(R.string.error) : msg, null, new String[]{getResources().getString(R.string.confirm)},
                    null,  getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    alterDialog.dismiss();
                }
            });
            alterDialog.setCancelable(true);

            alterDialog.show();
        } catch (Exception e) {
            LogUtil.log(getTag(),"对话框出错");
        }
    }

    /**
     * 判断是否成功
     * @return 是否有错误
     */
    public boolean showJudgeErrorDialog(String infoMsg, String showWebErrorMsg, String showOtherErrorMsg, String[] errorFlags, String[] errorMsg) {

        hideKeyboard();

        if("02".equals(infoMsg)||"error".equals(infoMsg)){//网络错误
            showWebErrorDialog(showWebErrorMsg);
            return true;
        }

        if(errorFlags!=null) {
            for (int i = 0; i < errorFlags.length; i++) {
                if (errorFlags[i].equals(infoMsg)) {
                    showFaildDialog(errorMsg[i]);
                    return true;
                }
            }
        }

        if("01".equals(infoMsg)||"success".equals(infoMsg)){
            return false;
        }
        showOtherErrorDialog(showOtherErrorMsg);
        return true;
    }

    /**
     * 判断是否成功
     * @return 是否有错误
     */
    public boolean showJudgeErrorDialog(String infoMsg) {

        hideKeyboard();

        if("02".equals(infoMsg)||"error".equals(infoMsg)){//网络错误
            showWebErrorDialog(null);
            return true;
        }

        if("01".equals(infoMsg)||"success".equals(infoMsg)){
            return false;
        }
        showOtherErrorDialog(null);
        return true;
    }

}
