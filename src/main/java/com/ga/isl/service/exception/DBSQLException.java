/*
 * An exception in the DBException family whose getCode adds 3000 to the code that the DBException
 * parent returns.
 */
package com.ga.isl.service.exception;

public class DBSQLException extends DBException {
	private static final long serialVersionUID = 1L;
	private int code = 3000;
	
	public int getCode() {
		return super.getCode() + code;
	}

	public DBSQLException(String message) {
		super(message);
	}

	public DBSQLException(String message, Throwable cause) {
		super(message, cause);
	}

	public DBSQLException() {
		super();
	}
}
