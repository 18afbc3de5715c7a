/*
 * Concrete handler with only the base behaviour; the state manager installs it for every state
 * that has no handler in its map.
 */
package com.galravex.nemo.widget.startscreen.states;

public class DefaultStartScreenStateHandler extends AbstractStartScreenStateHandler {

}
