/*
 * Field-less BaseDto; with callSuper false, Lombok equals makes any two instances equal.
 */
package srdm.cloud.fssManager.app.bean.service;

import lombok.Data;
import lombok.EqualsAndHashCode;

import srdm.cloud.common.fss.dto.BaseDto;

@Data
@EqualsAndHashCode(callSuper = false)
public class Service extends BaseDto {

	private static final long serialVersionUID = -5216631490478762237L;

}
