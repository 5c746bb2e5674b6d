// Small replacement for the NiceSpinner library: the list of options a NiceSpinner shows, with the given text colour and item background, written from the app's calls.
package org.angmarch.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class NiceSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;
    private final int textColor;
    private final int backgroundSelector;

    public NiceSpinnerAdapter(Context context, List<String> items, int textColor, int backgroundSelector) {
        this.context = context;
        this.items = items;
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
    }

    @Override
    public int getCount() {
        // Every option is counted, the chosen one included, so the open list shows it too; the
        // library's adapter leaves the currently chosen option out of the list.
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(ContextCompat.getColor(context, textColor));
        tv.setBackgroundResource(backgroundSelector);
        tv.setText(items.get(position));
        return tv;
    }
}
