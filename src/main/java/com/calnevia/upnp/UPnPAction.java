/*
 * Holds one action's name and its argument list, which starts empty and only grows through the
 * list that getArgumentList hands out. Argument is filled by its setters alone, and both classes
 * format themselves for logging.
 */
package com.calnevia.upnp;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of a service description with its arguments in document order.
 */
public class UPnPAction {

    String name;
    /**
     * getArgumentList returns this list itself; the parser adds to it.
     */
    final List<Argument> argumentList = new ArrayList<Argument>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Argument> getArgumentList() {
        return argumentList;
    }

    @Override
    public String toString() {
        // The list prints each Argument through its own toString, in the order the arguments were
        // added.
        return String.format("UPnPAction{name=%s, argumentList=%s}", name, argumentList);
    }

    public static class Argument {

        public enum Direction {
            IN, OUT
        }

        String name;
        Direction direction;
        /**
         * Kept as a reference to the shared state variable, not a copy of it.
         */
        UPnPStateVariable relatedStateVariable;

        public void setName(String name) {
            this.name = name;
        }

        public void setDirection(Direction direction) {
            this.direction = direction;
        }

        public void setRelatedStateVariable(UPnPStateVariable relatedStateVariable) {
            this.relatedStateVariable = relatedStateVariable;
        }

        @Override
        public String toString() {
            // Prints only the variable's name, or null when none is set, so the variable's allowed
            // values are left out.
            return String.format("Argument{name=%s, direction=%s, relatedStateVariable=%s}", name, direction,
                    relatedStateVariable != null ? relatedStateVariable.getName() : null);
        }
    }
}
