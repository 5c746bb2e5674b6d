/*
 * Receives fixes from the Baidu location SDK and passes them on to one optional
 * OnLocationListener. A GPS or network fix becomes a LocationInfo built from the city, latitude
 * and longitude. Any other location type, or an exception while reading the fix, is reported as a
 * failure. When no listener is set, results are only logged.
 */
package com.seldato.mykitchen.support.listener;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.support.utils.LogUtil;

/**
 * 百度定位监听
 */
public class MyLocationListener implements BDLocationListener {
    /**
     * Callback pair for the registered listener. Success carries the parsed location, and failure
     * carries nothing.
     */
    public interface OnLocationListener {
        void onLocationSuccess(LocationInfo locationInfo);   //定位成功

        void onLocationFaild();//定位失败
    }

    public OnLocationListener getOnLocationListener() {
        return onLocationListener;
    }

    public MyLocationListener(Context context) {
        this.context = context;
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    OnLocationListener onLocationListener;

    Context context;


    /**
     * Fields that hold the most recent fix. They are overwritten on every GPS or network result
     * and are not cleared on failure.
     */
    String address;
    String latitude, longitude;

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only these two location types count as success. Every other type, including the SDK's
        // error codes, falls through to the failure branch.
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            //GPS 或网络定位成功
            try {
                // The city may be null; the empty check below rejects a null or empty city.
                address = location.getCity();
                // Appending "" turns the double into decimal text, so latitude and longitude are
                // never empty strings; of the three checks below, only the city check can fail.
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";

                LogUtil.log("MyLocationListener", "地址:" + address + "  ;lat" + latitude + "  long" + longitude);

                // An empty city sends neither callback, so the listener hears nothing for this fix
                // rather than a failure.
                if (onLocationListener != null&&!TextUtils.isEmpty(address)&&!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)) {
                    // LocationInfo is given the address, then longitude, then latitude, in that
                    // order.
                    onLocationListener.onLocationSuccess(new LocationInfo(address,longitude,latitude) );
                }
            } catch (Exception e) {
                LogUtil.log("MyLocationListener", e);
                if (onLocationListener != null) {
                    onLocationListener.onLocationFaild();
                }
            }
        } else {
            if (onLocationListener != null) {
                onLocationListener.onLocationFaild();
            }
        }


    }
}
