/*
 * Unchecked exception reporting configuration errors such as duplicate bindings.
 */
package com.galravex.factoria.api;

public class FactoriaException extends RuntimeException {

	public FactoriaException(String message) {
		super(message);
	}
	
}
