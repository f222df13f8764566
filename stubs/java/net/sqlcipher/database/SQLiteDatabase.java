/*
 * Stand-in for SQLCipher's SQLiteDatabase (the library ships only Android native code): hands on
 * to the platform's android.database.sqlite database it wraps.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The platform's SQLite is already in the process, so there is no native library to load.
     */
    public static void loadLibs(Context context) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }
}
