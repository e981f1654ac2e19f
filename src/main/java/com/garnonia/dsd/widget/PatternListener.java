/*
 * Start and complete receive copies of the chosen points, and progress carries none. Cleared
 * follows clearPattern or a cancelled touch.
 */
package com.garnonia.dsd.widget;

import java.util.List;

/**
 * Callbacks of LockPatternView while a gesture is drawn.
 */
public interface PatternListener {

    void onPatternStart(List<PatternCell> pattern);

    void onPatternCleared();

    void onPatternProgress();

    void onPatternComplete(List<PatternCell> pattern);
}
