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

public class UpdateUserNameDialog extends Dialog {

    private static final String TAG = "UpdateUserNameDialog";
    @Bind(R.id.btnNegative)
    TextView btnNegative;
    @Bind(R.id.btnPositive)
    TextView btnPositive;
    @Bind(R.id.name_edit)
    EditText nameEdit;
    Context context;

    OnSubmitListener onSubmitListener;

    public OnSubmitListener getOnSubmitListener() {
        return onSubmitListener;
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }


    public UpdateUserNameDialog(Context context) {
        this(context, R.style.my_dialog);
        this.context = context;
        init();
    }

    public UpdateUserNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    AnimationSet animIn;
    AnimationSet animOut;
    View dialogView;

    private void callDismiss() {
        super.dismiss();
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        animIn = AnimationLoader.getInAnimation(getContext());
        animOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), R.layout.dialog_update_username, null);
        setContentView(root);
        ButterKnife.bind(this, root);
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

    private void startWithAnimation(boolean animate) {
        if (animate) dialogView.startAnimation(animIn);
    }

    private void dismissWithAnimation(boolean animate) {
        if (animate) {
            dialogView.startAnimation(animOut);
        } else {
            super.dismiss();
        }
    }

    private void initAnimListener() {
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing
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
                //do nothing
            }
        });
    }


    public interface OnSubmitListener {
        void onSubmitListener(String s);
    }

    @OnClick({R.id.btnNegative, R.id.btnPositive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNegative:
                dismiss();
                break;
            case R.id.btnPositive:
                if (onSubmitListener != null) {
                    if (nameEdit.getText() == null) {
                        dismiss();
                    } else if (nameEdit.getText().toString().replaceAll("[^\\u0000-\\uFFFF]", "").trim().length() > 0) {
                        String s = nameEdit.getText().toString().trim();
                        s = s.replaceAll("[^\\u0000-\\uFFFF]", "");
                        onSubmitListener.onSubmitListener(s);
                        dismiss();
                    } else {
                        Toast.makeText(context, "请检查您的输入", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请检查您的输入", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
