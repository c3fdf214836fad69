// Stand-in for Firebase's com.google.firebase.database.FirebaseDatabase (the support-library-era
// Firebase releases are not served): an in-memory tree of nested maps.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Holds the database's root node under the key "". */
    private final Map<String, Object> mHolder = new HashMap<String, Object>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(mHolder, "");
    }
}
