// Stands in for WebRTC's VideoCapturer (native media engine): a video source; the stand-in captures no frames.
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture();

    void dispose();
}
