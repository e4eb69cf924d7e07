package com.meltavex.filter.gpuimage;

/**
 * The beauty screen's name for a processor made of passes; every FilterChain is one.
 */
public class ImageFilter extends FilterProcessor {
}
