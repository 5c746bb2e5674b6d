/*
 * A plain EditText subclass with only the layout-inflation constructor and no behaviour of its
 * own.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
public class MyEditView extends EditText {

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
