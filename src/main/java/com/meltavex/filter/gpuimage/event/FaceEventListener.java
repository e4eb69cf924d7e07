/*
 * Declares a single no-argument callback, onEvent(), for implementers to handle notifications.
 */
package com.meltavex.filter.gpuimage.event;

/**
 * 人脸事件监听
 */
public interface FaceEventListener {

    public void onEvent();
}
