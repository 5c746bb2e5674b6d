package com.seldato.mykitchen;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.seldato.mykitchen.db.DaoMaster;
import com.seldato.mykitchen.db.DaoSession;

/**
 * 应用入口,初始化点菜数据库
 */
public class BaseApplication extends Application {

    //文件保存路径(二维码图片)
    public static String DEFAULT_PATH = Environment.getExternalStorageDirectory().getPath() + "/mykitchen";

    private SQLiteDatabase db;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        setupDatabase();
    }

    /**
     * 配置数据库
     */
    private void setupDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "kitchen-db", null);
        db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
