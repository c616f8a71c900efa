// Stand-in for xutils' TableUtils (not served by any registry): an entity's table is named after
// its class.
package com.lidroid.xutils.db.table;

public class TableUtils {

	public static String getTableName(Class<?> entityType) {
		return entityType.getSimpleName();
	}
}
