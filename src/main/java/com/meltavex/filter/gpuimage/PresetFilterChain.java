/*
 * Groups presets so that init, destroy and output-size changes reach every member in list order.
 * The list is stored as given, so later changes to it are seen by the chain and by callers of
 * getFilters.
 */
package com.meltavex.filter.gpuimage;

import java.util.List;

/**
 * The presets GPUImageRenderer draws one after the other, each into the next one's input.
 */
public class PresetFilterChain extends PresetFilter {
    private final List<PresetFilter> filters;

    public PresetFilterChain(List<PresetFilter> filters) {
        this.filters = filters;
    }

    public List<PresetFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        for (PresetFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        for (PresetFilter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // The chain's own size is updated before each member's.
        super.onOutputSizeChanged(width, height);
        for (PresetFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }
}
