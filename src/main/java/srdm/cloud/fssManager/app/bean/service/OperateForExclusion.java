/*
 * Field-less BaseDto; Lombok equals and hashCode skip the superclass, so all instances compare
 * equal.
 */
package srdm.cloud.fssManager.app.bean.service;

import lombok.Data;
import lombok.EqualsAndHashCode;

import srdm.cloud.common.fss.dto.BaseDto;

@Data
@EqualsAndHashCode(callSuper = false)
public class OperateForExclusion extends BaseDto {

	private static final long serialVersionUID = 1899057286734309424L;

}
