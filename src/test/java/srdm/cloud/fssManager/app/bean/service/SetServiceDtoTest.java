/*
 * Checks the set-service request's required fields and the JSON shape of its per-machine response.
 */
package srdm.cloud.fssManager.app.bean.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SetServiceDtoTest {

	private final ObjectMapper mapper = new ObjectMapper();
	private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	@Test
	void requestNeedsServiceListAndOperateForExclusion() throws Exception {
		var violations = validator.validate(mapper.readValue("{\"groupId\":7}", SetServiceReqDto.class));
		// groupId alone yields one E0011 each for serviceList and operateForExclusion; toMap needs
		// one violation per property or it throws.
		assertEquals(Map.of("serviceList", "E0011", "operateForExclusion", "E0011"), violations.stream()
				.collect(Collectors.toMap(v -> v.getPropertyPath().toString(), ConstraintViolation::getMessage)));

		// Empty objects suffice: they bind as two Service entries and an OperateForExclusion, and
		// pass validation.
		var full = mapper.readValue("{\"groupId\":7,\"serviceList\":[{},{}],\"operateForExclusion\":{}}",
				SetServiceReqDto.class);
		assertEquals(2, full.getServiceList().size());
		assertTrue(validator.validate(full).isEmpty());
	}

	@Test
	void responseListsAResultPerMachine() throws Exception {
		var result = new SetServiceResDto.Result();
		result.setMachineName("MX-1");
		result.setSerialNumber("S001");
		result.setResult(true);
		var response = new SetServiceResDto();
		response.setGroupId(7L);
		response.setResultList(List.of(result));
		// Fields come out in the order groupId, resultList, and machineName, serialNumber, result
		// within each entry.
		assertEquals("{\"groupId\":7,\"resultList\":[{\"machineName\":\"MX-1\",\"serialNumber\":\"S001\",\"result\":true}]}",
				mapper.writeValueAsString(response));
	}
}
