package com.galravex.factoria.internal.common;

/**
 * Represents the {@link ObjectSpace} datahash key.
 * <p>
 * Each {@link ObjectCreator} maintains an object space - an in memory database
 * mapping dependency metadata to actual instances. For example we could store a
 * singleton instance of a server connection under an identifying key.
 *
 */
public class Key<T> {
    private final Class<T> type;
    private final String selector;

    private Key(Class<T> type, String selector) {
        this.type = type;
        this.selector = selector;
    }

    /**
     * Each call builds a new instance, so lookups have to match keys by equals and hashCode rather
     * than by identity.
     */
    public static <T> Key<T> get(Class<T> type, String selector) {
        return new Key<T>(type, selector);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Key<?> key = (Key<?>) o;

        // A null selector matches only another null selector; type must not be null, since equals
        // and hashCode both dereference it.
        return !(selector != null ? !selector.equals(key.selector) : key.selector != null)
                && type.equals(key.type);

    }

    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + (selector != null ? selector.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // For example, String.class with selector "db" prints java.lang.String:db, and with a null
        // selector just java.lang.String.
        return type.getName() + (selector != null ? (":" + selector) : "");
    }

}
