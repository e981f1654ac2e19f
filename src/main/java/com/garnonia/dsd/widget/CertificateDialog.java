/*
 * Dialog whose constructor applies the given theme and inflates the given layout as its content.
 * The views therefore exist before show, and callers can look them up by id.
 */
package com.garnonia.dsd.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog showing the given layout in the given style; callers wire its buttons by id after show().
 */
public class CertificateDialog extends Dialog {

    public CertificateDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
