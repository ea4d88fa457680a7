/*
 * Field-less BaseDto subtype carrying only its own serialVersionUID.
 */
package srdm.cloud.common.fss.dto;

//for json
public class JsonBaseReqGetDto extends BaseDto {

	private static final long serialVersionUID = -2417086237193568201L;

}
