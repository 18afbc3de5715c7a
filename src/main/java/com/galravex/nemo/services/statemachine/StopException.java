/*
 * Checked exception that ends a transition once a stop is requested.
 */
package com.galravex.nemo.services.statemachine;

public class StopException extends Exception {
}
