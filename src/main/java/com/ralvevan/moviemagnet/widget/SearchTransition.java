package com.ralvevan.moviemagnet.widget;

import android.transition.Fade;

/**
 * Return transition of the search screen: its views fade out.
 */
public class SearchTransition extends Fade {
}
