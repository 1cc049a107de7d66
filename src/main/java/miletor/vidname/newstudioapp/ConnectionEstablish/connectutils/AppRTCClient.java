package miletor.vidname.newstudioapp.ConnectionEstablish.connectutils;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

/**
 * A client of the room (signalling) server: joins a room, relays the session descriptions and ICE candidates
 * to the other client of the room, and leaves.
 */
public interface AppRTCClient {

    /**
     * WebSocketRTCClient returns at once and reports the result through
     * SignalingEvents.onConnectedToRoom or onChannelError.
     */
    void connectToRoom(RoomConnectionParameters connectionParameters);

    void sendOfferSdp(SessionDescription sdp);

    void sendAnswerSdp(SessionDescription sdp);

    void sendLocalIceCandidate(IceCandidate candidate);

    void sendLocalIceCandidateRemovals(IceCandidate[] candidates);

    void disconnectFromRoom();

    class RoomConnectionParameters {
        public final String roomUrl;
        public final String roomId;
        public final boolean loopback;

        public RoomConnectionParameters(String roomUrl, String roomId, boolean loopback) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.loopback = loopback;
        }
    }

    /** What joining gave: the ICE servers, whether this client offers, and what the other client sent already. */
    class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;
        /**
         * True for the client that makes the offer; the other client answers.
         */
        public final boolean initiator;
        public final String clientId;
        /**
         * Null unless the other client sent an offer before this one joined.
         */
        public final SessionDescription offerSdp;
        /**
         * Candidates sent before this client joined; WebSocketRTCClient gives an empty list, not
         * null.
         */
        public final List<IceCandidate> iceCandidates;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId,
                                   SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.clientId = clientId;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }

    /** Signalling callbacks; they may come on any thread. */
    interface SignalingEvents {
        void onConnectedToRoom(SignalingParameters params);

        void onRemoteDescription(SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        /**
         * The other client left the room with a "bye".
         */
        void onChannelClose();

        void onChannelError(String description);
    }
}
