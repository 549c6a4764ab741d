// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): the row-number (Y sequence) labels.
// Positions count from 1 at the column title row; data rows follow, the count row is last.
package com.bin.david.form.data.format.sequence;

public class NumberSequenceFormat {

    public String format(Integer position) {
        return String.valueOf(position);
    }
}
