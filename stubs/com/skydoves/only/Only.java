/*
 * Stand-in for skydoves' Only library, which no registry here serves: only what this app calls. It runs
 * an action the first time a name is done at a version, and another on every later call, remembering
 * the done versions in the app's SharedPreferences.
 */
package com.skydoves.only;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;

public class Only {
    private final SharedPreferences preferences;

    private Only(Context context) {
        preferences = context.getSharedPreferences("only", Context.MODE_PRIVATE);
    }

    public static Only init(Context context) {
        return new Only(context);
    }

    public void onDoOnce(String name, Function0<?> onDo, Function0<?> onDone, String version) {
        if (version.equals(preferences.getString(name, null))) {
            onDone.invoke();
        } else {
            preferences.edit().putString(name, version).commit();
            onDo.invoke();
        }
    }
}
