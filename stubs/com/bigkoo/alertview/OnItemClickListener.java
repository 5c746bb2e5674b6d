// Small replacement for the AlertView library: button click listener (cancel is -1, the other buttons count from 0), written from the app's calls.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
