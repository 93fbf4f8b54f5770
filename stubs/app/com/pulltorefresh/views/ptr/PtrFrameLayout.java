package com.pulltorefresh.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stands in for the pull-to-refresh library's PtrFrameLayout: a
 * frame around one content view (its child in the layout). Dragging the content down while the
 * handler allows it moves the content by the drag divided by the resistance; released (or, with
 * pullToRefresh, reached) past ratioOfHeaderHeightToRefresh times the header height, it starts
 * the handler's refresh, which ends with refreshComplete(). tryRefresh() does the same
 * without a gesture.
 */
public class PtrFrameLayout extends FrameLayout {

    private PtrHandler handler;
    private View content;
    private final int headerHeight;
    private final int touchSlop;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeaderWhenRefresh) {
        this.keepHeaderWhenRefresh = keepHeaderWhenRefresh;
    }

    /**
     * The library's no-argument set-up call; the stand-in has nothing to set up.
     */
    public void a() {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Asks the handler whether the content can be pulled and, if so, starts its refresh.
     */
    public boolean tryRefresh() {
        if (refreshing || handler == null || !handler.checkCanDoRefresh(this, content, null)) {
            return false;
        }
        refreshing = true;
        if (content != null && keepHeaderWhenRefresh) {
            content.setTranslationY(headerHeight);
        } else {
            moveContentBack(durationToClose);
        }
        handler.onRefreshBegin(this);
        return true;
    }

    /**
     * The content goes back to the top.
     */
    public void refreshComplete() {
        refreshing = false;
        moveContentBack(durationToCloseHeader);
    }

    private void moveContentBack(int duration) {
        if (content != null) {
            content.animate().translationY(0).setDuration(duration).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return startsDrag(event);
    }

    private boolean startsDrag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && !refreshing
                && handler != null && event.getY() - downY > touchSlop && handler.checkCanDoRefresh(this, content, null)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!startsDrag(event) || content == null) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
        }
        float offset = Math.max(0, (event.getY() - downY) / resistance);
        boolean pastThreshold = offset >= headerHeight * ratioOfHeaderHeightToRefresh;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            content.setTranslationY(offset);
            if (pullToRefresh && pastThreshold) {
                dragging = false;
                tryRefresh();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            if (event.getActionMasked() == MotionEvent.ACTION_UP && pastThreshold) {
                tryRefresh();
            } else {
                moveContentBack(durationToClose);
            }
            break;
        }
        return true;
    }
}
