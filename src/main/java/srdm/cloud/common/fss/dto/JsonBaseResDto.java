/*
 * Another field-less BaseDto subtype, set apart only by its serialVersionUID.
 */
package srdm.cloud.common.fss.dto;

//for json
public class JsonBaseResDto extends BaseDto {

	private static final long serialVersionUID = 7580412293616075126L;

}
