package com.galravex.nemo.services.util;

public class ThreadUtil {
    public static void sleep(long miliseconds) {
        try {
            // An interrupt ends the sleep early and is swallowed, leaving the thread's interrupt
            // flag cleared.
            Thread.sleep(miliseconds);
        }
        catch (InterruptedException e) {
        }
    }
}
