package com.galravex.nemo.services.util;

public class ThreadUtil {
    public static void sleep(long miliseconds) {
        try {
            // An interrupt ends the sleep early and the thread's interrupt
            // flag is set again.
            Thread.sleep(miliseconds);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
