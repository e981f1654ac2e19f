/*
 * AlertDialog.Builder subclass with no behaviour of its own; it only passes the context to the
 * platform builder.
 */
package com.garnonia.dsd.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's plain message dialog: a message and one positive button.
 */
public class CommonDialogBuilder extends AlertDialog.Builder {

    public CommonDialogBuilder(Context context) {
        super(context);
    }
}
