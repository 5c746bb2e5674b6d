/*
 * A password field that shows a round toggle icon at its right edge whenever it holds text.
 * Tapping that icon switches between hidden and plain text. init builds the icon, sets the
 * password input type and installs a text watcher. updateIcon runs after every edit and every
 * toggle: it recolours the icon from isShow and attaches or removes it. onTouchEvent checks
 * whether a release falls in the icon's horizontal span, then flips isShow and swaps the
 * transformation method. It also turns the event into a cancel before the default handler sees it.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.seldato.mykitchen.support.utils.LogUtil;

/**
 * 密码输入框：有内容时右侧显示“显示密码”图标，点击图标切换明文/密文
 */
public class MyPasswordEditText extends EditText {

    /**
     * Starts false, which matches the password input type that init sets.
     */
    boolean isShow = false;//是否明文显示密码
    private GradientDrawable showPasswordIcon;

    public MyPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 图标：灰色圆点为密文，蓝色圆点为明文
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        showPasswordIcon = new GradientDrawable();
        showPasswordIcon.setShape(GradientDrawable.OVAL);
        showPasswordIcon.setSize(size, size);
        showPasswordIcon.setBounds(0, 0, size, size);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        updateIcon();
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 根据输入框内容的长度，显示或隐藏图标
                updateIcon();
            }
        });
    }

    private void updateIcon() {
        showPasswordIcon.setColor(isShow ? Color.parseColor("#3399ff") : Color.parseColor("#bbbbbb"));
        // The icon is attached only while there is text, so an empty field shows none.
        // onTouchEvent also checks the length, so taps on an empty field are ignored.
        setCompoundDrawables(null, null, length() > 0 ? showPasswordIcon : null, null);
        setCompoundDrawablePadding(8);
    }

    //触发监听事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0) {
            int x = (int) event.getX();
            // 判断触摸点是否在图标的水平范围内
            boolean isInnerWidth = x >= getWidth() - getPaddingRight() - showPasswordIcon.getBounds().width()
                    - getCompoundDrawablePadding() && x <= getWidth();
            if (isInnerWidth) {
                isShow = !isShow;
                setTransformationMethod(isShow ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                setSelection(length());
                updateIcon();
                LogUtil.log("password", isShow ? "显示密码" : "隐藏密码");
                // Turning the release into a cancel keeps the default handler from treating the
                // icon tap as an ordinary tap on the text.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
