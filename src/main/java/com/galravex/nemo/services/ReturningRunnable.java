/*
 * A task that returns a value and may throw any Exception; the services hand such tasks to
 * exceptionHandler.
 */
package com.galravex.nemo.services;

public interface ReturningRunnable<T>
{
	public T run() 
	throws Exception;
}
