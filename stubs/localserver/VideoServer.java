// Stands in for the video server on 127.0.0.1 (plain JDK, runs by main() outside Android too):
// GET /api/ is the room API: the first caller gets a new {"roomId"} and waits in it, the next caller gets the same.
// The room (signalling) server that WebSocketRTCClient talks to: POST /join/ROOM, POST /message/ROOM/CLIENT
// (a JSON message for the other client, kept for the next one to join while alone), GET /poll/ROOM/CLIENT
// (long poll: a JSON array of the messages waiting), POST /leave/ROOM/CLIENT (a "bye" to the room).
// GET /video.mp4 serves src/main/res/raw/call_vid_1.mp4 when present, else a few bytes.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VideoServer {
    private final HttpServer server;
    private final Map<String, List<String>> clients = new HashMap<>();
    private final Map<String, List<String>> kept = new HashMap<>();
    private final Map<String, BlockingQueue<String>> inbox = new HashMap<>();
    private String waitingRoom;
    private int lastId = 100000;

    private VideoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public static VideoServer start(int port) throws IOException {
        return new VideoServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("video server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
        byte[] body;
        String type = "application/json";
        try {
            if (p[0].equals("video.mp4")) {
                Path video = Paths.get("src/main/res/raw/call_vid_1.mp4");
                body = Files.exists(video) ? Files.readAllBytes(video) : new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'};
                type = "video/mp4";
            } else {
                body = answer(p, new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | InterruptedException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String[] p, Scanner in) throws InterruptedException {
        String what = p[0];
        if (what.equals("poll")) {
            BlockingQueue<String> queue;
            synchronized (this) {
                queue = inbox.get(p[2]);
            }
            List<String> messages = new ArrayList<>();
            String first = queue.poll(10, TimeUnit.SECONDS);
            if (first != null) {
                messages.add(first);
                queue.drainTo(messages);
            }
            return "[" + String.join(",", messages) + "]";
        }
        synchronized (this) {
            if (what.equals("api")) {
                String room = waitingRoom != null ? waitingRoom : String.valueOf(++lastId);
                waitingRoom = waitingRoom != null ? null : room;
                return "{\"roomId\":\"" + room + "\"}";
            }
            List<String> room = clients.computeIfAbsent(p[1], k -> new ArrayList<>());
            if (what.equals("join")) {
                if (room.size() == 2) {
                    return "{\"result\":\"FULL\"}";
                }
                String client = String.valueOf(++lastId);
                room.add(client);
                inbox.put(client, new LinkedBlockingQueue<>());
                List<String> messages = room.size() == 2 ? kept.remove(p[1]) : null;
                return "{\"result\":\"SUCCESS\",\"params\":{\"is_initiator\":" + (room.size() == 1) + ",\"client_id\":\""
                        + client + "\",\"messages\":[" + (messages == null ? "" : String.join(",", messages)) + "]}}";
            }
            if (what.equals("message")) {
                String message = in.next();
                if (room.size() < 2) {
                    kept.computeIfAbsent(p[1], k -> new ArrayList<>()).add(message);
                }
                for (String other : room) {
                    if (!other.equals(p[2])) {
                        inbox.get(other).add(message);
                    }
                }
            } else if (what.equals("leave")) {
                for (String client : room) {
                    inbox.get(client).add("{\"type\":\"bye\"}");
                }
                room.remove(p[2]);
                kept.remove(p[1]);
            } else {
                throw new IllegalArgumentException(what);
            }
            return "{\"result\":\"SUCCESS\"}";
        }
    }
}
