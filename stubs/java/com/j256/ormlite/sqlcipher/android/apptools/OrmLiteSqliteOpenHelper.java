/*
 * Stand-in for ORMLite's SQLCipher open helper: hands on to ormlite-android's helper over the
 * platform SQLite. Nothing is encrypted, but the password's hash is kept in the database file, so
 * a database created with one password does not open with another.
 */
package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.support.ConnectionSource;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public abstract class OrmLiteSqliteOpenHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {

    private final String password;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, android.database.sqlite.SQLiteDatabase.CursorFactory factory,
            int databaseVersion, int configFileId, String password) {
        super(context, databaseName, factory, databaseVersion, configFileId);
        this.password = password;
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource) {
        onCreate(new SQLiteDatabase(database), connectionSource);
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        onUpgrade(new SQLiteDatabase(database), connectionSource, oldVersion, newVersion);
    }

    /**
     * Runs on every open before the version is looked at, so a wrong password fails before
     * onCreate or onUpgrade can touch the file.
     */
    @Override
    public void onConfigure(android.database.sqlite.SQLiteDatabase database) {
        checkPassword(database, password);
    }

    public String getPassword() {
        return password;
    }

    public SQLiteDatabase getWritableDatabase(String password) {
        android.database.sqlite.SQLiteDatabase database = getWritableDatabase();
        checkPassword(database, password);
        return new SQLiteDatabase(database);
    }

    /**
     * A new file takes the password's hash; an existing one must hold the same hash.
     */
    private static void checkPassword(android.database.sqlite.SQLiteDatabase database, String password) {
        String hash = hash(password);
        database.execSQL("CREATE TABLE IF NOT EXISTS cipher_password (hash TEXT NOT NULL)");
        try (Cursor cursor = database.rawQuery("SELECT hash FROM cipher_password", null)) {
            if (!cursor.moveToFirst()) {
                database.execSQL("INSERT INTO cipher_password (hash) VALUES (?)", new Object[] {hash});
            } else if (!hash.equals(cursor.getString(0))) {
                throw new SQLiteException("file is encrypted or is not a database: wrong password");
            }
        }
    }

    private static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return String.format("%064x", new BigInteger(1, digest.digest(password.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
