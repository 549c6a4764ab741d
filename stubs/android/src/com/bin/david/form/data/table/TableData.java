// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): the table's name, rows, columns and table-wide formats.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.sequence.NumberSequenceFormat;
import com.bin.david.form.data.format.title.TitleImageDrawFormat;

import java.util.List;

public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column> columns;
    private boolean showCount;
    private TitleImageDrawFormat titleDrawFormat;
    private NumberSequenceFormat ySequenceFormat = new NumberSequenceFormat();

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public TitleImageDrawFormat getTitleDrawFormat() {
        return titleDrawFormat;
    }

    public void setTitleDrawFormat(TitleImageDrawFormat titleDrawFormat) {
        this.titleDrawFormat = titleDrawFormat;
    }

    public NumberSequenceFormat getYSequenceFormat() {
        return ySequenceFormat;
    }

    public void setYSequenceFormat(NumberSequenceFormat ySequenceFormat) {
        this.ySequenceFormat = ySequenceFormat;
    }
}
