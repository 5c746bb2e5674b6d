package com.seldato.mykitchen.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.AnimationLoader;
import com.lzy.okhttputils.OkHttpUtils;

public class InvalidDialog extends Dialog {
    @Bind(R.id.content_tv)
    EditText contentEdit;

    Context context;
    View dialogView;
    AnimationSet animIn;
    AnimationSet animOut;
    @Bind(R.id.btnPositive)
    TextView btnPositive;
    @Bind(R.id.btnNegative)
    TextView btnNegative;

    InvalidListener listener;

    private static final String TAG = "MyPersonDialog";

    public InvalidDialog(Context context) {
        this(context, R.style.my_dialog);
        this.context = context;
        init();
    }

    public InvalidDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }


    private void callDismiss() {
        super.dismiss();
    }

    public InvalidListener getListener() {
        return listener;
    }

    public void setListener(InvalidListener listener) {
        this.listener = listener;
    }

    private void init() {
        setCancelable(false);

        animIn = AnimationLoader.getInAnimation(getContext());
        animOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(getContext(), R.layout.dialog_invalid, null);
        setContentView(v);
        ButterKnife.bind(this, v);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

    }

    @Override
    protected void onStart() {
        super.onStart();
        startWithAnimation(true);
    }

    @Override
    public void dismiss() {
        OkHttpUtils.getInstance().cancelTag(TAG);
        dismissWithAnimation(true);
    }


    private void startWithAnimation(boolean needAnim) {
        if (needAnim) {
            dialogView.startAnimation(animIn);
        }
    }

    private void dismissWithAnimation(boolean needAnim) {
        if (needAnim) {
            dialogView.startAnimation(animOut);
        } else {
            super.dismiss();
        }
    }

    private void initAnimListener() {
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        callDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.btnPositive, R.id.btnNegative})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPositive:
                if (
                        contentEdit
                                .getText()
                                .toString()
                                .replaceAll("[^\\u0000-\\uFFFF]", "")
                                .trim()
                                .length() < 1) {
                    showToast("请填写退单理由");
                    return;
                }
                submit();
                dismiss();
                break;
            case R.id.btnNegative:
                dismiss();
                break;
        }
    }

    private void submit() {
        if (listener != null) {
            listener.invalideListener(contentEdit.getText().toString()
                    .trim()
                    .replaceAll("[^\\u0000-\\uFFFF]", ""));
        }
    }


    public interface InvalidListener {
        void invalideListener(String content);
    }

}
