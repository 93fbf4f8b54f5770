/*
 * Hides the soft keyboard whenever a search suggestion row is touched. It uses the adapter's
 * context for the input method service and the search field's window token.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideListener implements View.OnTouchListener {
    final SearchKeywordAdapter outer;

    KeyboardHideListener(SearchKeywordAdapter outer)
    {
        this.outer=outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) outer.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(outer.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the touch unconsumed, so the row still gets its normal click and
        // selection handling.
        return false;
    }
}
