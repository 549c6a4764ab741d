// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): a tap on a content cell of one column
// (value: the cell text, t: the cell value, position: the row index).
package com.bin.david.form.listener;

import com.bin.david.form.data.column.Column;

public interface OnColumnItemClickListener<T> {
    void onClick(Column<T> column, String value, T t, int position);
}
