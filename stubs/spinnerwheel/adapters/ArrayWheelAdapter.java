// Stand-in for android-spinnerwheel's spinnerwheel.adapters.ArrayWheelAdapter (the library is not
// served): the items of an array, shown as text.
package spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = mItems[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }
}
