/*
 * Holds one solver variable's state and the rows that currently reference it. Rows register with
 * addRow and leave with removeRow. updateRows stores a fixed value, calls replaceVariable on every
 * registered row and empties the list. invalidateRows calls replaceRow on each registered row with
 * the given row and also empties the list. reset returns the object to a blank state so it can be
 * reused, and compareTo orders variables by sortKey.
 */
package app.solver;

import java.util.Arrays;

public final class Variable implements Comparable {
    static final int INVALID = 5;
    static final int UNRESTRICTED = 0;
    public float[] strengths = new float[9];
    public int type = UNRESTRICTED;
    public float value;
    public int kind;
    public boolean inUse = false;
    public boolean inGoal;
    public int sortKey = -1;
    public Row[] rows = new Row[16];
    public int rowCount = 0;
    public int refCount = 0;
    public int pivotIndex = -1;
    public float[] tmpValues = new float[9];

    public Variable(int i) {
        this.kind = i;
    }

    public final void addRow(Row row) {
        // Rows are compared by identity, so a row is stored at most once, and each add scans the
        // whole list.
        for (int i = 0; i < this.rowCount; i++) {
            if (this.rows[i] == row) {
                return;
            }
        }
        // When full, the array doubles in size: 16, 32, 64 and so on.
        if (this.rowCount >= this.rows.length) {
            this.rows = (Row[]) Arrays.copyOf(this.rows, this.rows.length * 2);
        }
        this.rows[this.rowCount] = row;
        this.rowCount++;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return this.sortKey - ((Variable) obj).sortKey;
    }

    public final void removeRow(Row row) {
        for (int i = 0; i < this.rowCount; i++) {
            if (this.rows[i] == row) {
                // Later entries shift left by one to keep the list contiguous and in insertion
                // order. Removing a row that is not present changes nothing.
                while (i < this.rowCount - 1) {
                    this.rows[i] = this.rows[i + 1];
                    i++;
                }
                this.rowCount--;
                return;
            }
        }
    }

    public final void reset() {
        this.kind = INVALID;
        this.type = UNRESTRICTED;
        this.sortKey = -1;
        this.pivotIndex = -1;
        this.value = 0.0f;
        this.inUse = false;
        // Used slots are nulled so released rows are not kept reachable. The array keeps any
        // capacity it has grown to.
        for (int i = 0; i < this.rowCount; i++) {
            this.rows[i] = null;
        }
        this.rowCount = 0;
        this.refCount = 0;
        this.inGoal = false;
        Arrays.fill(this.tmpValues, 0.0f);
    }

    public final void updateRows(Solver solver, float f) {
        this.value = f;
        this.inUse = true;
        int i = this.rowCount;
        this.pivotIndex = -1;
        // The count is read once before the loop, and rowCount is cleared only after every
        // registered row has been visited.
        for (int i2 = 0; i2 < i; i2++) {
            this.rows[i2].replaceVariable(solver, this, false);
        }
        this.rowCount = 0;
    }

    public final void invalidateRows(Solver solver, Row row) {
        int i = this.rowCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.rows[i2].replaceRow(solver, row, false);
        }
        this.rowCount = 0;
    }

    @Override
    public final String toString() {
        return android.support.v4.media.c_2.f("").append(this.sortKey).toString();
    }
}
