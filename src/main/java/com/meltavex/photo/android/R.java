package com.meltavex.photo.android;

public final class R {}
