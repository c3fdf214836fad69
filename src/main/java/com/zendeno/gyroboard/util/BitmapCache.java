/*
 * An LRU cache of Bitmaps keyed by Integer, capped at maxMemory/2048 units, where sizeOf counts in
 * KiB. The cap is therefore half the heap limit.
 */
package com.zendeno.gyroboard.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<Integer, Bitmap> {

    private static final int KILO = 1024;

    private static final int MEMORY_FACTOR = 2048;

    public BitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / MEMORY_FACTOR));
    }

    @Override
    protected int sizeOf(Integer key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight() / KILO;
    }

}
