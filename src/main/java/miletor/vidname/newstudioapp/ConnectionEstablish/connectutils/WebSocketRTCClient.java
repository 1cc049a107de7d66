/*
 * Signalling runs on two threads. A thread started by connectToRoom joins the room, reports it,
 * then loops on long polls and turns each polled message into an event. A single-thread executor
 * sends outgoing messages and the leave request in the order they were queued. The volatile
 * clientId and closed fields are shared between these threads and the caller. Sends belong after
 * onConnectedToRoom, because clientId is part of the message path. disconnectFromRoom stops the
 * poll loop after its current request and shuts the executor down, so the object cannot be used
 * for a second room.
 */
package miletor.vidname.newstudioapp.ConnectionEstablish.connectutils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the room server over HTTP: POST join/ROOM answers {"result","params":{"is_initiator","client_id",
 * "messages"}} with what the other client sent before this one came; POST message/ROOM/CLIENT hands a JSON
 * message (offer, answer, candidate, remove-candidates) to the other client, which long-polls GET poll/ROOM/CLIENT
 * for a JSON array of them; POST leave/ROOM/CLIENT sends the other client a "bye".
 */
public class WebSocketRTCClient implements AppRTCClient {
    private final SignalingEvents events;
    /**
     * One thread keeps outgoing messages in call order, so an offer goes out before the candidates
     * queued after it.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private String roomUrl, roomId;
    /**
     * Set once the join succeeds; it is volatile because the poll thread writes it while send and
     * disconnectFromRoom read it on other threads.
     */
    private volatile String clientId;
    /**
     * Set by disconnectFromRoom and read by the poll and sender threads; once it is true, errors
     * are no longer reported.
     */
    private volatile boolean closed;

    public WebSocketRTCClient(SignalingEvents events) {
        this.events = events;
    }

    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        roomUrl = connectionParameters.roomUrl.replaceAll("/+$", "") + "/";
        roomId = connectionParameters.roomId;
        new Thread(() -> {
            try {
                JSONObject join = new JSONObject(http("POST", "join/" + roomId, ""));
                // Any result other than SUCCESS becomes an IOException, which the catch below
                // turns into onChannelError.
                if (!"SUCCESS".equals(join.getString("result"))) {
                    throw new IOException("Room response error: " + join.getString("result"));
                }
                JSONObject params = join.getJSONObject("params");
                clientId = params.getString("client_id");
                // If disconnectFromRoom ran during the join, it saw no clientId and queued no
                // leave, so this thread leaves now that it has an id.
                if (closed) {
                    leave();
                    return;
                }
                SessionDescription offer = null;
                List<IceCandidate> candidates = new ArrayList<>();
                JSONArray messages = params.getJSONArray("messages");
                // From the stored messages the last offer and all candidates are kept, and other
                // types are skipped. For example, [offer, candidate, candidate] gives one offer
                // and two candidates.
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    if (m.getString("type").equals("offer")) {
                        offer = new SessionDescription(SessionDescription.Type.OFFER, m.getString("sdp"));
                    } else if (m.getString("type").equals("candidate")) {
                        candidates.add(toCandidate(m));
                    }
                }
                // The ICE servers come from Constant.iceServers_Static, not from the join reply,
                // so they must be filled before connecting.
                events.onConnectedToRoom(new SignalingParameters(Constant.iceServers_Static,
                        params.getBoolean("is_initiator"), clientId, offer, candidates));
                // Each GET blocks until the server answers or the 30 s read timeout runs out.
                // closed is checked between polls and between messages, so messages left after a
                // disconnect are dropped. A timeout throws and, unless closed, ends the loop
                // through onChannelError.
                while (!closed) {
                    JSONArray polled = new JSONArray(http("GET", "poll/" + roomId + "/" + clientId, null));
                    for (int i = 0; i < polled.length() && !closed; i++) {
                        onMessage(polled.getJSONObject(i));
                    }
                }
            } catch (Exception e) {
                // Once closed, failures are not reported, so the caller gets no error after it has
                // disconnected.
                if (!closed) {
                    events.onChannelError(e.toString());
                }
            }
        }).start();
    }

    /**
     * Unknown types are ignored. Offer and answer turn their type text into the SDP type with
     * fromCanonicalForm.
     */
    private void onMessage(JSONObject m) throws Exception {
        String type = m.getString("type");
        if (type.equals("candidate")) {
            events.onRemoteIceCandidate(toCandidate(m));
        } else if (type.equals("remove-candidates")) {
            JSONArray list = m.getJSONArray("candidates");
            IceCandidate[] candidates = new IceCandidate[list.length()];
            for (int i = 0; i < candidates.length; i++) {
                candidates[i] = toCandidate(list.getJSONObject(i));
            }
            events.onRemoteIceCandidatesRemoved(candidates);
        } else if (type.equals("offer") || type.equals("answer")) {
            events.onRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), m.getString("sdp")));
        } else if (type.equals("bye")) {
            events.onChannelClose();
        }
    }

    @Override
    public void sendOfferSdp(SessionDescription sdp) {
        // quote escapes the SDP text, whose line breaks and quotes would otherwise break the JSON.
        send("{\"type\":\"offer\",\"sdp\":" + JSONObject.quote(sdp.description) + "}");
    }

    @Override
    public void sendAnswerSdp(SessionDescription sdp) {
        send("{\"type\":\"answer\",\"sdp\":" + JSONObject.quote(sdp.description) + "}");
    }

    @Override
    public void sendLocalIceCandidate(IceCandidate candidate) {
        send(toJson(candidate));
    }

    @Override
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {
        StringBuilder list = new StringBuilder();
        for (IceCandidate c : candidates) {
            // A comma goes before every element except the first, and an empty array sends
            // "candidates":[].
            list.append(list.length() == 0 ? "" : ",").append(toJson(c));
        }
        send("{\"type\":\"remove-candidates\",\"candidates\":[" + list + "]}");
    }

    @Override
    public void disconnectFromRoom() {
        // closed is set first, so the poll thread stops and errors are suppressed. The leave
        // request is queued behind any pending sends, and shutdown still runs the queued tasks.
        closed = true;
        if (clientId != null) {
            sender.execute(this::leave);
        }
        sender.shutdown();
    }

    /**
     * Failures are swallowed, because this runs only on the way out.
     */
    private void leave() {
        try {
            http("POST", "leave/" + roomId + "/" + clientId, "");
        } catch (IOException e) {
            // the room server is gone: nobody is left to tell
        }
    }

    /**
     * Work runs on the executor, and clientId is read when the task runs. After shutdown, execute
     * throws RejectedExecutionException on the caller's thread.
     */
    private void send(String message) {
        sender.execute(() -> {
            try {
                http("POST", "message/" + roomId + "/" + clientId, message);
            } catch (IOException e) {
                if (!closed) {
                    events.onChannelError(e.toString());
                }
            }
        });
    }

    /**
     * label carries the m-line index and id the media id, the same keys toCandidate reads back.
     */
    private static String toJson(IceCandidate c) {
        return "{\"type\":\"candidate\",\"label\":" + c.sdpMLineIndex + ",\"id\":" + JSONObject.quote(c.sdpMid)
                + ",\"candidate\":" + JSONObject.quote(c.sdp) + "}";
    }

    private static IceCandidate toCandidate(JSONObject m) throws Exception {
        return new IceCandidate(m.getString("id"), m.getInt("label"), m.getString("candidate"));
    }

    /**
     * A null body means no request body, as for the GET poll, while "" still opens the output for
     * a POST with an empty body. The \A delimiter matches only at the start of input, so the whole
     * response comes back as one string, or "" when it is empty. An error status of 400 or above
     * makes getInputStream throw an IOException.
     */
    private String http(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(roomUrl + path).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
