/*
 * Wraps one PeerConnection that a factory builds. The calls must come in order:
 * createPeerConnectionFactory, then createPeerConnection, then createOffer or createAnswer with
 * the remote-description and candidate methods, and finally close. Before createPeerConnection the
 * peerConnection field is null. The shared sdpObserver turns a created local description into an
 * event and then installs it, while the connection observer forwards candidates and the CONNECTED
 * ICE state. From createPeerConnection on, the capturer passed in is started there, paused and
 * resumed by the video-source methods, and disposed in close.
 */
package miletor.vidname.newstudioapp.ConnectionEstablish.connectutils;

import android.content.Context;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;

import java.util.List;

/**
 * Runs one call's peer connection: makes the offer or the answer, applies the remote description and
 * candidates, and reports local descriptions, candidates and the ICE connection to its events.
 */
public class PeerConnectionClient {

    /** The call settings from the intent; the media engine takes the video ones. */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;

        /**
         * Takes the full settings list callers build, but stores only the video switch, size,
         * frame rate and maximum bitrate; every other argument is dropped.
         */
        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth,
                                        int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                                        boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                                        int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                                        boolean aecDump, boolean saveInputAudioToFile, boolean useOpenSLES,
                                        boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                                        boolean disableWebRtcAGCAndHPF, boolean enableRtcEventLog,
                                        DataChannelParameters dataChannelParameters) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
        }
    }

    /** Data channel settings; the media engine opens no data channel. */
    public static class DataChannelParameters {
        public DataChannelParameters(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits, String protocol,
                                     boolean negotiated, int id) {
        }
    }

    /**
     * Callbacks this client reports. Reaching CONNECTED fires both onIceConnected and onConnected,
     * and close fires onPeerConnectionClosed.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onConnected();

        void onDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);
    }

    private final PeerConnectionParameters parameters;
    private final PeerConnectionEvents events;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private VideoCapturer videoCapturer;
    /**
     * True between stopVideoSource and startVideoSource; it keeps either call from taking effect
     * twice in a row.
     */
    private boolean videoCapturerStopped;

    /**
     * One observer serves both offer and answer: the new description is first passed to the
     * events, which can send it, and only then set as local.
     */
    private final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            events.onLocalDescription(sdp);
            peerConnection.setLocalDescription(sdp);
        }
    };

    /**
     * appContext and eglBase are accepted but not kept; nothing is built until
     * createPeerConnectionFactory runs.
     */
    public PeerConnectionClient(Context appContext, EglBase eglBase, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        this.parameters = parameters;
        this.events = events;
    }

    /**
     * Must run before createPeerConnection, which builds the connection from this factory.
     */
    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        factory = new PeerConnectionFactory(options);
    }

    /**
     * The ICE servers come from the signalling result. A null capturer is allowed: no capture
     * starts, and the video-source and switch methods later do nothing.
     */
    public void createPeerConnection(VideoSink localRender, List<VideoSink> remoteSinks, VideoCapturer videoCapturer,
                                     AppRTCClient.SignalingParameters signalingParameters) {
        this.videoCapturer = videoCapturer;
        peerConnection = factory.createPeerConnection(signalingParameters.iceServers, new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                events.onIceCandidate(candidate);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
                // Only CONNECTED is turned into events, and into two of them; every other ICE
                // state is ignored here.
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                    events.onConnected();
                }
            }
        });
        if (videoCapturer != null) {
            videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
        }
    }

    /**
     * Used on the calling side; the resulting offer reaches onLocalDescription through
     * sdpObserver.
     */
    public void createOffer() {
        peerConnection.createOffer(sdpObserver);
    }

    /**
     * Used on the answering side, after the remote offer has been applied with
     * setRemoteDescription.
     */
    public void createAnswer() {
        peerConnection.createAnswer(sdpObserver);
    }

    public void setRemoteDescription(SessionDescription sdp) {
        peerConnection.setRemoteDescription(sdp);
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        peerConnection.addIceCandidate(candidate);
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        peerConnection.removeIceCandidates(candidates);
    }

    /** The media engine sends no media, so there is no bitrate to cap. */
    public void setVideoMaxBitrate(Integer maxBitrateKbps) {
    }

    /** The media engine keeps no statistics, so there are none to report. */
    public void enableStatsEvents(boolean enable, int periodMs) {
    }

    /** The media engine records no sound, so muting has nothing to stop. */
    public void setAudioEnabled(boolean enable) {
    }

    /**
     * Capture pauses once; repeated calls do nothing until startVideoSource clears the flag.
     */
    public void stopVideoSource() {
        if (videoCapturer != null && !videoCapturerStopped) {
            videoCapturer.stopCapture();
            videoCapturerStopped = true;
        }
    }

    /**
     * Capture resumes only after a stop. For example, calling this right after
     * createPeerConnection does nothing, because capture is already running and the flag is false.
     */
    public void startVideoSource() {
        if (videoCapturer != null && videoCapturerStopped) {
            videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
            videoCapturerStopped = false;
        }
    }

    /**
     * Only camera capturers can switch cameras; any other capturer, or null, is ignored.
     */
    public void switchCamera() {
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera();
        }
    }

    /**
     * Each step is skipped when its object is null, so close also works before
     * createPeerConnection; the closed event fires in every case.
     */
    public void close() {
        if (peerConnection != null) {
            peerConnection.close();
        }
        if (videoCapturer != null) {
            videoCapturer.stopCapture();
            videoCapturer.dispose();
        }
        events.onPeerConnectionClosed();
    }
}
