// Stands in for WebRTC's CameraVideoCapturer (native media engine): a capturer over one of the device's cameras
// that switches to the next one; it opens no camera and captures no frames.
package org.webrtc;

import java.util.Arrays;

public class CameraVideoCapturer implements VideoCapturer {

    public interface CameraEventsHandler {
    }

    private final CameraEnumerator enumerator;
    private String deviceName;

    CameraVideoCapturer(CameraEnumerator enumerator, String deviceName) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
    }

    /**
     * Only the name changes here, and WebRTC's switchCamera takes a switch handler.
     */
    public void switchCamera() {
        String[] names = enumerator.getDeviceNames();
        deviceName = names[(Arrays.asList(names).indexOf(deviceName) + 1) % names.length];
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void dispose() {
    }
}
