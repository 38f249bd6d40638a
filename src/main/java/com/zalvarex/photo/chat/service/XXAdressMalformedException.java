/*
 * Checked exception that carries only a message string, with no fields of its own.
 */
package com.zalvarex.photo.chat.service;

/**
 * 地址异常
 */
public class XXAdressMalformedException extends Exception {
	private static final long serialVersionUID = 1L;

	public XXAdressMalformedException(String msg) {
		super(msg);
	}
}
