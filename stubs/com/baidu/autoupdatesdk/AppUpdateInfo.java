// Stand-in for the Baidu auto-update SDK's description of a new version.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String appChangeLog;

    public AppUpdateInfo(String appChangeLog) {
        this.appChangeLog = appChangeLog;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
