package com.galravex.nemo.audiolibrary;

public final class R {
}
