package com.melsavia.util;

/**
 * Holder for a value that a method hands back through a parameter (an "out" argument). The value
 * is null until setValue is called.
 */
public class Ref<T>
{
    private T value;

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        this.value = value;
    }
}
