package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stands in for the SlidingMenu library's SlidingMenu: a frame holding the menu (behind) view
 * and the content view above it. The menu opens on the left, behindWidth wide, with the content
 * moved aside; toggle opens or closes it and tells the listeners. A sideways swipe on the content
 * opens the menu (anywhere with touch mode above 1, from the left edge with 0, never with 2) and
 * closes it again. The fade degree is kept; the stand-in does not fade.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode;
    private int behindWidth = LayoutParams.MATCH_PARENT;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private boolean menuShowing;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiped;
    private OnCloseListener onCloseListener;
    private OnClosedListener onClosedListener;
    private OnOpenedListener onOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode is stored but never read, so the menu always opens on the left; the library's
     * setMode(RIGHT) puts it on the right.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
        if (menuShowing) {
            above.setTranslationX(width);
        }
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /**
     * Stored but never read; in the library this mode decides which touches on the open menu can
     * drag it.
     */
    public void setTouchModeBehind(int touchModeBehind) {
        this.touchModeBehind = touchModeBehind;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Opens at once with no animation, so the opened listener is called at once; the library
     * scrolls the content aside first.
     */
    public void showMenu() {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        above.setTranslationX(behindWidth > 0 ? behindWidth : getWidth());
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(View.GONE);
        if (onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            swiped = false;
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || swiped) {
            return swiped;
        }
        float dx = event.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(event.getY() - downY)) {
            return false;
        }
        if (menuShowing ? dx < 0 && downX >= behindWidth : dx > 0 && touchModeAbove != TOUCHMODE_NONE
                && (touchModeAbove == TOUCHMODE_FULLSCREEN || downX < 2 * touchSlop)) {
            swiped = true;
            toggle();
        }
        return swiped;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no child takes come here; they may swipe the menu just the same.
        onInterceptTouchEvent(event);
        return true;
    }
}
