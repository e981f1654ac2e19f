/*
 * Draws an on/off switch as a rounded track with a white round thumb and keeps the on state in one
 * flag. A click goes through performClick, which flips the flag, redraws and then tells the
 * listener which way it went. setChecked changes only the flag and the drawing. The default size
 * is 50 by 30 dp unless the parent's measure spec forces another.
 */
package com.garnonia.dsd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击翻转状态并回调 onSwitchOn/onSwitchOff；setChecked 只设置状态，不回调。
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnSwitchChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The flag is flipped before the listener runs, so onSwitchOn fires when the switch has
        // just turned on and onSwitchOff when it has just turned off.
        setChecked(!checked);
        if (listener != null) {
            if (checked) {
                listener.onSwitchOn();
            } else {
                listener.onSwitchOff();
            }
        }
        // The superclass call comes last, so any ordinary OnClickListener runs after the state
        // change and the switch callback.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec is EXACTLY or an AT_MOST bound is smaller;
        // at density 2 the default is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        track.set(0, 0, w, h);
        // parseColor runs on every draw; the track colour follows the checked flag.
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits at the right end when checked and at the left end when not; with h = 60
        // the track radius is 30 and the thumb radius is 30 - 6 = 24, which leaves a 6 px ring.
        canvas.drawCircle(checked ? w - r : r, r, r - h / 10, paint);
    }
}
