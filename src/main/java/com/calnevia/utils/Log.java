/*
 * Declares an empty class; the utilities here log through SLF4J instead.
 */
package com.calnevia.utils;

public class Log {
}
