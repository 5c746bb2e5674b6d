/*
 * At process start, opens the greenDAO database kitchen-db and keeps its connection and a
 * DaoSession for the getters to hand out. Then it starts Baidu location. The first successful fix
 * is saved to preferences as the current location and stops the client. Failures are only logged,
 * and the client keeps running.
 */
package com.seldato.mykitchen;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.baidu.location.LocationClient;
import com.seldato.mykitchen.db.DaoMaster;
import com.seldato.mykitchen.db.DaoSession;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.support.listener.MyLocationListener;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;

/**
 * 应用入口,初始化点菜数据库,开始定位
 */
public class BaseApplication extends Application {

    //文件保存路径(二维码图片)
    public static String DEFAULT_PATH = Environment.getExternalStorageDirectory().getPath() + "/mykitchen";

    private SQLiteDatabase db;
    private DaoSession daoSession;
    private LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        setupDatabase();
        setupLocation();
    }

    /**
     * 百度定位,定位成功后保存为当前位置
     */
    private void setupLocation() {
        locationClient = new LocationClient(this);
        MyLocationListener locationListener = new MyLocationListener(this);
        locationListener.setOnLocationListener(new MyLocationListener.OnLocationListener() {
            @Override
            public void onLocationSuccess(LocationInfo locationInfo) {
                new PreferencesUtil(BaseApplication.this).setCurLocation(locationInfo);
                // Nothing in this class starts the client again, so after one fix the stored
                // location changes only on the next process start.
                locationClient.stop();
            }

            @Override
            public void onLocationFaild() {
                LogUtil.log("BaseApplication", "定位失败");
            }
        });
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    /**
     * 配置数据库
     */
    private void setupDatabase() {
        // DevOpenHelper is greenDAO's development helper, which drops and recreates every table
        // when the schema version rises, so stored rows are lost.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "kitchen-db", null);
        db = helper.getWritableDatabase();
        // The session works on this one connection, which getDb also returns.
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
