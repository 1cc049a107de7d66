// Stands in for WebRTC's SdpObserver (native media engine): receives a created offer or answer.
package org.webrtc;

/**
 * WebRTC's onSetSuccess and failure callbacks are absent here.
 */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);
}
