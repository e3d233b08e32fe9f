/*
 * Keyboard helpers that get the input method service from the view's context.
 */
package com.ralvevan.moviemagnet;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    /**
     * Focuses the view and shows the keyboard for the part of it that took the focus.
     */
    public static void showIme(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // requestFocus may give focus to a child, so findFocus targets the view that holds it; if
        // focus is refused, the view itself is used.
        imm.showSoftInput(view.requestFocus() ? view.findFocus() : view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideIme(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is needed, so any attached view of the window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
