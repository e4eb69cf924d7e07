package com.meltavex.filter.gpuimage;

/* Automatically generated file. DO NOT MODIFY */
public final class R {}
