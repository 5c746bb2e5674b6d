// Small replacement for the AlertView library: dismiss listener, written from the app's calls.
package com.bigkoo.alertview;

public interface OnDismissListener {

    void onDismiss(Object o);
}
