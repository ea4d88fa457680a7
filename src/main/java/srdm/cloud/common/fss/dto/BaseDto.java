/*
 * Field-less Serializable root of the DTO classes that extend it.
 */
package srdm.cloud.common.fss.dto;

import java.io.Serializable;

public class BaseDto implements Serializable {

	private static final long serialVersionUID = 4301825536920458311L;

}
