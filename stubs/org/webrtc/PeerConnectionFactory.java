// Stands in for WebRTC's PeerConnectionFactory (the native media engine can't run on the JVM): it makes the
// stand-in peer connections, which trade SDP and ICE as text and carry no media.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {

    public static class Options {
    }

    public PeerConnectionFactory(Options options) {
    }

    /**
     * The ICE servers are ignored.
     */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }
}
