// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): a content cell (row index, column) handed to cell background formats.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

public class CellInfo {
    public int row;
    public Column column;

    public CellInfo(int row, Column column) {
        this.row = row;
        this.column = column;
    }
}
