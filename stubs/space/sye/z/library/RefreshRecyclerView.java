// Small replacement for the RefreshRecyclerView library: a RecyclerView that calls its manager's pull-down listener when pulled down at the top (or on autoRefresh) and its load-more listener when scrolled to the end, written from the app's calls.
package space.sye.z.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import space.sye.z.library.manager.RecyclerViewManager;

public class RefreshRecyclerView extends RecyclerView {

    private RecyclerViewManager manager;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean downAtTop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRecyclerViewManager(RecyclerViewManager manager) {
        this.manager = manager;
    }

    /** 自动下拉刷新 */
    public void autoRefresh(boolean refresh) {
        if (!refresh) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                startPullDown();
            }
        });
    }

    /** 刷新或加载结束 */
    public void onRefreshCompleted() {
        refreshing = false;
        loadingMore = false;
        invalidate();
    }

    private void startPullDown() {
        if (manager == null || refreshing) {
            return;
        }
        refreshing = true;
        loadingMore = false;
        scrollToPosition(0);
        invalidate();
        if (!manager.pullDown()) {
            refreshing = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float pullDistance = 60 * getResources().getDisplayMetrics().density;
                if (downAtTop && ev.getY() - downY > pullDistance && !canScrollVertically(-1)) {
                    startPullDown();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && manager != null && !refreshing && !loadingMore && !canScrollVertically(1)) {
            loadingMore = true;
            invalidate();
            if (!manager.loadMore()) {
                loadingMore = false;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (refreshing) {
            canvas.drawText("正在刷新...", getWidth() / 2f, textPaint.getTextSize() * 1.5f, textPaint);
        } else if (loadingMore) {
            canvas.drawText("正在加载...", getWidth() / 2f, getHeight() - textPaint.getTextSize() * 0.5f, textPaint);
        }
    }
}
