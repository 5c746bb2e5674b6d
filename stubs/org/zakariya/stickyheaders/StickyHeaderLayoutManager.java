// Small replacement for the sticky-headers library: the layout manager for a SectioningAdapter (a plain vertical list; headers scroll with the items), written from the app's calls.
package org.zakariya.stickyheaders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager(Context context) {
        super(context);
    }
}
