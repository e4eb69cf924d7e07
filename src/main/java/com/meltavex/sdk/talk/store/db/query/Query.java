/*
 * Entry point that only creates a QueryBuilder for the given entity class.
 */
package com.meltavex.sdk.talk.store.db.query;

/** The start of a select: new Query().from(Entity.class).where(...).orderBy(...). */
public class Query {
	public QueryBuilder from(Class type) {
		return new QueryBuilder(type);
	}
}
