// Small replacement for xUtils: only x.view().inject(activity), which binds the xUtils view annotations; the app has none, so there is nothing to bind.
package org.xutils;

import android.app.Activity;

public final class x {

    private x() {
    }

    public interface ViewInjector {
        void inject(Activity activity);
    }

    public static ViewInjector view() {
        return new ViewInjector() {
            @Override
            public void inject(Activity activity) {
                // 应用里没有 xUtils 注解，没有要绑定的视图
            }
        };
    }
}
