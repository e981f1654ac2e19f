/*
 * Caches the text views and divider views of one fee row, found once per inflation.
 */
package com.garnonia.dsd.view.mine.adapter;

import android.view.View;
import android.widget.TextView;

class FeeListHolder {
    TextView timeView;
    TextView  applyNumView;
    TextView applierView;
    TextView moneyAddView;
    View divStart;
    View divStartShort;
    View divStartLong;
    View divEndLong;
    View divBig;
}
