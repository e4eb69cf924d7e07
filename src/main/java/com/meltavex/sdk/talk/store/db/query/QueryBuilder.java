/*
 * Collects parenthesised conditions and their positional arguments, plus an optional order.
 * execute runs one SELECT on the type's table and turns each row into an entity through
 * DbEntity.load.
 */
package com.meltavex.sdk.talk.store.db.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.meltavex.sdk.talk.store.db.DbEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A select of one entity type: its conditions are joined with "and", their values bound as parameters. */
public class QueryBuilder {
	private final Class type;
	private final List<String> conditions = new ArrayList<String>();
	private final List<Object> args = new ArrayList<Object>();
	private String order;

	QueryBuilder(Class type) {
		this.type = type;
	}

	/**
	 * The lists are copied, so adding conditions to the copy leaves the original unchanged.
	 */
	public QueryBuilder copy() {
		QueryBuilder copy = new QueryBuilder(type);
		copy.conditions.addAll(conditions);
		copy.args.addAll(args);
		copy.order = order;
		return copy;
	}

	public QueryBuilder where(String clause, Object... values) {
		// The parentheses keep precedence when conditions are joined. For example, "a = ? or b =
		// ?" joined with "c = ?" becomes (a = ? or b = ?) and (c = ?).
		conditions.add("(" + clause + ")");
		if (values != null) {
			// Values are appended in call order and must match the order of the placeholders
			// across all clauses.
			args.addAll(Arrays.asList(values));
		}
		return this;
	}

	public QueryBuilder orderBy(String orderBy) {
		order = orderBy;
		return this;
	}

	public List execute() {
		return execute(null);
	}

	public Object executeSingle() {
		// Asks for a limit of "1", so at most one row is loaded; no row gives null.
		List result = execute("1");
		return result.isEmpty() ? null : result.get(0);
	}

	private List execute(String limit) {
		String table = DbEntity.tableOf(type);
		// With no conditions, the selection is null and every row is returned.
		Cursor cursor = DbEntity.database().query(table, null,
				conditions.isEmpty() ? null : TextUtils.join(" and ", conditions), DbEntity.toSqlArgs(args.toArray()),
				null, null, order, limit);
		List result = new ArrayList();
		try {
			while (cursor.moveToNext()) {
				result.add(DbEntity.load(type, cursor));
			}
		} finally {
			// The cursor is closed even when load throws.
			cursor.close();
		}
		return result;
	}
}
