/*
 * Business exception for a missing field. Each constructor appends the fixed text to the name and
 * uses B100001 when no code is given. So a field named amount gives the message
 * <NGI-B100001>amount 域或字段找不到.
 */
package com.valvalio.uip.common.exception;

/**
 * 域或字段找不到异常类
 *
 */
public class FieldNotFoundException extends NgiBusiException {
	private static final long serialVersionUID = -4547752529677944443L;

	public FieldNotFoundException(String fieldName) {
		super("B100001", fieldName + " 域或字段找不到");
	}

	public FieldNotFoundException(String errcode, String fieldName) {
		super(errcode, fieldName + " 域或字段找不到");
	}

	public FieldNotFoundException(String errcode, String fieldName, Throwable cause) {
		super(errcode, fieldName + " 域或字段找不到", cause);
		this.cause = cause;
	}

	public FieldNotFoundException(String fieldName, Throwable cause) {
		super("B100001", fieldName + " 域或字段找不到", cause);
		this.cause = cause;
	}

}
