// Stand-in for android-spinnerwheel's spinnerwheel.OnWheelScrollListener (the library is not
// served): told when a wheel starts and finishes scrolling.
package spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
