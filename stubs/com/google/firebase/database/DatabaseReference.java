// Stand-in for Firebase's com.google.firebase.database.DatabaseReference (the support-library-era
// Firebase releases are not served): a path into FirebaseDatabase's in-memory tree, whose value it
// sets, reads and removes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final Map<String, Object> mHolder;
    private final String mPath;

    DatabaseReference(Map<String, Object> holder, String path) {
        mHolder = holder;
        mPath = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(mHolder, mPath + "/" + pathString);
    }

    public void setValue(Object value) {
        if (value == null) {
            removeValue();
            return;
        }
        synchronized (mHolder) {
            List<String> keys = keys();
            parent(keys, true).put(keys.get(keys.size() - 1), value);
        }
    }

    public void removeValue() {
        synchronized (mHolder) {
            List<String> keys = keys();
            Map<String, Object> parent = parent(keys, false);
            if (parent != null) {
                parent.remove(keys.get(keys.size() - 1));
            }
        }
    }

    /** The value at this path (a Map for a node with children), or null if there is none. */
    public Object getValue() {
        synchronized (mHolder) {
            List<String> keys = keys();
            Map<String, Object> parent = parent(keys, false);
            return parent == null ? null : parent.get(keys.get(keys.size() - 1));
        }
    }

    /** "" (the root's key in the holder) followed by the path's non-empty segments. */
    private List<String> keys() {
        List<String> keys = new ArrayList<String>();
        keys.add("");
        for (String segment : mPath.split("/")) {
            if (segment.length() > 0) {
                keys.add(segment);
            }
        }
        return keys;
    }

    /** The map holding the last key; missing nodes are made when create is true. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(List<String> keys, boolean create) {
        Map<String, Object> node = mHolder;
        for (int i = 0; i < keys.size() - 1; i++) {
            Object next = node.get(keys.get(i));
            if (!(next instanceof Map)) {
                if (!create) {
                    return null;
                }
                next = new HashMap<String, Object>();
                node.put(keys.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        return node;
    }
}
