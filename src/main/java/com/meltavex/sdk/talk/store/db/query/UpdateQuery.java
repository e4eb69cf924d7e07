/*
 * Builds one UPDATE statement on the type's table with bound arguments that go through
 * DbEntity.toSql; without a where clause, every row is updated.
 */
package com.meltavex.sdk.talk.store.db.query;

import com.meltavex.sdk.talk.store.db.DbEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An update of the rows of one entity type: new UpdateQuery(type).set("a = ?", v).where("b = ?", w).execute(). */
public class UpdateQuery {
	private final Class type;
	private String set;
	private String where;
	private final List<Object> args = new ArrayList<Object>();

	public UpdateQuery(Class type) {
		this.type = type;
	}

	public UpdateQuery set(String clause, Object... values) {
		set = clause;
		// The set values are inserted at the front, so they precede the where values whatever the
		// call order. where("b = ?", w) followed by set("a = ?", v) binds [v, w].
		args.addAll(0, Arrays.asList(values));
		return this;
	}

	public UpdateQuery where(String clause, Object... values) {
		where = clause;
		args.addAll(Arrays.asList(values));
		return this;
	}

	public void execute() {
		Object[] bind = new Object[args.size()];
		for (int i = 0; i < bind.length; i++) {
			// Each argument goes through toSql, so enums, booleans and entities are bound the same
			// way save stores them.
			bind[i] = DbEntity.toSql(args.get(i));
		}
		DbEntity.database().execSQL("UPDATE " + DbEntity.tableOf(type) + " SET " + set
				+ (where == null ? "" : " WHERE " + where), bind);
	}
}
