/*
 * Supplies the SQLCipher compatibility variant whose cancellation hook wraps an Android
 * CancellationSignal, which requires API level 16 or later.
 */
package com.j256.ormlite.sqlcipher.android.compat;

import android.database.Cursor;
import android.os.CancellationSignal;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Compatibility class for Jelly Bean devices.
 */
public class JellyBeanApiCompatibility extends BasicApiCompatibility {

	@Override
	public CancellationHook createCancellationHook() {
		return new JellyBeanCancellationHook();
	}

	@Override
	public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook) {
		// Binds selectionArgs to the placeholders in sql in order.
		return db.rawQuery(sql, selectionArgs);
	}

	protected static class JellyBeanCancellationHook implements CancellationHook {

		private final CancellationSignal cancellationSignal;

		public JellyBeanCancellationHook() {
			// Each hook owns its own signal, so cancel affects only that hook.
			this.cancellationSignal = new CancellationSignal();
		}

		@Override
		public void cancel() {
			cancellationSignal.cancel();
		}
	}
}
