// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): one column: its title, the row field it shows,
// and its count, sort and click settings. Cell values are read by reflection from the field.
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.count.ICountFormat;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.util.Comparator;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private ICountFormat countFormat;
    private boolean autoCount;
    private Comparator<T> comparator;
    private boolean reverseSort;
    private boolean fixed;
    private OnColumnItemClickListener<T> onColumnItemClickListener;
    private Field field;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** The cell value: the row object's field named fieldName (null if it has none). */
    @SuppressWarnings("unchecked")
    public T getData(Object row) {
        if (row == null) return null;
        try {
            if (field == null || !field.getDeclaringClass().isInstance(row)) {
                field = null;
                // Only one plain field name is looked up here, so a dotted path to a child
                // object's field gives null. The library's Column follows such a path.
                for (Class<?> c = row.getClass(); c != null && field == null; c = c.getSuperclass()) {
                    try {
                        field = c.getDeclaredField(fieldName);
                    } catch (NoSuchFieldException ignored) {
                    }
                }
                if (field == null) return null;
                field.setAccessible(true);
            }
            return (T) field.get(row);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public ICountFormat getCountFormat() {
        return countFormat;
    }

    public void setCountFormat(ICountFormat countFormat) {
        this.countFormat = countFormat;
    }

    public boolean isAutoCount() {
        return autoCount;
    }

    public void setAutoCount(boolean autoCount) {
        this.autoCount = autoCount;
    }

    public Comparator<T> getComparator() {
        return comparator;
    }

    public void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    public boolean isReverseSort() {
        return reverseSort;
    }

    public void setReverseSort(boolean reverseSort) {
        this.reverseSort = reverseSort;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> onColumnItemClickListener) {
        this.onColumnItemClickListener = onColumnItemClickListener;
    }
}
