/*
 * Plain data holder for one combined effect: a name, a GPU filter type, an optional stamp and
 * display flags, with a toString for logging.
 */
package com.meltavex.photo.android.publisher;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

public class ComboEffect {
    public String name;

    public FilterType filter;

    public boolean vip = false;

    public Stamp stamp ;

    public boolean isNew = false;

    public int drawableResId = -1;

    public boolean filterIsRandom = false;

    @Override
    public String toString() {
        // The printed labels differ from the field names: name appears as filterName and
        // drawableResId as filterDrableResourceId.
        return "ComboEffect{" +
                "filterName='" + name + '\'' +
                ", filterType=" + filter +
                ", vip=" + vip +
                ", stamp=" + stamp +
                ", isNew=" + isNew +
                ", filterDrableResourceId=" + drawableResId +
                ", filterIsRandom = " + filterIsRandom +
                '}';
    }
}
