package com.galravex.nemo.corenative;

public final class R {
}
