/*
 * Callback through which QueueDataHelper delivers each refresh's rows and ordered keys.
 */
package com.meltavex.photo.android.queue;

import java.util.ArrayList;
import java.util.Map;

public interface QueueDataListener {

    void onDataRefreshed(Map itemMaps, ArrayList keys);
}
