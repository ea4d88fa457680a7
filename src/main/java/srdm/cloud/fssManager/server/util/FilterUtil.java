/*
 * Builds fixed lookup tables that map string keys of the form "TN/<group>/<n>" to prebuilt
 * database filter conditions, one table per group: service state, alert type, data result,
 * diagnostic result and firmware update status. Each entry comes from
 * DBFilterUtil.createFilterCondition with a category, a field name, the "equal" operator, a value
 * string and null. Callers look a key up in the matching table and get the ready-made condition.
 */
package srdm.cloud.fssManager.server.util;

import com.srdm.mongodb.DBDocument;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import srdm.cloud.fssManager.server.service.DBFilterUtil;

public class FilterUtil {
	/**
	 * Holds the five tables as static finals, filled once by the static initializer when the class
	 * is first used; if any createFilterCondition call throws there, class initialization fails
	 * and later uses of this class fail too.
	 */
	public final static class FIDSystemFilters {
		/**
		 * Keys "TN/1/1" to "TN/1/6", each a "service" equality condition on serviceStatus, alert
		 * or polling.
		 */
		public static final Map<String,DBDocument> FIDServiceFilters;
		public static final Map<String,DBDocument> FIDAlertFilters;
		public static final Map<String,DBDocument> FIDDATAFilters;
		public static final Map<String,DBDocument> FIDDIAGFilters;
		public static final Map<String,DBDocument> FIDFWFilters;
		
		static {
			// The mutable HashMap is local and never escapes, so wrapping it below leaves no
			// reference through which the table could change.
			Map<String,DBDocument> serviceFilters = new HashMap<String,DBDocument>();
			serviceFilters.put("TN/1/1", DBFilterUtil.createFilterCondition("service", 
					"serviceStatus", "equal", "service", null) );
			serviceFilters.put("TN/1/2", DBFilterUtil.createFilterCondition("service", 
					"serviceStatus", "equal", "outOfService", null) );
			serviceFilters.put("TN/1/3", DBFilterUtil.createFilterCondition("service", 
					"alert", "equal", "true", null) );
			// For alert and polling the values "true" and "false" are passed as strings, not
			// booleans, just like every other value here.
			serviceFilters.put("TN/1/4", DBFilterUtil.createFilterCondition("service", 
					"alert", "equal", "false", null) );
			serviceFilters.put("TN/1/5", DBFilterUtil.createFilterCondition("service", 
					"polling", "equal", "true", null) );
			serviceFilters.put("TN/1/6", DBFilterUtil.createFilterCondition("service", 
					"polling", "equal", "false", null) );
			// The wrapper makes put or remove throw UnsupportedOperationException, but the
			// DBDocument values are the same instances for every caller, so changing one affects
			// all later lookups.
			FIDServiceFilters = Collections.unmodifiableMap(serviceFilters);
			
			// Twelve "alert" conditions on alertType, keyed "TN/2/1" to "TN/2/12"; the numbering
			// continues past 9 as plain strings, so "TN/2/10" is a separate key and not a prefix
			// match.
			Map<String,DBDocument> alertFilters = new HashMap<String,DBDocument>();
			alertFilters.put("TN/2/1", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "tonerOrder", null) );
			alertFilters.put("TN/2/2", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "maintenance", null) );
			alertFilters.put("TN/2/3", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "trouble", null) );
			alertFilters.put("TN/2/4", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "jam", null) );
			alertFilters.put("TN/2/5", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "tonerCartridge", null) );
			alertFilters.put("TN/2/6", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "serviceCall", null) );
			alertFilters.put("TN/2/7", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "paperOrder", null) );
			alertFilters.put("TN/2/8", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "wasteTonerBoxNearFull", null) );
			alertFilters.put("TN/2/9", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "wasteTonerBoxReplacement", null) );
			alertFilters.put("TN/2/10", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "imagingUnitOrder", null) );
			alertFilters.put("TN/2/11", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "imagingUnitReplacement", null) );
			alertFilters.put("TN/2/12", DBFilterUtil.createFilterCondition("alert", 
					"alertType", "equal", "security", null) );
			FIDAlertFilters = Collections.unmodifiableMap(alertFilters);
			
			// Three "data" conditions on lastResult, keyed "TN/3/1" to "TN/3/3".
			Map<String,DBDocument> dataFilters = new HashMap<String,DBDocument>();
			dataFilters.put("TN/3/1", DBFilterUtil.createFilterCondition("data", 
					"lastResult", "equal", "success", null) );
			dataFilters.put("TN/3/2", DBFilterUtil.createFilterCondition("data", 
					"lastResult", "equal", "failure", null) );
			dataFilters.put("TN/3/3", DBFilterUtil.createFilterCondition("data", 
					"lastResult", "equal", "notYet", null) );
			FIDDATAFilters = Collections.unmodifiableMap(dataFilters);
			
			// Four "diag" conditions on result; this group has "ready" in addition to the success,
			// failure and notYet values used by the data group.
			Map<String,DBDocument> diagFilters = new HashMap<String,DBDocument>();
			diagFilters.put("TN/4/1", DBFilterUtil.createFilterCondition("diag", 
					"result", "equal", "success", null) );
			diagFilters.put("TN/4/2", DBFilterUtil.createFilterCondition("diag", 
					"result", "equal", "failure", null) );
			diagFilters.put("TN/4/3", DBFilterUtil.createFilterCondition("diag", 
					"result", "equal", "ready", null) );
			diagFilters.put("TN/4/4", DBFilterUtil.createFilterCondition("diag", 
					"result", "equal", "notYet", null) );
			FIDDIAGFilters = Collections.unmodifiableMap(diagFilters);
			
			// Six conditions on updateStatus, keyed "TN/5/1" to "TN/5/6"; the category string here
			// is "fwupd", not the field name's prefix.
			Map<String,DBDocument> fwFilters = new HashMap<String,DBDocument>();
			fwFilters.put("TN/5/1", DBFilterUtil.createFilterCondition("fwupd", 
					"updateStatus", "equal", "notReserved", null) );
			fwFilters.put("TN/5/2", DBFilterUtil.createFilterCondition("fwupd", 
					"updateStatus", "equal", "successInProgress", null) );
			fwFilters.put("TN/5/3", DBFilterUtil.createFilterCondition("fwupd", 
					"updateStatus", "equal", "failureInProgress", null) );
			fwFilters.put("TN/5/4", DBFilterUtil.createFilterCondition("fwupd", 
					"updateStatus", "equal", "success", null) );
			fwFilters.put("TN/5/5", DBFilterUtil.createFilterCondition("fwupd", 
					"updateStatus", "equal", "failure", null) );
			fwFilters.put("TN/5/6", DBFilterUtil.createFilterCondition("fwupd", 
					"updateStatus", "equal", "notSupported", null) );
			FIDFWFilters = Collections.unmodifiableMap(fwFilters);
		}
	}
}
