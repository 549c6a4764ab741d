// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): the count (total) cell of a column.
// The table calls clearCount, then count(value) with each row's cell value, then getCountString.
package com.bin.david.form.data.format.count;

public interface ICountFormat {
    void count(Object t);

    Number getCount();

    String getCountString();

    void clearCount();
}
