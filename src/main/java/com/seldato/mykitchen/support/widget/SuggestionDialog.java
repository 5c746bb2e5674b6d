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

public class SuggestionDialog extends Dialog {

    private static final String TAG = "MyPersonDialog";
    @Bind(R.id.content_tv)
    EditText contentEdit;
    @Bind(R.id.btnPositive)
    TextView btnPositive;
    @Bind(R.id.btnNegative)
    TextView btnNegative;
    Context context;

    CommentListener listener;

    AnimationSet animIn;
    AnimationSet animOut;
    View dialogView;

    public interface CommentListener {
        void commentListener(String content);
    }

    private void callDismiss() {
        super.dismiss();
    }

    public CommentListener getListener() {
        return listener;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public SuggestionDialog(Context context) {
        this(context, R.style.my_dialog);
        this.context = context;
        init();
    }

    public SuggestionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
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
        View root = View.inflate(getContext(), R.layout.dialog_suggestion, null);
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

    private void showToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.btnNegative, R.id.btnPositive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNegative:
                dismiss();
                break;
            case R.id.btnPositive:
                String content = contentEdit.getText().toString().replaceAll("[^\\u0000-\\uFFFF]", "");
                if (content.trim().length() < 1) {
                    showToast("请填写评论内容");
                    return;
                }

                submit();
                dismiss();
                break;
        }
    }

    private void submit() {
        if (listener != null) {
            String string = contentEdit.getText().toString().trim();
            string = string.replaceAll("[^\\u0000-\\uFFFF]", "");
            listener.commentListener(string);
        }

    }
}
