// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): what the table shows and how (read by SmartTable).
package com.bin.david.form.core;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

public class TableConfig {
    /**
     * Only the table title and column titles show by default here. In the library the X and Y
     * sequences show too unless they are turned off.
     */
    boolean showTableTitle = true, showColumnTitle = true, showXSequence, showYSequence;
    boolean fixedXSequence, fixedYSequence;
    FontStyle tableTitleStyle = new FontStyle(), contentStyle = new FontStyle();
    FontStyle columnTitleStyle = new FontStyle(), countStyle = new FontStyle();
    LineStyle contentGridStyle = new LineStyle(), columnTitleGridStyle = new LineStyle();
    BaseBackgroundFormat columnTitleBackground, countBackground;
    BaseCellBackgroundFormat<Integer> ySequenceCellBgFormat;
    BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat;

    /**
     * These setters return nothing here. The library's TableConfig setters return the config, so
     * calls can be chained.
     */
    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
    }

    public void setShowColumnTitle(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
    }

    public void setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
    }

    public void setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
    }

    /** Keeps the column letters row at the top while scrolling down. */
    public void setFixedXSequence(boolean fixedXSequence) {
        this.fixedXSequence = fixedXSequence;
    }

    /** Keeps the row numbers column at the left while scrolling across. */
    public void setFixedYSequence(boolean fixedYSequence) {
        this.fixedYSequence = fixedYSequence;
    }

    public void setTableTitleStyle(FontStyle tableTitleStyle) {
        this.tableTitleStyle = tableTitleStyle;
    }

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    public void setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
    }

    public void setCountStyle(FontStyle countStyle) {
        this.countStyle = countStyle;
    }

    public void setContentGridStyle(LineStyle contentGridStyle) {
        this.contentGridStyle = contentGridStyle;
    }

    public void setColumnTitleGridStyle(LineStyle columnTitleGridStyle) {
        this.columnTitleGridStyle = columnTitleGridStyle;
    }

    public void setColumnTitleBackground(BaseBackgroundFormat columnTitleBackground) {
        this.columnTitleBackground = columnTitleBackground;
    }

    public void setCountBackground(BaseBackgroundFormat countBackground) {
        this.countBackground = countBackground;
    }

    public void setYSequenceCellBgFormat(BaseCellBackgroundFormat<Integer> ySequenceCellBgFormat) {
        this.ySequenceCellBgFormat = ySequenceCellBgFormat;
    }

    public void setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat) {
        this.contentCellBackgroundFormat = contentCellBackgroundFormat;
    }
}
