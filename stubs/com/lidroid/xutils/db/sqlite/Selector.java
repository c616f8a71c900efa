// Stand-in for xutils' Selector (not served by any registry): a SELECT of one entity's table,
// with its values bound as parameters.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private String orderBy = "";
	private String limit = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where.append(where.length() == 0 ? " WHERE " : " AND ").append(column).append(' ').append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}

	public Selector and(String column, String op, Object value) {
		return where(column, op, value);
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = " ORDER BY " + column + (desc ? " DESC" : "");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = " LIMIT " + limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getArgs() {
		return args.toArray(new String[0]);
	}

	@Override
	public String toString() {
		// The values show up as ? placeholders, to be bound from getArgs(). This differs from
		// xutils, whose Selector writes the values into the SQL text itself.
		return "SELECT * FROM " + TableUtils.getTableName(entityType) + where + orderBy + limit;
	}
}
