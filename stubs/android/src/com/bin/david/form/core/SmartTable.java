// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): com.bin.david.form.core.SmartTable.
// A plain Canvas table: table title, column letters (X sequence), column titles, one row per data
// object (cell text read from the object's field named by the column), the count row through each
// column's ICountFormat, row numbers (Y sequence); drag to scroll, fixed columns stay at the left,
// a tap on a title or a cell calls the listeners.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.count.ICountFormat;
import com.bin.david.form.data.format.title.TitleImageDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnClickListener;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private final float textSize, hPad, vPad;
    private final int touchSlop;
    private TableData<T> tableData;
    private OnColumnClickListener onColumnClickListener;

    // layout, rebuilt when dirty
    private boolean dirty = true;
    private String[][] texts;
    private String[] counts;
    private float[] widths, lefts;
    private float seqW, titleH, xSeqH, colTitleH, rowH, countH, tableW, tableH;
    // positions for the current scroll, set by place()
    private float top, xSeqTop, colTitleTop, rowsTop, countTop, seqLeft;
    private float scrollX, scrollY, lastX, lastY, downX, downY;
    private boolean dragging;

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        hPad = 10 * density;
        vPad = 8 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        scrollX = scrollY = 0;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        dirty = true;
        requestLayout();
        invalidate();
    }

    public void setOnColumnClickListener(OnColumnClickListener onColumnClickListener) {
        this.onColumnClickListener = onColumnClickListener;
    }

    /** Sorts the rows (the data list itself) by this column's values, through its comparator if set. */
    public void setSortColumn(Column column, boolean isReverseSort) {
        column.setReverseSort(isReverseSort);
        if (tableData != null && tableData.getT() != null) {
            Comparator cmp = column.getComparator();
            Collections.sort(tableData.getT(), (a, b) -> {
                Object va = column.getData(a), vb = column.getData(b);
                int r = cmp != null ? cmp.compare(va, vb) : compareValues(va, vb);
                return isReverseSort ? Integer.compare(0, r) : r;
            });
        }
        notifyDataChanged();
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    private List<Column> columns() {
        return tableData.getColumns() != null ? tableData.getColumns() : Collections.emptyList();
    }

    private List<T> rows() {
        return tableData.getT() != null ? tableData.getT() : Collections.emptyList();
    }

    private float textHeight(FontStyle style) {
        style.fillPaint(paint, textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float textWidth(FontStyle style, String text) {
        style.fillPaint(paint, textSize);
        return paint.measureText(text);
    }

    private static String letters(int i) {
        return i < 26 ? String.valueOf((char) ('A' + i)) : letters(i / 26 - 1) + (char) ('A' + i % 26);
    }

    private String seqLabel(int position) {
        String s = tableData.getYSequenceFormat() != null ? tableData.getYSequenceFormat().format(position) : null;
        return s == null ? "" : s;
    }

    private String countText(Column col, List<T> rows) {
        ICountFormat f = col.getCountFormat();
        if (f != null) {
            f.clearCount();
            for (T row : rows) f.count(col.getData(row));
            return String.valueOf(f.getCountString());
        }
        if (!col.isAutoCount()) return "";
        double sum = 0;
        for (T row : rows) {
            Object v = col.getData(row);
            try {
                if (v != null) sum += v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        return sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
    }

    private void measureTable() {
        dirty = false;
        List<Column> cols = columns();
        List<T> rows = rows();
        TitleImageDrawFormat titleFormat = tableData.getTitleDrawFormat();
        boolean showCount = tableData.isShowCount();
        texts = new String[rows.size()][cols.size()];
        counts = new String[cols.size()];
        widths = new float[cols.size()];
        lefts = new float[cols.size()];
        for (int c = 0; c < cols.size(); c++) {
            Column col = cols.get(c);
            float w = config.showXSequence ? textWidth(config.contentStyle, letters(c)) : 0;
            if (config.showColumnTitle) {
                config.columnTitleStyle.fillPaint(paint, textSize);
                w = Math.max(w, titleFormat != null ? titleFormat.measureWidth(col, paint) : paint.measureText(col.getColumnName()));
            }
            for (int r = 0; r < rows.size(); r++) {
                Object v = col.getData(rows.get(r));
                texts[r][c] = v == null ? "" : v.toString();
                w = Math.max(w, textWidth(config.contentStyle, texts[r][c]));
            }
            if (showCount) {
                counts[c] = countText(col, rows);
                w = Math.max(w, textWidth(config.countStyle, counts[c]));
            }
            widths[c] = w + 2 * hPad;
        }
        titleH = config.showTableTitle ? textHeight(config.tableTitleStyle) + 2 * vPad : 0;
        xSeqH = config.showXSequence ? textHeight(config.contentStyle) + 2 * vPad : 0;
        colTitleH = config.showColumnTitle ? Math.max(textHeight(config.columnTitleStyle),
                titleFormat != null ? titleFormat.getImageHeight() : 0) + 2 * vPad : 0;
        rowH = textHeight(config.contentStyle) + 2 * vPad;
        countH = showCount ? textHeight(config.countStyle) + 2 * vPad : 0;
        seqW = 0;
        if (config.showYSequence) {
            int last = (config.showColumnTitle ? 1 : 0) + rows.size() + (showCount ? 1 : 0);
            for (int p = 1; p <= last; p++) seqW = Math.max(seqW, textWidth(config.contentStyle, seqLabel(p)));
            seqW += 2 * hPad;
        }
        tableW = seqW;
        for (float w : widths) tableW += w;
        tableH = titleH + xSeqH + colTitleH + rows.size() * rowH + countH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (tableData != null && dirty) measureTable();
        int w = tableData == null ? 0 : (int) Math.ceil(tableW) + getPaddingLeft() + getPaddingRight();
        int h = tableData == null ? 0 : (int) Math.ceil(tableH) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private void clampScroll() {
        float maxX = tableW - (getWidth() - getPaddingLeft() - getPaddingRight());
        float maxY = tableH - (getHeight() - getPaddingTop() - getPaddingBottom());
        scrollX = Math.max(0, Math.min(scrollX, maxX));
        scrollY = Math.max(0, Math.min(scrollY, maxY));
    }

    /** Fills the cell white (so fixed parts hide what scrolls under them), then its own colour. */
    private void background(Canvas canvas, BaseBackgroundFormat format, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(cell, paint);
        if (format != null) format.drawBackground(canvas, cell, paint);
        if (color != 0) {
            paint.setColor(color);
            canvas.drawRect(cell, paint);
        }
    }

    private void text(Canvas canvas, String text, FontStyle style, int color) {
        style.fillPaint(paint, textSize);
        if (color != 0) paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, cell.centerX(), cell.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }

    private void grid(Canvas canvas, LineStyle style) {
        style.fillPaint(paint);
        canvas.drawRect(cell, paint);
    }

    private void drawColumn(Canvas canvas, int c, Column col) {
        float l = lefts[c], r = l + widths[c];
        if (config.showColumnTitle) {
            cell.set(l, colTitleTop, r, colTitleTop + colTitleH);
            background(canvas, config.columnTitleBackground, 0);
            TitleImageDrawFormat format = tableData.getTitleDrawFormat();
            if (format != null) {
                config.columnTitleStyle.fillPaint(paint, textSize);
                format.draw(canvas, col, cell, paint);
            } else {
                text(canvas, col.getColumnName(), config.columnTitleStyle, 0);
            }
            grid(canvas, config.columnTitleGridStyle);
        }
        BaseCellBackgroundFormat<CellInfo> cellFormat = config.contentCellBackgroundFormat;
        for (int row = 0; row < texts.length; row++) {
            cell.set(l, rowsTop + row * rowH, r, rowsTop + (row + 1) * rowH);
            if (cell.bottom < 0 || cell.top > getHeight()) continue;
            CellInfo info = new CellInfo(row, col);
            background(canvas, null, cellFormat != null ? cellFormat.getBackGroundColor(info) : 0);
            text(canvas, texts[row][c], config.contentStyle, cellFormat != null ? cellFormat.getTextColor(info) : 0);
            grid(canvas, config.contentGridStyle);
        }
        if (countH > 0) {
            cell.set(l, countTop, r, countTop + countH);
            background(canvas, config.countBackground, 0);
            text(canvas, counts[c], config.countStyle, 0);
            grid(canvas, config.contentGridStyle);
        }
    }

    /** Places the rows and columns for the current scroll (fixed parts stick to the top/left). */
    private void place() {
        List<Column> cols = columns();
        float pl = getPaddingLeft(), pt = getPaddingTop();
        top = pt - scrollY;
        xSeqTop = config.fixedXSequence ? Math.max(top + titleH, pt) : top + titleH;
        colTitleTop = top + titleH + xSeqH;
        rowsTop = colTitleTop + colTitleH;
        countTop = rowsTop + texts.length * rowH;
        seqLeft = config.fixedYSequence ? pl : pl - scrollX;
        float x = pl + seqW - scrollX, stick = config.fixedYSequence ? pl + seqW : pl;
        for (int c = 0; c < cols.size(); c++) {
            lefts[c] = x;
            if (cols.get(c).isFixed()) {
                lefts[c] = Math.max(x, stick);
                stick = lefts[c] + widths[c];
            }
            x += widths[c];
        }
    }

    private void seqCell(Canvas canvas, int position, float y, float h) {
        BaseCellBackgroundFormat<Integer> f = config.ySequenceCellBgFormat;
        cell.set(seqLeft, y, seqLeft + seqW, y + h);
        background(canvas, null, f != null ? f.getBackGroundColor(position) : 0);
        text(canvas, seqLabel(position), config.contentStyle, f != null ? f.getTextColor(position) : 0);
        grid(canvas, config.contentGridStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) return;
        if (dirty) measureTable();
        clampScroll();
        place();
        List<Column> cols = columns();
        if (titleH > 0) {
            float pl = getPaddingLeft();
            cell.set(pl, top, pl + Math.min(tableW, getWidth() - pl - getPaddingRight()), top + titleH);
            text(canvas, tableData.getTableName(), config.tableTitleStyle, 0);
        }
        for (int pass = 0; pass < 2; pass++) {
            for (int c = 0; c < cols.size(); c++) {
                if (cols.get(c).isFixed() == (pass == 1)) drawColumn(canvas, c, cols.get(c));
            }
        }
        if (seqW > 0) {
            int position = 1;
            if (config.showColumnTitle) seqCell(canvas, position++, colTitleTop, colTitleH);
            for (int r = 0; r < texts.length; r++) seqCell(canvas, position++, rowsTop + r * rowH, rowH);
            if (countH > 0) seqCell(canvas, position, countTop, countH);
        }
        if (xSeqH > 0) {
            for (int c = 0; c < cols.size(); c++) {
                cell.set(lefts[c], xSeqTop, lefts[c] + widths[c], xSeqTop + xSeqH);
                background(canvas, null, 0);
                text(canvas, letters(c), config.contentStyle, 0);
                grid(canvas, config.contentGridStyle);
            }
        }
    }

    // Only a plain drag scrolls here. The library's table also flings after a drag and can
    // pinch-zoom when zoom is turned on.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tableData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    scrollX += lastX - event.getX();
                    scrollY += lastY - event.getY();
                    clampScroll();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /** The column drawn at x (fixed columns lie on top), or -1. */
    private int columnAt(float x) {
        if (seqW > 0 && x >= seqLeft && x < seqLeft + seqW) return -1;
        List<Column> cols = columns();
        for (int pass = 1; pass >= 0; pass--) {
            for (int c = 0; c < cols.size(); c++) {
                if (cols.get(c).isFixed() == (pass == 1) && x >= lefts[c] && x < lefts[c] + widths[c]) return c;
            }
        }
        return -1;
    }

    private void tap(float x, float y) {
        if (dirty) measureTable();
        clampScroll();
        place();
        int c = columnAt(x);
        if (c < 0) return;
        Column col = columns().get(c);
        if (colTitleH > 0 && y >= colTitleTop && y < colTitleTop + colTitleH) {
            if (onColumnClickListener != null) {
                onColumnClickListener.onClick(new ColumnInfo(col));
            } else {
                setSortColumn(col, !col.isReverseSort());
            }
        } else if (y >= rowsTop && y < rowsTop + texts.length * rowH) {
            int row = (int) ((y - rowsTop) / rowH);
            OnColumnItemClickListener l = col.getOnColumnItemClickListener();
            if (l != null) l.onClick(col, texts[row][c], col.getData(rows().get(row)), row);
        }
    }
}
