package com.teldero.room;

/**
 * Fills the table name of an entity into migration SQL.
 */
public class TableSqlHelper {

    /**
     * Returns sql with each ${TABLE_NAME} replaced by the entity's table name, which Room takes
     * from the class's simple name (VideoAd.class gives VideoAd).
     */
    public static String addTable(Class<?> entity, String sql) {
        return sql.replace("${TABLE_NAME}", entity.getSimpleName());
    }
}
