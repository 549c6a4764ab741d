/*
 * setAdapter wraps the caller's adapter in MenuAdapter. Its getView puts each row view in a
 * MenuRow and asks the creator for a menu once per MenuRow. dispatchTouchEvent sees every gesture
 * before ListView does and shares state across events: mTouchRow is the swipeable row under the
 * down point, mOpenRow is the one row left open (at most one), mSwiping marks a horizontal drag,
 * and mTapClose marks a gesture spent only on closing.
 */
package com.quavetec.invoiceappgp.view.swipeMenuIListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows can be dragged to the left to reveal the menu built by the SwipeMenuCreator.
 * Each adapter row is wrapped in a MenuRow that holds the row and, to its right, the menu
 * buttons; the drag scrolls the MenuRow. Released past half the menu width the row stays open,
 * otherwise it closes. A tap on a button reports (position, menu, index) and closes the row; a
 * tap on the open row's content, or a touch on another row, closes it too.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Distance in px that horizontal movement must exceed before a swipe starts.
     */
    private final int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * Scroll offset of the touched row at the down event, so dragging an already open row
     * continues from its open position.
     */
    private int mDownScroll;
    private boolean mSwiping, mTapClose;
    private MenuRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Because of the wrapper, getAdapter returns the MenuAdapter; the caller's adapter is
        // reached through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTapClose = false;
                // With no row under the point, pointToPosition gives -1, the index is negative and
                // getChildAt returns null. Header, footer and menu-less rows also end with
                // mTouchRow null.
                View v = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = v instanceof MenuRow && ((MenuRow) v).menuView != null ? (MenuRow) v : null;
                // Touching anywhere other than the open row closes it at once, which keeps at most
                // one row open.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                mDownScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                // After the check above, an open row here is the touched row. Its content is
                // visible for x below width minus scroll: width 1080 with a 200 px menu open means
                // x < 880, while touches on the buttons go on normally.
                if (mOpenRow != null && mDownX < getWidth() - mDownScroll) {
                    // A touch on the open row's content closes it instead of clicking the row.
                    mTapClose = true;
                    // ListView never sees this down event, so the row gets no press state or item
                    // click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A swipe starts only when horizontal movement passes the slop and exceeds
                // vertical movement; otherwise the list scrolls as usual.
                if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // In a tap-close gesture ListView never received the down event, so there is
                    // nothing to cancel.
                    if (!mTapClose) {
                        // The list and the row stop tracking this gesture (no click, no scroll).
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) {
                    // Scroll is mDownScroll minus dx, clamped to the menu width. With a 200 px
                    // menu on a closed row, dx = -120 gives 120, dx = -300 gives 200, and any
                    // positive dx gives 0.
                    mTouchRow.scrollTo((int) Math.max(0, Math.min(mTouchRow.menuView.getWidth(), mDownScroll - dx)), 0);
                    return true;
                }
                if (mTapClose) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    int w = mTouchRow.menuView.getWidth();
                    // With w = 200, a release at scroll 120 opens the row (above 100) and one at
                    // 90 closes it. A cancel always closes.
                    boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP && mTouchRow.getScrollX() > w / 2;
                    mTouchRow.scrollTo(open ? w : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                // A tap-close gesture that never became a swipe closes the row on release, even if
                // the finger moved a little.
                if (mTapClose) {
                    mTapClose = false;
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One list row: the adapter's view at full width, with the menu laid out to its right.
     */
    class MenuRow extends ViewGroup {
        /**
         * Updated on every getView, since a recycled row can show a different position; the menu
         * buttons report it.
         */
        int position;
        SwipeMenu menu;
        LinearLayout menuView;

        MenuRow(Context context, View content) {
            super(context);
            addView(content);
        }

        void setMenu(SwipeMenu m) {
            menu = m;
            // Called at most once per MenuRow. Without a creator menuView stays null, and
            // dispatchTouchEvent then treats the row as not swipeable.
            menuView = new LinearLayout(getContext());
            menuView.setGravity(Gravity.CENTER_VERTICAL);
            List<SwipeMenuItem> items = m.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setBackground(item.background);
                tv.setText(item.title);
                tv.setTextColor(item.titleColor);
                if (item.titleSize > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes this row and clears mOpenRow, so the next down event does not try
                        // to close it again. The listener's boolean result is ignored.
                        scrollTo(0, 0);
                        mOpenRow = null;
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // A height of 0 becomes MATCH_PARENT, which equals the row height because the menu
                // is measured at exactly the content's height.
                menuView.addView(tv, new LinearLayout.LayoutParams(item.width,
                        item.height > 0 ? item.height : LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View content = getChildAt(0);
            // Content gets the full list width; its height comes from its own layout params within
            // the list's height spec.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            if (menuView != null) {
                // Unspecified width lets the menu take the sum of its item widths, for example 2 ×
                // 180 = 360 px.
                menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // The row's own width excludes the menu, so the menu lies outside the row's bounds and
            // shows only when the row is scrolled.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            getChildAt(0).layout(0, 0, r - l, b - t);
            if (menuView != null) {
                // Placed just beyond the right edge, starting at x = row width.
                menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
            }
        }
    }

    /**
     * Passes everything to the caller's adapter and wraps each row view in a MenuRow.
     */
    class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back an earlier MenuRow; its inner content is passed on as the caller
            // adapter's convertView.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            // If the caller returns a different view, a new MenuRow is built. The content is
            // detached first, because a view with a parent cannot be added again.
            if (row == null || row.getChildAt(0) != content) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                row = new MenuRow(getContext(), content);
            }
            row.position = position;
            // Resetting the scroll keeps a recycled row from showing another row's open menu, and
            // mOpenRow is cleared if this row was it.
            row.scrollTo(0, 0);
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            // Recycled rows keep their menu, so each MenuRow calls the creator at most once, and
            // the creator is never told the position.
            if (row.menuView == null && mMenuCreator != null) {
                SwipeMenu menu = new SwipeMenu();
                mMenuCreator.create(menu);
                row.setMenu(menu);
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach to the caller's adapter, so its data-change notices reach the list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so ListView recycles MenuRows only among rows
            // whose content has the same type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * The returned boolean is not used by this list.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
