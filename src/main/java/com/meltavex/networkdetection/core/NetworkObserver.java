package com.meltavex.networkdetection.core;

public interface NetworkObserver {
}
