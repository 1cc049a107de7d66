// Stands in for WebRTC's CameraEnumerator (native media engine): lists the device's cameras.
package org.webrtc;

/**
 * WebRTC's isBackFacing and getSupportedFormats are absent here.
 */
public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
