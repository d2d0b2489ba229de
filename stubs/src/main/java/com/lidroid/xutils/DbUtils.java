// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SQLite database (one instance per name) with a table per entity class: the table is the
 * class name with '_' for '.', the columns are the fields of the class and its superclasses that
 * are not static or transient and hold a string, number or boolean. The id is the field marked
 * Id, else the field "id" or "_id"; a numeric id without NoAutoIncrement is numbered by SQLite.
 * Values always go in as parameters.
 */
public class DbUtils {
	private static final Map<String, DbUtils> DAOS = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

	private final String dbName;
	private final SQLiteDatabase database;
	private final Set<Class<?>> createdTables = Collections.synchronizedSet(new HashSet<Class<?>>());

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private DbUtils(Context context, String dbName) {
		this.dbName = dbName;
		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/**
	 * Opens the database (or returns the one already open under that name); when its stored
	 * version differs, the listener is told before the new version is stored.
	 */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils dao = DAOS.get(dbName);
		if (dao == null) {
			dao = new DbUtils(context.getApplicationContext(), dbName);
			DAOS.put(dbName, dao);
		}
		int oldVersion = dao.database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(dao, oldVersion, dbVersion);
			}
			dao.database.setVersion(dbVersion);
		}
		return dao;
	}

	public void close() {
		synchronized (DbUtils.class) {
			DAOS.remove(dbName);
		}
		database.close();
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		if (createdTables.contains(entityType)) {
			return;
		}
		Table table = table(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			sql.append('"').append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType()));
			if (column.getValue() == table.id) {
				sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			sql.append(", ");
		}
		sql.setLength(sql.length() - 2);
		exec(sql.append(')').toString(), new Object[0]);
		createdTables.add(entityType);
	}

	/**
	 * Inserts each entity, or replaces the row with its id; new auto-numbered rows get their id
	 * set. All in one transaction.
	 */
	public void saveOrUpdateAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	private void saveOrUpdate(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		Table table = table(entity.getClass());
		try {
			Object idValue = table.id.get(entity);
			boolean newRow = table.autoIncrement && (idValue == null || ((Number) idValue).longValue() == 0);
			StringBuilder columns = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			List<Object> values = new ArrayList<Object>();
			for (Map.Entry<String, Field> column : table.columns.entrySet()) {
				if (newRow && column.getValue() == table.id) {
					continue;
				}
				columns.append(columns.length() > 0 ? ", \"" : "\"").append(column.getKey()).append('"');
				marks.append(marks.length() > 0 ? ", ?" : "?");
				values.add(column.getValue().get(entity));
			}
			SQLiteStatement statement = database.compileStatement((newRow ? "INSERT" : "INSERT OR REPLACE") + " INTO \""
					+ table.name + "\" (" + columns + ") VALUES (" + marks + ")");
			try {
				for (int k = 0; k < values.size(); k++) {
					Object value = values.get(k);
					if (value == null) {
						statement.bindNull(k + 1);
					} else if (value instanceof Boolean) {
						statement.bindLong(k + 1, (Boolean) value ? 1 : 0);
					} else if (value instanceof Float || value instanceof Double) {
						statement.bindDouble(k + 1, ((Number) value).doubleValue());
					} else if (value instanceof Number) {
						statement.bindLong(k + 1, ((Number) value).longValue());
					} else {
						statement.bindString(k + 1, value.toString());
					}
				}
				long rowId = statement.executeInsert();
				if (newRow) {
					Class<?> idType = table.id.getType();
					table.id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
				}
			} finally {
				statement.close();
			}
		} catch (IllegalAccessException | SQLException e) {
			throw new DbException(e);
		}
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findFirst(Selector.from(entityType).where(table(entityType).idColumn, "=", idValue));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> found = findAll(selector.limit(1));
		return found.isEmpty() ? null : found.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> entityType = selector.getEntityType();
		createTableIfNotExist(entityType);
		Table table = table(entityType);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(selector.toString(), selector.getBindArgs());
			Constructor<?> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (Map.Entry<String, Field> column : table.columns.entrySet()) {
					int index = cursor.getColumnIndex(column.getKey());
					if (index >= 0 && !cursor.isNull(index)) {
						setValue(entity, column.getValue(), read(cursor, index, column.getValue().getType()));
					}
				}
				result.add((T) entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		delete(entityType, WhereBuilder.b(table(entityType).idColumn, "=", idValue));
	}

	/** Deletes the rows that match; a null where deletes all. */
	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		createTableIfNotExist(entityType);
		String sql = "DELETE FROM \"" + table(entityType).name + "\"";
		exec(whereBuilder == null ? sql : sql + " WHERE " + whereBuilder,
				whereBuilder == null ? new Object[0] : whereBuilder.getBindArgs());
	}

	private void exec(String sql, Object[] bindArgs) throws DbException {
		try {
			database.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** A column's value into the entity: through its setter where it has one (as xUtils does), else into the field. */
	private static void setValue(Object entity, Field field, Object value) throws Exception {
		String name = field.getName();
		try {
			entity.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), field.getType())
					.invoke(entity, value);
		} catch (NoSuchMethodException e) {
			field.set(entity, value);
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	/** The column type of a field type, or null for types that are not stored. */
	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static final class Table {
		String name;
		Field id;
		String idColumn;
		boolean autoIncrement;
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();
	}

	private static Table table(Class<?> entityType) throws DbException {
		Table table = TABLES.get(entityType);
		if (table != null) {
			return table;
		}
		table = new Table();
		table.name = entityType.getName().replace('.', '_');
		for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || sqlType(field.getType()) == null
						|| field.isAnnotationPresent(Transient.class)) {
					continue;
				}
				String column = columnName(field);
				if (table.columns.containsKey(column)) {
					continue;
				}
				field.setAccessible(true);
				table.columns.put(column, field);
				if (table.id == null && field.isAnnotationPresent(Id.class)) {
					table.id = field;
					table.idColumn = column;
				}
			}
		}
		for (String name : new String[] { "id", "_id" }) {
			if (table.id == null && table.columns.containsKey(name)) {
				table.id = table.columns.get(name);
				table.idColumn = name;
			}
		}
		if (table.id == null) {
			throw new DbException("no id field in " + entityType.getName());
		}
		Class<?> idType = table.id.getType();
		table.autoIncrement = (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class)
				&& !table.id.isAnnotationPresent(NoAutoIncrement.class);
		TABLES.put(entityType, table);
		return table;
	}

	private static String columnName(Field field) {
		String name = "";
		if (field.isAnnotationPresent(Id.class)) {
			name = field.getAnnotation(Id.class).column();
		} else if (field.isAnnotationPresent(Column.class)) {
			name = field.getAnnotation(Column.class).column();
		}
		return name.length() > 0 ? name : field.getName();
	}
}
