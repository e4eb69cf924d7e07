/*
 * Extends FilterProcessor with links to other passes and with the texture this pass produced.
 * onDraw swaps its input for the base pass's texture whenever that pass has one.
 */
package com.meltavex.filter.gpuimage;

import java.nio.FloatBuffer;

/**
 * A pass of a FilterChain. The chain renders it into its own texture, so later passes can read
 * it: a pass with a base filter draws that pass's output instead of the previous one, and
 * two-input passes read their overlay filter's output as the second texture.
 */
public class BaseImageFilter extends FilterProcessor {
    protected BaseImageFilter baseFilter;
    protected BaseImageFilter overlayFilter;
    /**
     * Starts as NO_TEXTURE and is never assigned in this class; getOutputTexture hands it to later
     * passes.
     */
    int outputTexture = OpenGlUtils.NO_TEXTURE;

    public BaseImageFilter() {
        super();
    }

    /**
     * Uses NO_FILTER_VERTEX_SHADER, so only the fragment stage differs from a plain pass.
     */
    public BaseImageFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public BaseImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Replaces any earlier base; passing null makes onDraw use the texture it is given.
     */
    public void setBaseFilter(BaseImageFilter filter) {
        baseFilter = filter;
    }

    /**
     * Same as setBaseFilter: the pass draws the output of the given pass.
     */
    public void setSourceFilter(BaseImageFilter filter) {
        setBaseFilter(filter);
    }

    public void setOverlayFilter(BaseImageFilter filter) {
        overlayFilter = filter;
    }

    /**
     * The texture this pass rendered into, or NO_TEXTURE when it is not rendered offscreen.
     */
    public int getOutputTexture() {
        return outputTexture;
    }

    /**
     * A base pass that was never rendered leaves the previous pass's output as input.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (baseFilter != null && baseFilter.getOutputTexture() != OpenGlUtils.NO_TEXTURE) {
            textureId = baseFilter.getOutputTexture();
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
