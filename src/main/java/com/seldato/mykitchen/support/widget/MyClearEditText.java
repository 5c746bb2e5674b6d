/*
 * An EditText that shows a clear icon at its right end whenever it holds text, and empties itself
 * when a tap ends near that icon. Each constructor calls init, which installs a TextWatcher that
 * toggles the icon and isShow after every edit. onTouchEvent checks where ACTION_UP lands, using
 * the width of the same drawable to size the hit area.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;

public class MyClearEditText extends EditText {

    boolean isShow = false;
    Context context;
    /**
     * Drawable resource id used both for the displayed icon and for the width of the touch hit
     * area.
     */
    private int showPasswordIcon;


    public MyClearEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        showPasswordIcon = R.mipmap.ic_edit_clear;
        this.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            // Only the length after each edit is checked: typing
                                            // one character shows the icon, and deleting the last
                                            // one removes it.
                                            if (editable.length() > 0) {
                                                // 根据输入框输入值的长度，来动态显示或隐藏\"删除按钮\"
                                                setupIcon(getDrawable(showPasswordIcon));
                                                isShow = true;
                                            } else {
                                                setupIcon(null);
                                                isShow = false;
                                            }
                                        }


                                    }

        );
    }

    /**
     * Sets only the right-hand compound drawable; passing null removes it and leaves the other
     * three sides empty.
     */
    private void setupIcon(Drawable drawable) {
        // 设置EditText的显示方式为是否显示删除图标
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable == null ? null : drawable, null);
        setCompoundDrawablePadding(8);
    }

    //触发监听事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with width 600, right padding 20, icon width 48 and dip2px(15) giving 45, a
            // release at any x from 487 to 628 counts as a tap on the icon. The 15 dp term widens
            // the target to the left.
            int x = (int) event.getX();
            Drawable drawable = getDrawable(showPasswordIcon);
            int mDrawableWidth = drawable.getIntrinsicWidth();
            // 判断触摸点是否在水平范围内
            boolean isInnerWidth = (x >= (this.getWidth()
                    - this.getPaddingRight() - mDrawableWidth- CommonUtil.dip2px(context, 15))
                    && x <= (this.getWidth() + mDrawableWidth - this.getPaddingRight()));
            // isInnerWidth--水平范围检测
            // 触摸点的横坐标在删除图标横向的范围内
            if (isInnerWidth) {
                setupIcon(null);
                // setText("") also fires the TextWatcher, which sees a length of zero and hides
                // the icon again.
                setText("");
                isShow = false;
                LogUtil.log("clear", "点击了。。。。。。。。。。。。。。。。。");
                // Turning the release into ACTION_CANCEL before passing it to the superclass lets
                // EditText end the gesture without treating it as a click that moves the cursor.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    private Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }
}
