// Stand-in for android-spinnerwheel's spinnerwheel.OnWheelChangedListener (the library is not
// served): told when a wheel's current item changes.
package spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
