/*
 * TextView that refits whenever its text or size changes. refit measures the text with a copy of
 * the paint, stepping down one pixel at a time from the size captured at construction. It applies
 * the first size that fits and then notifies the listeners held by AutofitHelper. The fitting flag
 * blocks re-entry while that happens.
 */
package com.garnonia.dsd.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that shrinks its text size, from the size it was given down, until the text fits its
 * width on one line, and tells its helper's listeners of each change.
 */
public class AutofitTextView extends TextView {

    private final AutofitHelper autofitHelper = new AutofitHelper();
    /**
     * Captured from the layout's text size in the constructor. Every fit starts here, so a size
     * set from outside later is replaced at the next refit.
     */
    private final float maxTextSize;
    private boolean fitting;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit();
    }

    private void refit() {
        // Called by TextView's constructor before the fields are set: autofitHelper is null then.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // A width of zero or less means the view has not been laid out yet; onSizeChanged calls
        // refit again once it has.
        if (autofitHelper == null || fitting || width <= 0) {
            return;
        }
        String text = getText().toString();
        // A copy is measured, so the view's own paint keeps its size until the chosen one is
        // applied.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: a maximum of 40px, a width of 200, and text measuring 250 at 40px. Sizes 39, 38
        // and so on are tried until the text measures at most 200. The loop stops at 1px even if
        // the text still does not fit.
        while (size > 1 && paint.measureText(text) > width) {
            paint.setTextSize(--size);
        }
        float oldSize = getTextSize();
        // Equal sizes skip both setTextSize and the listeners, so listeners only hear about real
        // changes.
        if (size != oldSize) {
            // Listeners may set this view's size again; that must not start another fit.
            fitting = true;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            for (OnTextSizeChangeListener listener : autofitHelper.listeners) {
                listener.onTextSizeChanged(oldSize, size);
            }
            fitting = false;
        }
    }

    /**
     * Holds the listeners told of size changes.
     */
    public static class AutofitHelper {
        /**
         * Listeners are told in the order they were added.
         */
        private final List<OnTextSizeChangeListener> listeners = new ArrayList<>();

        public void addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
            listeners.add(listener);
        }
    }
}
