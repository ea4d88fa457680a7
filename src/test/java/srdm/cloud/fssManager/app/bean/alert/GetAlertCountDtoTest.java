/*
 * Checks the alert-count request and response DTOs against Jackson binding, Bean Validation and
 * the log output of ValidationError: the request needs groupId, while each count flag may be
 * absent.
 */
package srdm.cloud.fssManager.app.bean.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.util.ArrayList;
import java.util.List;

import jp.co.welrirel.uniAgent.mib.custom.validate.ValidationError;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class GetAlertCountDtoTest {

	private final ObjectMapper mapper = new ObjectMapper();
	private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	@Test
	void requestBindsAndValidates() throws Exception {
		var request = mapper.readValue("{\"groupId\":7,\"requestCountTrouble\":true,\"requestCountJAM\":false}",
				GetAlertCountReqDto.class);
		// groupId binds to a Long and the flags to Boolean objects; a flag absent from the JSON
		// stays null.
		assertEquals(7L, request.getGroupId());
		assertEquals(true, request.getRequestCountTrouble());
		assertEquals(false, request.getRequestCountJAM());
		assertEquals(null, request.getRequestCountSecurity());
		assertTrue(validator.validate(request).isEmpty());
	}

	@Test
	void requestWithoutGroupIdIsRejectedAndShown() throws Exception {
		// Without groupId exactly one violation is reported, carrying the message code E0011 on
		// that property.
		var violations = validator.validate(mapper.readValue("{\"requestCountTrouble\":true}", GetAlertCountReqDto.class));
		assertEquals(1, violations.size());
		var violation = violations.iterator().next();
		assertEquals("groupId", violation.getPropertyPath().toString());
		assertEquals("E0011", violation.getMessage());

		List<String> lines = new ArrayList<>();
		// Anonymous appender that records each event as its level plus formatted message, so
		// logged lines can be matched as strings.
		var appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				lines.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
			}
		};
		// log4j passes events only to appenders that have been started.
		appender.start();
		// Cast to the log4j core Logger, which allows adding an appender to this one logger.
		var logger = (Logger) LogManager.getLogger(ValidationError.class);
		logger.addAppender(appender);
		try {
			new ValidationError().showErrorDetails(violations);
		} finally {
			// Removed in finally so the appender does not remain on the logger for other tests.
			logger.removeAppender(appender);
		}
		assertTrue(lines.contains("WARN Message : E0011"));
		assertTrue(lines.contains("WARN PropertyPath : groupId"));
		// The missing groupId is logged with the invalid value null.
		assertTrue(lines.contains("WARN InvalidValue : null"));
	}

	@Test
	void responseWritesCountsAndLeavesUnsetOnesNull() throws Exception {
		var response = new GetAlertCountResDto();
		response.setGroupId(7L);
		response.setCountTrouble(3L);
		var json = mapper.readTree(mapper.writeValueAsString(response));
		assertEquals(7, json.get("groupId").asLong());
		assertEquals(3, json.get("countTrouble").asLong());
		// Unset counts are still written, as JSON null rather than left out.
		assertTrue(json.get("countJAM").isNull());
	}
}
