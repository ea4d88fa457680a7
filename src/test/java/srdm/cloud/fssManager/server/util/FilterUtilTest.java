/*
 * Checks the five fixed filter maps in FIDSystemFilters by sample entry and size, and that
 * DBFilterUtil refuses comparisons other than equal.
 */
package srdm.cloud.fssManager.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

import srdm.cloud.fssManager.server.service.DBFilterUtil;
import srdm.cloud.fssManager.server.util.FilterUtil.FIDSystemFilters;

class FilterUtilTest {

	/**
	 * Expected shape of one stored condition: the field path mapped to a map of $eq to the value.
	 */
	private static Map<String, Object> eq(String field, String value) {
		return Map.of(field, Map.of("$eq", value));
	}

	@Test
	void eachMapGivesItsConditions() {
		// In the keys sampled here the middle part selects the map: 1 service, 2 alert, 3 data, 4
		// diag, 5 fwupd.
		assertEquals(eq("service.serviceStatus", "outOfService"), FIDSystemFilters.FIDServiceFilters.get("TN/1/2"));
		assertEquals(eq("alert.alertType", "trouble"), FIDSystemFilters.FIDAlertFilters.get("TN/2/3"));
		assertEquals(eq("data.lastResult", "notYet"), FIDSystemFilters.FIDDATAFilters.get("TN/3/3"));
		assertEquals(eq("diag.result", "ready"), FIDSystemFilters.FIDDIAGFilters.get("TN/4/3"));
		assertEquals(eq("fwupd.updateStatus", "notSupported"), FIDSystemFilters.FIDFWFilters.get("TN/5/6"));

		assertEquals(6, FIDSystemFilters.FIDServiceFilters.size());
		assertEquals(12, FIDSystemFilters.FIDAlertFilters.size());
		assertEquals(3, FIDSystemFilters.FIDDATAFilters.size());
		assertEquals(4, FIDSystemFilters.FIDDIAGFilters.size());
		assertEquals(6, FIDSystemFilters.FIDFWFilters.size());
	}

	@Test
	void unknownKeyGivesNullAndMapsRefusePut() {
		// A key from another group's range is absent, so get returns null.
		assertNull(FIDSystemFilters.FIDAlertFilters.get("TN/1/1"));
		// The maps refuse modification.
		assertThrows(UnsupportedOperationException.class, () -> FIDSystemFilters.FIDServiceFilters.put("TN/1/7", null));
	}

	@Test
	void unknownComparisonIsRefused() {
		// notEqual is refused with IllegalArgumentException before any filter is built.
		assertThrows(IllegalArgumentException.class,
				() -> DBFilterUtil.createFilterCondition("alert", "alertType", "notEqual", "jam", null));
	}
}
