/*
 * Keeps one process-wide key-to-object map, so code can hand objects to each other without
 * serialising them. getData reads an entry and leaves it in place, while removeData returns it and
 * deletes it. The shared instance is created lazily on the first getInstance call.
 */
package com.example.yirius_peopleverify.utils;

import java.util.HashMap;
import java.util.Map;

public class LFIntentTransportData {
    private static LFIntentTransportData sInstance;
    /**
     * Putting a value under an existing key replaces the earlier value.
     */
    private Map<String, Object> mContain = new HashMap<>();

    private LFIntentTransportData() {

    }

    public static LFIntentTransportData getInstance() {

        if (sInstance == null) {
            synchronized (LFIntentTransportData.class) {
                if (sInstance == null) {
                    sInstance = new LFIntentTransportData();
                }
            }
        }
        return sInstance;
    }

    public void putData(String key, Object value) {
        if (mContain != null) {
            mContain.put(key, value);
        }
    }

    public Object getData(String key) {
        return mContain.get(key);
    }

    public Object removeData(String key) {
        return mContain.remove(key);
    }
}
