package com.meltavex.networkdetection;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
}
