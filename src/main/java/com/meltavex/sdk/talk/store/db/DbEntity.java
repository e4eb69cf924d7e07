/*
 * Maps public Column fields to a SQLite table through reflection. save goes through tableOf, which
 * creates the table once per type, then toSql for each field, then insert or update. Reads run
 * through QueryBuilder, which calls load for each cursor row. One static helper and one set of
 * created types are shared by all entities.
 */
package com.meltavex.sdk.talk.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.store.db.annotation.Column;
import com.meltavex.sdk.talk.store.db.annotation.Table;
import com.meltavex.sdk.talk.store.db.query.Query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An entity of the talk store, kept in the table its {@link Table} names, one column per {@link Column}
 * field, with the primary key "Id". Enums are stored by name, booleans as 1 or 0, and an entity-typed
 * column by the referenced entity's Id. The tables are made the first time an entity type is used.
 */
public abstract class DbEntity implements Cloneable {

	/**
	 * Created lazily from ConnectionManager's context, so ConnectionManager.init must run first.
	 * onCreate and onUpgrade are empty because tableOf creates each table on first use.
	 */
	private static SQLiteOpenHelper helper;
	/**
	 * Holds the types whose CREATE TABLE has already run in this process; it doubles as the lock
	 * for that check.
	 */
	private static final Set CREATED = new HashSet();

	/**
	 * Null until an insert or a load sets it; save uses it to choose between insert and update.
	 */
	private Long Id;

	protected DbEntity() {
		registerFieldTypes();
	}

	/**
	 * Synchronized, so concurrent first calls create only one helper.
	 */
	public static synchronized SQLiteDatabase database() {
		if (helper == null) {
			Context context = ConnectionManager.INSTANCE.getContext();
			helper = new SQLiteOpenHelper(context, "talk.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	public static String tableOf(Class type) {
		// The type must carry @Table; without it, getAnnotation returns null and table.name()
		// throws NullPointerException.
		Table table = (Table) type.getAnnotation(Table.class);
		synchronized (CREATED) {
			if (CREATED.add(type)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name())
						.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
				for (Field f : columns(type)) {
					Column c = f.getAnnotation(Column.class);
					Class t = f.getType();
					// Primitives, Numbers, Booleans and entity references become INTEGER;
					// everything else, such as String or an enum, becomes TEXT. SessionRecord, for
					// example, gets sid TEXT NOT NULL, unread_count INTEGER and contacttype TEXT.
					boolean number = t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class
							|| DbEntity.class.isAssignableFrom(t);
					sql.append(", ").append(c.name()).append(number ? " INTEGER" : " TEXT")
							.append(c.notNull() ? " NOT NULL" : "").append(c.unique() ? " UNIQUE" : "");
				}
				database().execSQL(sql.append(")").toString());
			}
		}
		return table.name();
	}

	static List<Field> columns(Class type) {
		List<Field> columns = new ArrayList<Field>();
		// getFields returns only public fields, inherited ones included. A Column field must
		// therefore be public, and the private Id is handled on its own.
		for (Field f : type.getFields()) {
			if (f.getAnnotation(Column.class) != null) {
				columns.add(f);
			}
		}
		return columns;
	}

	/** The value a column or a query argument stores for a field value. */
	public static Object toSql(Object value) {
		// Examples: ContactType.COMMON_CONTACT becomes "COMMON_CONTACT", true becomes 1L, and
		// Integer 5 becomes 5L. Widening to Long lets save store the value as an integer instead
		// of text.
		if (value instanceof Enum) {
			return ((Enum) value).name();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		if (value instanceof DbEntity) {
			DbEntity entity = (DbEntity) value;
			if (entity.getId() == null) {
				// An unsaved referenced entity is saved first, so that its new Id can be stored.
				entity.save();
			}
			return entity.getId();
		}
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return ((Number) value).longValue();
		}
		return value;
	}

	public static String[] toSqlArgs(Object[] args) {
		// A null array gives an empty array, and null values stay null rather than becoming the
		// text "null".
		String[] result = new String[args == null ? 0 : args.length];
		for (int i = 0; i < result.length; i++) {
			Object value = toSql(args[i]);
			result[i] = value == null ? null : String.valueOf(value);
		}
		return result;
	}

	public static Object findFirst(Class type, String where, Object... args) {
		return new Query().from(type).where(where, args).executeSingle();
	}

	/** Makes the entity of the cursor's current row. */
	public static Object load(Class type, Cursor cursor) {
		try {
			// Needs a public no-argument constructor; this and every other failure below are
			// rethrown as IllegalStateException.
			DbEntity entity = (DbEntity) type.newInstance();
			entity.Id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
			for (Field f : columns(type)) {
				int index = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
				// A missing or NULL column sets an object field to null. A primitive field keeps
				// its default, such as 0 or false.
				if (index < 0 || cursor.isNull(index)) {
					if (!f.getType().isPrimitive()) {
						f.set(entity, null);
					}
					continue;
				}
				Class t = f.getType();
				Object value;
				if (t == String.class) {
					value = cursor.getString(index);
				} else if (t.isEnum()) {
					// An unknown stored name makes valueOf throw, and the load fails.
					value = Enum.valueOf(t, cursor.getString(index));
				} else if (t == boolean.class || t == Boolean.class) {
					value = cursor.getLong(index) != 0;
				} else if (t == int.class || t == Integer.class) {
					value = cursor.getInt(index);
				} else if (t == long.class || t == Long.class) {
					value = cursor.getLong(index);
				} else if (DbEntity.class.isAssignableFrom(t)) {
					// Each entity reference runs its own single-row query by Id.
					value = findFirst(t, "Id = ?", cursor.getLong(index));
				} else {
					// Other field types, such as double or String-less custom classes, are skipped
					// and keep their defaults.
					continue;
				}
				f.set(entity, value);
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load " + type.getName(), e);
		}
	}

	/**
	 * Inserts a new record or updates the stored one. onSave runs before the write (it may still set
	 * fields), onUpdate after it.
	 */
	public void save() {
		// Called first so the table exists before the insert or update.
		String table = tableOf(getClass());
		boolean isNew = getId() == null && isNewRecord();
		// A subclass whose isNewRecord returns false while Id is still null makes save do nothing,
		// with no hooks run.
		if (!isNew && getId() == null) {
			return;
		}
		onSave(isNew);
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(getClass())) {
				String name = f.getAnnotation(Column.class).name();
				Object value = toSql(f.get(this));
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Long) {
					values.put(name, (Long) value);
				} else {
					values.put(name, String.valueOf(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		boolean changed;
		if (isNew) {
			// insertOrThrow throws if a NOT NULL or UNIQUE constraint fails. On success, the
			// returned row id becomes this entity's Id.
			Id = database().insertOrThrow(table, null, values);
			changed = true;
		} else {
			// Reports changed as false when no row with this Id exists any more.
			changed = database().update(table, values, "Id = ?", new String[] { String.valueOf(Id) }) > 0;
		}
		onUpdate(changed);
	}

	public Long getId() {
		return Id;
	}

	/**
	 * Setting an Id makes the next save update that row instead of inserting.
	 */
	public void setId(Long id) {
		Id = id;
	}

	public void onSave(boolean isNew) {
	}

	public void onUpdate(boolean changed) {
	}

	public void onRemove() {
	}

	/** Whether save() inserts: true while the entity has no Id. */
	public boolean isNewRecord() {
		return getId() == null;
	}

	/** Called once per instance, before its fields are set; a subclass caches its extra fields here. */
	protected void registerFieldTypes() {
	}
}
