// Stand-in for android-spinnerwheel's spinnerwheel.WheelVerticalView (the library is not served):
// a vertical wheel showing the current item (full strength) among its neighbours, moved item by
// item by dragging and flinging.
package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * Rebuilds its item views on every change and jumps whole items on drag and fling, where
 * android-spinnerwheel's wheel scrolls smoothly by pixels and settles onto an item with animation.
 */
public class WheelVerticalView extends AbstractWheel {

    /** A fling moves as far as its speed would go in this time. */
    private static final float FLING_SECONDS = 0.2f;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private boolean mScrolling;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void showItems() {
        removeAllViews();
        AbstractWheelTextAdapter adapter = getViewAdapter();
        if (adapter == null) {
            return;
        }
        int current = getCurrentItem();
        int first = current - (getVisibleItems() - 1) / 2;
        for (int index = first; index < first + getVisibleItems(); index++) {
            View item = adapter.getItem(index, this);
            if (index != current) {
                item.setAlpha(0.4f);
                item.setVisibility(isShowAllItems() ? VISIBLE : INVISIBLE);
            }
            addView(item);
        }
    }

    private int itemHeight() {
        return Math.max(1, getHeight() / getVisibleItems());
    }

    /** Moves the current item by the given number of items, stopping at the ends. */
    private void moveBy(int items) {
        int last = getViewAdapter() == null ? 0 : getViewAdapter().getItemsCount() - 1;
        // Moves stop at the first and last items here; the library's wheel can instead wrap around
        // when set cyclic.
        setCurrentItem(Math.max(0, Math.min(last, getCurrentItem() + items)));
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            notifyScrollingStarted();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    startScrolling();
                }
                int itemHeight = itemHeight();
                int steps = (int) (dy / itemHeight);
                if (mScrolling && steps != 0) {
                    // Dragging down brings earlier items to the middle.
                    moveBy(-steps);
                    mLastY += steps * itemHeight;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                if (Math.abs(velocity) >= mMinFlingVelocity) {
                    int items = (int) (velocity * FLING_SECONDS / itemHeight());
                    if (items != 0) {
                        startScrolling();
                        moveBy(-items);
                    }
                }
                endTouch();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        if (mScrolling) {
            mScrolling = false;
            notifyScrollingFinished();
        }
    }
}
