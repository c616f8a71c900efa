// Stand-in for the abase library's ADao (not served by any registry): stores entities whose
// fields carry xutils' @Id and @Column in the SQLite database of DbKit, one table per class,
// created when missing.
package com.jayqqaa12.abase.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.TableUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ADao {

	@RootContext
	Context context;

	public void save(Object entity) {
		try {
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Map.Entry<String, Field> column : columns(entity.getClass()).entrySet()) {
				Field field = column.getValue();
				if (field.isAnnotationPresent(Id.class)) {
					idField = field;
				} else {
					Object value = field.get(entity);
					values.put(column.getKey(), value == null ? null : value.toString());
				}
			}
			long id = open(entity.getClass()).insertOrThrow(TableUtils.getTableName(entity.getClass()), null, values);
			if (idField != null) idField.setInt(entity, (int) id);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(Object entity) {
		if (entity == null) return;
		try {
			for (Map.Entry<String, Field> column : columns(entity.getClass()).entrySet()) {
				if (column.getValue().isAnnotationPresent(Id.class)) {
					open(entity.getClass()).delete(TableUtils.getTableName(entity.getClass()), column.getKey() + "=?",
							new String[] { String.valueOf(column.getValue().get(entity)) });
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteAll(Class<?> entityType) {
		open(entityType).delete(TableUtils.getTableName(entityType), null, null);
	}

	public <T> T findFirst(Selector selector) {
		List<T> found = query("SELECT * FROM (" + selector + ") LIMIT 1", selector);
		return found.isEmpty() ? null : found.get(0);
	}

	public <T> List<T> findAll(Selector selector) {
		return query(selector.toString(), selector);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(String sql, Selector selector) {
		Class<?> type = selector.getEntityType();
		List<T> result = new ArrayList<T>();
		Cursor cursor = open(type).rawQuery(sql, selector.getArgs());
		try {
			Map<String, Field> columns = columns(type);
			while (cursor.moveToNext()) {
				Object entity = type.newInstance();
				for (Map.Entry<String, Field> column : columns.entrySet()) {
					int index = cursor.getColumnIndex(column.getKey());
					Field field = column.getValue();
					if (field.getType() == int.class) field.setInt(entity, cursor.getInt(index));
					else field.set(entity, cursor.getString(index));
				}
				result.add((T) entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private SQLiteDatabase open(Class<?> entityType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TableUtils.getTableName(entityType)).append(" (");
		String separator = "";
		for (Map.Entry<String, Field> column : columns(entityType).entrySet()) {
			sql.append(separator).append(column.getKey());
			if (column.getValue().isAnnotationPresent(Id.class)) sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			else sql.append(column.getValue().getType() == int.class ? " INTEGER" : " TEXT");
			separator = ", ";
		}
		SQLiteDatabase database = DbKit.create(context).database;
		database.execSQL(sql.append(")").toString());
		return database;
	}

	/**
	 * Column name to field, for the fields marked @Id or @Column; an empty name means the
	 * field's own.
	 */
	private static Map<String, Field> columns(Class<?> entityType) {
		Map<String, Field> columns = new LinkedHashMap<String, Field>();
		for (Field field : entityType.getDeclaredFields()) {
			String name = null;
			if (field.isAnnotationPresent(Id.class)) name = field.getAnnotation(Id.class).column();
			else if (field.isAnnotationPresent(Column.class)) name = field.getAnnotation(Column.class).column();
			if (name != null) {
				field.setAccessible(true);
				columns.put(name.isEmpty() ? field.getName() : name, field);
			}
		}
		return columns;
	}
}
