/*
 * Two display modes; LockPatternView colours chosen points red only for Wrong.
 */
package com.garnonia.dsd.widget;

/**
 * How LockPatternView draws the current pattern: normally, or in red as a wrong gesture.
 */
public enum PatternDisplayMode {
    ResetMode, Wrong
}
