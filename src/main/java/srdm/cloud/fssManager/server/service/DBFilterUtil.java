package srdm.cloud.fssManager.server.service;

import com.srdm.mongodb.DBDocument;

public class DBFilterUtil {

	/**
	 * Builds the filter {"document.field": {"$eq": value}} for the comparison "equal"; any other
	 * comparison throws IllegalArgumentException.
	 */
	public static DBDocument createFilterCondition(String document, String field, String comparison,
			String value, String option) {
		if (!"equal".equals(comparison)) {
			throw new IllegalArgumentException("Unknown comparison: " + comparison);
		}
		DBDocument condition = new DBDocument();
		condition.put("$eq", value);
		DBDocument filter = new DBDocument();
		filter.put(document + "." + field, condition);
		return filter;
	}
}
