/*
 * Response body returning the group id and per-machine Result entries, each pairing a machine name
 * and serial number with a Boolean outcome.
 */
package srdm.cloud.fssManager.app.bean.service;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import srdm.cloud.common.fss.dto.BaseDto;
import srdm.cloud.common.fss.dto.JsonBaseResDto;

@Data
//for json
public class SetServiceResDto extends JsonBaseResDto {

	private static final long serialVersionUID = 6735676468852447751L;

	private Long groupId;

	private List<Result> resultList;

	@Data
	@EqualsAndHashCode(callSuper = false)
	public static class Result extends BaseDto {

		private static final long serialVersionUID = 6935548809912278809L;

		private String machineName;
		private String serialNumber;
		private Boolean result;

	}

}
