/*
 * Response body carrying alert counts for one group, one Long per alert category, with Lombok
 * generating accessors, equals, hashCode and toString.
 */
package srdm.cloud.fssManager.app.bean.alert;

import lombok.Data;

import srdm.cloud.common.fss.dto.JsonBaseResDto;

@Data
//for json
public class GetAlertCountResDto extends JsonBaseResDto {

	private static final long serialVersionUID = 1006320033779734829L;

	/**
	 * The boxed Long fields stay null when unset rather than defaulting to zero.
	 */
	private Long groupId;
	private Long countTonerOrder;
	private Long countMaintenance;
	private Long countTrouble;
	private Long countJAM;
	private Long countTonerCartridge;
	private Long countServiceCall;
	private Long countPaperOrder;
	private Long countWasteTonerBoxNearFull;
	private Long countWasteTonerBoxReplacement;
	private Long countImagingUnitOrder;
	private Long countImagingUnitReplacement;
	private Long countSecurity;

}
