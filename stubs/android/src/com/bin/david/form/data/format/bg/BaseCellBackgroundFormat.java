// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): per-cell background and text colours.
// A colour of 0 keeps the table's own (no background / the style's text colour).
package com.bin.david.form.data.format.bg;

public abstract class BaseCellBackgroundFormat<T> {

    public abstract int getBackGroundColor(T t);

    public int getTextColor(T t) {
        return 0;
    }
}
