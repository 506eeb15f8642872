/*
 * Keeps one row per package in a single SQLite table and hands the rows back as a cursor. The
 * helper creates the table the first time the database opens. addAPKs upserts by the packageName
 * primary key, deleteAllAPKs empties the table, and the two readers either count the rows or
 * return all of them. Each call fetches the database itself, so callers need no separate open
 * step.
 */
package com.brividex.apkextractor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cache of the scanned apps, one row per package, that HomeAct shows on later launches.
 */
public class myDBApps extends SQLiteOpenHelper {
    private static final String DB_NAME="apps.db",TABLE_APPS="apps";

    public myDBApps(Context context) {
        // Schema version 1: raising this number makes the helper run onUpgrade on the next open.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+TABLE_APPS+" (packageName TEXT PRIMARY KEY, appName TEXT, sourceDir TEXT, isSystemApp INTEGER, version TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade does not migrate the cached rows; it discards them and recreates the empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_APPS);
        onCreate(db);
    }

    /**
     * Storing a package again replaces its row.
     */
    public void addAPKs(APKModel apkModel) {
        ContentValues values=new ContentValues();
        values.put("packageName", apkModel.getPackageName());
        values.put("appName", apkModel.getAppName());
        values.put("sourceDir", apkModel.getSourceDir());
        // SQLite has no boolean column type, so the flag is stored as 1 or 0.
        values.put("isSystemApp", apkModel.isSystemApp() ? 1 : 0);
        values.put("version", apkModel.getVersion());
        getWritableDatabase().insertWithOnConflict(TABLE_APPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAllAPKs() {
        getWritableDatabase().delete(TABLE_APPS, null, null);
    }

    public int getAPKsCount() {
        // queryNumEntries runs a COUNT over the table and returns a long, which is narrowed to int
        // here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_APPS);
    }

    public Cursor getAllApps() {
        // Null arguments select every column of every row, with no ORDER BY, so the row order is
        // not fixed; the caller must close the cursor.
        return getReadableDatabase().query(TABLE_APPS, null, null, null, null, null, null);
    }
}
