/*
 * Lists route plans, one row per RouteLine, labelled with the route type's name, "方案" and a
 * one-based index. Rows are inflated from item_route_line and report taps as their position to the
 * listener set by setOnItemClickListener. The Type enum supplies the labels for transit, driving
 * and walking.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.seldato.mykitchen.R;

import java.util.List;

/**
 * 路线方案列表，每行一个方案，点击回调所选位置
 */
public class RouteLineAdapter extends BaseAdapter {
    Context context;
    /**
     * Any RouteLine subtype list is accepted; the labels use only the list size and position,
     * while getItem returns the element itself.
     */
    List<? extends RouteLine> routeLines;
    Type type;
    OnItemClickListener onItemClickListener;

    public RouteLineAdapter(Context context, List<? extends RouteLine> routeLines, Type type) {
        this.context = context;
        this.routeLines = routeLines;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return routeLines == null ? 0 : routeLines.size();
    }

    @Override
    public Object getItem(int position) {
        return routeLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_route_line, null);
        }
        TextView contentTv = convertView.findViewById(R.id.content_tv);
        // Example: DRIVING_ROUTE at position 0 reads "驾车方案1"; a null type gives just "方案1".
        contentTv.setText((type == null ? "" : type.getName()) + "方案" + (position + 1));
        // The click listener is replaced on every bind so a recycled row reports its current
        // position, which is why position is declared final.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 路线类型
     */
    public enum Type {
        TRANSIT_ROUTE("公交"), DRIVING_ROUTE("驾车"), WALKING_ROUTE("步行");

        private String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
