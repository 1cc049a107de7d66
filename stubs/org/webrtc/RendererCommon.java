// Stands in for WebRTC's RendererCommon (native media engine): renderer scaling and events.
package org.webrtc;

public class RendererCommon {

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }

    public interface RendererEvents {
    }
}
