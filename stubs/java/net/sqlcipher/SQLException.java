/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException (the library ships only Android native code):
 * the unchecked base of its database errors.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }
}
