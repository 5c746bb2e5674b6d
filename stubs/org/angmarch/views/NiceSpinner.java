// Small replacement for the NiceSpinner library: a TextView showing the chosen option; a click opens the option list in a popup and reports the pick, written from the app's calls.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * No arrow drawable is drawn or turned here, unlike the library's NiceSpinner, whose dropdown
 * arrow animates as the list opens and closes.
 */
public class NiceSpinner extends TextView {

    private NiceSpinnerAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private final ListView listView;
    private final PopupWindow popupWindow;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(adapter.getItem(position));
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getCount() > 0 && !popupWindow.isShowing()) {
                    popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAsDropDown(NiceSpinner.this);
                }
            }
        });
    }

    /** 换选项表，显示第一项 */
    public void setAdapter(NiceSpinnerAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        setText(adapter.getCount() > 0 ? adapter.getItem(0) : "");
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
