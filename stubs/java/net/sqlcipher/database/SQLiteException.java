/*
 * Stand-in for SQLCipher's SQLiteException: thrown when a database cannot be opened, e.g. with the
 * wrong password.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String message) {
        super(message);
    }
}
