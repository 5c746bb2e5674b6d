/*
 * Callback contract with three methods: insert and remove each take a BaseActivity, and clear
 * takes no arguments.
 */
package com.seldato.mykitchen.support.listener;

import com.seldato.mykitchen.BaseActivity;

public interface OnSignActivityListener {
    void insert(BaseActivity baseActivity);

    void remove(BaseActivity baseActivity);

    void clear();
}
