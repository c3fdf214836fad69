// Stand-in for android-spinnerwheel's spinnerwheel.AbstractWheel (the library is not served): a
// wheel's adapter, current item, visible item count and listeners; subclasses show the items.
package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends LinearLayout {

    private AbstractWheelTextAdapter mViewAdapter;
    private int mCurrentItemIdx;
    private int mVisibleItems = 5;
    private boolean mShowAllItems = true;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the items around the current one after any change. */
    protected abstract void showItems();

    public AbstractWheelTextAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        showItems();
    }

    public int getCurrentItem() {
        return mCurrentItemIdx;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false, true);
    }

    /**
     * Selects an item of the adapter; other indexes are ignored. An animated change is reported to
     * the scrolling listeners as one scroll; notify tells whether the changing listeners hear of it.
     */
    public void setCurrentItem(int index, boolean animated, boolean notify) {
        if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()
                || index == mCurrentItemIdx) {
            return;
        }
        if (animated) {
            notifyScrollingStarted();
        }
        int old = mCurrentItemIdx;
        mCurrentItemIdx = index;
        showItems();
        if (notify) {
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        if (animated) {
            notifyScrollingFinished();
        }
    }

    protected int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        showItems();
    }

    protected boolean isShowAllItems() {
        return mShowAllItems;
    }

    /** Whether the items around the current one are shown too, or only the current one. */
    public void setShowAllItems(boolean showAllItems) {
        mShowAllItems = showAllItems;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
