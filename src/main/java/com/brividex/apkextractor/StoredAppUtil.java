/*
 * Stores and reads the last saved app count in the private "APPSPREF" preferences under
 * "APPCOUNT"; readAppCount returns 0 until a count has been stored.
 */
package com.brividex.apkextractor;

import android.content.Context;
import android.content.SharedPreferences;

public class StoredAppUtil {
    static SharedPreferences mPrefs;
    private static final String KEY_PREF="APPSPREF",KEY_VALUES="APPVALUES",KEY_VALUES_COUNT="APPCOUNT";

    public StoredAppUtil() {
    }

    public static void storeAppCount(Context context, int appCount) {
        mPrefs=context.getSharedPreferences(KEY_PREF,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt(KEY_VALUES_COUNT, appCount); // value to store
        // commit writes synchronously, so the count is saved before the method returns.
        ed.commit();
    }

    public static int readAppCount(Context context) {
        mPrefs = context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
        return  mPrefs.getInt(KEY_VALUES_COUNT, 0); // getting Integer
    }
}
