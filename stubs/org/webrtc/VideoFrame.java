// Stands in for WebRTC's VideoFrame (native media engine); the stand-in engine makes no frames.
package org.webrtc;

public class VideoFrame {
}
