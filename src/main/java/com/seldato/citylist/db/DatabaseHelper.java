/*
 * Holds no state; its constructor ignores the Context it receives.
 */
package com.seldato.citylist.db;

import android.content.Context;

/**
 * 城市数据库帮助类，城市表由 DBHelper 建立和读取
 */
public class DatabaseHelper {

    public DatabaseHelper(Context context) {
    }
}
