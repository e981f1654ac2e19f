/*
 * Custom view that draws a 3x3 point grid in a square it measures itself. Touch events add points
 * to mPattern through addCellAt, which reports start and progress to the PatternListener.
 * ACTION_UP reports a copy of the finished pattern, and ACTION_CANCEL clears it. onDraw joins the
 * chosen points, draws a line to the finger while drawing, and colours chosen points red in Wrong
 * mode. The next touch down calls reset to leave that mode.
 */
package com.garnonia.dsd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnonia.dsd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture grid. A finger run over the points adds each point it touches once, in order
 * (points passed over in between are not added); lifting the finger completes the pattern.
 */
public class LockPatternView extends View {
    /**
     * Chosen points in touch order, without duplicates. The list is emptied on each touch down and
     * by clearPattern.
     */
    private final List<PatternCell> mPattern = new ArrayList<PatternCell>();
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Not final because setmPathPaint can replace it; reset recolours whichever paint is current
     * at that time.
     */
    private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternDisplayMode mPatternDisplayMode = PatternDisplayMode.ResetMode;
    private PatternListener mListener;
    /**
     * True from touch down until up or cancel; only while it is true does onDraw draw the line to
     * the finger.
     */
    private boolean mInProgress;
    /**
     * Last touch position, kept for the line to the finger in onDraw.
     */
    private float mTouchX;
    private float mTouchY;
    private final int mNormalColor;
    private final int mWrongColor;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalColor = getResources().getColor(R.color.primary);
        mWrongColor = getResources().getColor(R.color.red_circle_color);
        // Stroke widths are given in dp. At density 2, circles use 4px strokes and the path 8px.
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStrokeWidth(2 * density);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setColor(mNormalColor);
    }

    public void setOnPatternListener(PatternListener listener) {
        mListener = listener;
    }

    public Paint getmPathPaint() {
        return mPathPaint;
    }

    public void setmPathPaint(Paint paint) {
        mPathPaint = paint;
    }

    public void setmPatternDisplayMode(PatternDisplayMode mode) {
        mPatternDisplayMode = mode;
        invalidate();
    }

    /**
     * Removes the drawn points.
     */
    public void clearPattern() {
        mPattern.clear();
        mInProgress = false;
        invalidate();
        if (mListener != null) {
            mListener.onPatternCleared();
        }
    }

    /**
     * Back to normal drawing: display mode ResetMode, path in its normal colour.
     */
    public void reset() {
        // mPattern is left as is here; only clearPattern removes the points.
        mPatternDisplayMode = PatternDisplayMode.ResetMode;
        mPathPaint.setColor(mNormalColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the view square at the smaller measured side, so 1080 by 1300 becomes 1080 by
        // 1080.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        // One third of the shorter side, so a 900px view has 300px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The grid is centred by splitting the spare width evenly. Example: width 1000 and height
        // 900 give 300px cells and a 50px offset, so column 1 is centred at 50 + 1.5 × 300 = 500.
        return (getWidth() - 3 * cellSize()) / 2 + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + (row + 0.5f) * cellSize();
    }

    private PatternCell cellAt(float x, float y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // A touch counts within 35% of a cell from a point's centre. With 300px cells, a
                // point catches touches up to 105px away, and touches in the gaps between points
                // add nothing.
                if (Math.hypot(x - centerX(column), y - centerY(row)) < cellSize() * 0.35f) {
                    // A new object each time; PatternCell's equals lets contains match it against
                    // stored points.
                    return new PatternCell(row, column);
                }
            }
        }
        // Null for a touch in a gap or outside the grid.
        return null;
    }

    private void addCellAt(float x, float y) {
        PatternCell cell = cellAt(x, y);
        // Each point enters once; touching an already chosen point again is ignored and fires no
        // callback.
        if (cell == null || mPattern.contains(cell)) {
            return;
        }
        mPattern.add(cell);
        if (mListener == null) {
            return;
        }
        // The first point gets onPatternStart with a copy, so the listener cannot change mPattern.
        // Later points get onPatternProgress without a list.
        if (mPattern.size() == 1) {
            mListener.onPatternStart(new ArrayList<PatternCell>(mPattern));
        } else {
            mListener.onPatternProgress();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reset ends a Wrong display left from the previous attempt before the new drawing
                // starts.
                reset();
                mPattern.clear();
                mInProgress = true;
                addCellAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Samples batched into one move event are checked in order, so a fast swipe still
                // catches points it crossed between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                // The lift position itself can still add a last point.
                addCellAt(mTouchX, mTouchY);
                mInProgress = false;
                // A touch that hit no point reports nothing on lift.
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternComplete(new ArrayList<PatternCell>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the points and fires onPatternCleared.
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn first, so the circles are painted over their ends.
        for (int i = 1; i < mPattern.size(); i++) {
            PatternCell from = mPattern.get(i - 1);
            PatternCell to = mPattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), mPathPaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            PatternCell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mTouchX, mTouchY, mPathPaint);
        }
        // Only chosen points take the mode colour; all others are light grey outlines.
        int onColor = mPatternDisplayMode == PatternDisplayMode.Wrong ? mWrongColor : mNormalColor;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = mPattern.contains(new PatternCell(row, column));
                mCirclePaint.setColor(on ? onColor : Color.LTGRAY);
                mCirclePaint.setStyle(Paint.Style.STROKE);
                // The outline radius is 30% of a cell and the filled dot 10%, so 300px cells give
                // 90px and 30px.
                canvas.drawCircle(centerX(column), centerY(row), cellSize() * 0.3f, mCirclePaint);
                if (on) {
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), cellSize() * 0.1f, mCirclePaint);
                }
            }
        }
    }
}
