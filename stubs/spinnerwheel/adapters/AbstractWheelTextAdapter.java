// Stand-in for android-spinnerwheel's spinnerwheel.adapters.AbstractWheelTextAdapter (the library
// is not served): makes the view of one wheel item from the item's text, in a plain text view or
// in the item layout it is given.
package spinnerwheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected final Context mContext;
    private int mItemResource;
    private int mItemTextResource;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The layout each item is inflated from; 0 for a plain text view. */
    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }

    /** The id of the text view inside the item layout; 0 when the layout is the text view. */
    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    /** The view of the item at index, empty when index is outside the items. */
    public View getItem(int index, ViewGroup parent) {
        View view;
        TextView textView;
        if (mItemResource == 0) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(DEFAULT_TEXT_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
            view = textView;
        } else {
            view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
            textView = (TextView) (mItemTextResource == 0 ? view : view.findViewById(mItemTextResource));
        }
        textView.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return view;
    }
}
