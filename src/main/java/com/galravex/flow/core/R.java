package com.galravex.flow.core;

public final class R {}
