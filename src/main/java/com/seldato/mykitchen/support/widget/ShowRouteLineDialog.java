/*
 * A dialog that lists route lines from a Baidu map search and reports which one was tapped. The
 * list constructor builds a RouteLineAdapter. onCreate inflates the layout, binds transitList and
 * attaches that adapter. Row taps are forwarded to the caller's OnClickListener before the dialog
 * closes.
 */
package com.seldato.mykitchen.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.RouteLine;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.adapter.RouteLineAdapter;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

public class ShowRouteLineDialog extends Dialog {
    private static final String TAG = "ShowRouteLineDialog";
    View dialogView;
    @Bind(R.id.transitList)
    ListView transitList;

    ShowRouteLineDialog.OnClickListener onClickListener;
    Context context;
    private RouteLineAdapter mTransitAdapter;
    private List<? extends RouteLine> mtransitRouteLines;

    public ShowRouteLineDialog.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(ShowRouteLineDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ShowRouteLineDialog(Context context, List<? extends RouteLine> list, RouteLineAdapter.Type type) {
        // Only this constructor creates mTransitAdapter, which onCreate attaches.
        this(context, R.style.my_dialog);
        this.context = context;
        mtransitRouteLines = list;

        mTransitAdapter = new RouteLineAdapter(context, mtransitRouteLines, type);
    }

    public ShowRouteLineDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_show_route, null);
        setContentView(view);
        // This form of bind looks up views inside the given inflated view, so it has to run after
        // inflation and before transitList is used.
        ButterKnife.bind(this, view);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        transitList.setAdapter(mTransitAdapter);
        // With the theme-only constructor the adapter is null, so the list gets no adapter and no
        // item listener.
        if (mTransitAdapter != null)
        mTransitAdapter.setOnItemClickListener(new RouteLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (onClickListener != null) {
                    onClickListener.onClickListener(v,position);
                }
                // The dialog closes after every row tap, whether or not a listener is set.
                dismiss();
            }


        });


    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels OkHttpUtils requests tagged with TAG once the dialog has closed.
        OkHttpUtils.getInstance().cancelTag(TAG);
    }

    private void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * position is the row index that RouteLineAdapter reports for the tapped route.
     */
    public interface OnClickListener {
        void onClickListener(View view, int position);
    }
}
