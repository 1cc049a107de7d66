// Stands in for WebRTC's VideoSink (native media engine): receives video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
