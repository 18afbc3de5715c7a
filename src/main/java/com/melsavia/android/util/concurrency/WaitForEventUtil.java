/*
 * Event waiter with a Void value, so getValue can only return null.
 */
package com.melsavia.android.util.concurrency;

public class WaitForEventUtil extends WaitForEventWithValueUtil<Void> {

}
