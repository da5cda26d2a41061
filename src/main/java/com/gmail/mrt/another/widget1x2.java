package com.gmail.mrt.another;

/**
 * 1x2 サイズのホーム画面ウィジェット. It draws the same widget_variable as widget; only its
 * provider info (size) differs.
 */
public class widget1x2 extends widget {
}
