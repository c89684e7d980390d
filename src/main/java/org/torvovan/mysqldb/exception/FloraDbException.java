/*
 * Unchecked exception with a message and, optionally, the cause it wraps.
 */
package org.torvovan.mysqldb.exception;

public class FloraDbException extends RuntimeException {

	public FloraDbException(String message) {
		super(message);
	}

	public FloraDbException(String message, Throwable cause) {
		super(message, cause);
	}
}
