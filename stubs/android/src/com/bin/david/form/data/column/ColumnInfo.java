// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): the column a title click was on.
package com.bin.david.form.data.column;

public class ColumnInfo {
    public Column column;

    public ColumnInfo(Column column) {
        this.column = column;
    }
}
