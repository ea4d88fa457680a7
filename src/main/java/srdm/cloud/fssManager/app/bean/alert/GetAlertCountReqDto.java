/*
 * Request data for an alert-count query: a required group id plus Boolean flags, checked by
 * Jakarta Bean Validation, with accessors generated by Lombok.
 */
package srdm.cloud.fssManager.app.bean.alert;

import jakarta.validation.constraints.NotNull;

import lombok.Data;

import srdm.cloud.common.fss.dto.JsonBaseReqGetDto;

@Data
public class GetAlertCountReqDto extends JsonBaseReqGetDto {

	private static final long serialVersionUID = -6290447491898011047L;

	/**
	 * Validation rejects a null group id and reports the code E0011 as its message.
	 */
	@NotNull(message = "E0011")
	private Long groupId;

	/**
	 * Each flag is a Boolean wrapper, so an omitted flag stays null, which differs from false.
	 */
	private Boolean requestCountTonerOrder;
	private Boolean requestCountMaintenance;
	private Boolean requestCountTrouble;
	private Boolean requestCountJAM;
	private Boolean requestCountTonerCartridge;
	private Boolean requestCountServiceCall;
	private Boolean requestCountPaperOrder;
	private Boolean requestCountWasteTonerBoxNearFull;
	private Boolean requestCountWasteTonerBoxReplacement;
	private Boolean requestCountImagingUnitOrder;
	private Boolean requestCountImagingUnitReplacement;
	private Boolean requestCountSecurity;
}
