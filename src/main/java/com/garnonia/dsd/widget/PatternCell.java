/*
 * Immutable grid point, used as a list element and compared by value in contains lookups.
 */
package com.garnonia.dsd.widget;

/**
 * One point of the 3x3 gesture grid; row and column run from 0 to 2. Equal when row and column are.
 */
public class PatternCell {
    private final int row;
    private final int column;

    public PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
    }

    @Override
    public int hashCode() {
        // row * 3 + column numbers the nine points 0 to 8 without collisions and stays consistent
        // with equals; row 1, column 2 gives 5.
        return row * 3 + column;
    }
}
