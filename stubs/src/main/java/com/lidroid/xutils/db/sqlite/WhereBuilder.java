// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause whose values are bound as parameters. Operators as in SQL, plus "==" for "="
 * and "between" with a two-element array; a null value compares with IS NULL / IS NOT NULL.
 */
public class WhereBuilder {
	private final StringBuilder clause = new StringBuilder();
	private final List<String> bindArgs = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (clause.length() > 0) {
			clause.append(" AND ");
		}
		clause.append(columnName);
		if ("==".equals(op)) {
			op = "=";
		} else if ("!=".equals(op)) {
			op = "<>";
		}
		if (value == null) {
			clause.append("=".equals(op) ? " IS NULL" : "<>".equals(op) ? " IS NOT NULL" : " " + op + " NULL");
		} else if ("between".equalsIgnoreCase(op)) {
			Object[] range = (Object[]) value;
			clause.append(" BETWEEN ? AND ?");
			bindArgs.add(arg(range[0]));
			bindArgs.add(arg(range[1]));
		} else {
			clause.append(' ').append(op).append(" ?");
			bindArgs.add(arg(value));
		}
		return this;
	}

	private static String arg(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		return String.valueOf(value);
	}

	public String[] getBindArgs() {
		return bindArgs.toArray(new String[bindArgs.size()]);
	}

	/** The clause, with a ? for each value. */
	@Override
	public String toString() {
		return clause.toString();
	}
}
