/*
 * Request body for setting services on one group, checked by bean validation before use.
 */
package srdm.cloud.fssManager.app.bean.service;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.Data;

import srdm.cloud.common.fss.dto.JsonBaseReqGetDto;

@Data
//for json
public class SetServiceReqDto extends JsonBaseReqGetDto {

	private static final long serialVersionUID = -986702474533629303L;

	@NotNull(message = "E0011")
	private Long groupId;

	@NotNull(message = "E0011")
	@Valid
	private List<Service> serviceList;

	@NotNull(message = "E0011")
	@Valid
	private OperateForExclusion operateForExclusion;

}
