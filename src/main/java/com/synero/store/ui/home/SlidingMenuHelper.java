/*
 * Wraps a SlidingMenu that may be null: every method except getMenu checks for a menu first, and
 * without one it does nothing or reports the menu as not open.
 */
package com.synero.store.ui.home;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * SlidingMenu辅助类，封装常用的方法
 */
public class SlidingMenuHelper {

    private SlidingMenu menu;

    public SlidingMenuHelper(SlidingMenu menu) {
        this.menu = menu;
    }

    private boolean hasMenu() {
        return menu != null;
    }

    /**
     * closeMenu, openMenu and toggleMenu all call toggle(). close calls it only when the menu is
     * showing, open only when it is not, and toggle always.
     */
    public void closeMenu() {
        if (isOpened()) {
            menu.toggle();
        }
    }

    public SlidingMenu getMenu() {
        return menu;
    }

    /**
     * Applies a fixed mode, a 0.35 fade and an above-content touch mode together with the given
     * behind width; the numeric mode values are passed through as they stand.
     */
    public void configure(int width) {
        if (hasMenu()) {
            menu.setMode(0);
            menu.setBehindWidth(width);
            menu.setFadeDegree(0.35f);
            menu.setTouchModeAbove(1);
        }
    }

    /**
     * True only when a menu exists and is not showing; because openMenu toggles only then, it
     * never closes an open menu.
     */
    public boolean canOpen() {
        return hasMenu() && !menu.isMenuShowing();
    }

    public boolean isOpened() {
        return hasMenu() ? menu.isMenuShowing() : false;
    }

    public void openMenu() {
        if (canOpen()) {
            menu.toggle();
        }
    }

    public void setCloseListener(SlidingMenu.OnCloseListener listener) {
        if (hasMenu()) {
            menu.setOnCloseListener(listener);
        }
    }

    public void setClosedListener(SlidingMenu.OnClosedListener listener) {
        if (hasMenu()) {
            menu.setOnClosedListener(listener);
        }
    }

    public void setOpenedListener(SlidingMenu.OnOpenedListener listener) {
        if (hasMenu()) {
            menu.setOnOpenedListener(listener);
        }
    }

    public void setTouchModeAbove(int touchModeAbove) {
        if (hasMenu()) {
            menu.setTouchModeAbove(touchModeAbove);
        }
    }

    public void setTouchModeBehind(int touchModeBehind) {
        if (hasMenu()) {
            menu.setTouchModeBehind(touchModeBehind);
        }
    }

    /**
     * LeftMenuFragment's home row calls this to flip the menu whichever way it currently is.
     */
    public void toggleMenu() {
        if (hasMenu()) {
            menu.toggle();
        }
    }

}
