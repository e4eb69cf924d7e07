package com.meltavex.sdk.talk.sync.queue;

public interface TimeResolver {
    long resolveTime(long lParam);
}
