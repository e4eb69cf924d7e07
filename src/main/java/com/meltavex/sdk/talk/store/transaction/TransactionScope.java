/*
 * Forwards the start, the success mark and the end of a transaction to whatever database
 * DbEntity.database() returns at each call, so callers need no database handle of their own.
 */
package com.meltavex.sdk.talk.store.transaction;

import com.meltavex.sdk.talk.store.db.DbEntity;

/** A transaction of the store on the calling thread: begin, setSuccessful, then end in a finally. */
public final class TransactionScope {
	public static void begin() {
		DbEntity.database().beginTransaction();
	}

	public static void setSuccessful() {
		DbEntity.database().setTransactionSuccessful();
	}

	public static void end() {
		DbEntity.database().endTransaction();
	}
}
