/*
 * Serves as the app's HTTP and WebSocket backend in tests, using okhttp's MockWebServer on the
 * port taken from the BASE_APP_URL environment variable. Tests call reset first, then reply to set
 * the JSON body for a path. take and await wait for the app's requests or state while running the
 * Robolectric main looper. Plain requests are queued in requests and answered from replies, or
 * with 404 when no body is set. WebSocket upgrades get a Member listener, and Members share rooms,
 * so frames sent by one socket in a room reach the other sockets there.
 */
package com.fenvarel.live;

import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend in tests: okhttp's MockWebServer on the port of the BASE_APP_URL setting (surefire
 * sets it), answering each path with the JSON a test gives, recording the requests, and relaying
 * WebSocket frames between the two members of a room as stubs/server does.
 */
public final class TestBackend {

    /**
     * Kept across reset calls, so one server and port serve every test in the same class loader.
     */
    private static MockWebServer server;
    /**
     * Keyed by path without its leading slash, for example "call_config" for a request to
     * "/call_config".
     */
    private static final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Room name to the sockets that joined it, in join order; guarded by synchronizing on this
     * map.
     */
    private static final Map<String, List<WebSocket>> rooms = new ConcurrentHashMap<>();
    /**
     * Every non-WebSocket request lands here in arrival order, including those answered with 404;
     * take consumes it.
     */
    public static final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();

    /** Starts the server once per sandbox, forgets earlier replies and requests. */
    public static synchronized void reset() throws IOException {
        // State is cleared on every call, even when the server already runs, so one test's replies
        // and rooms never reach the next.
        replies.clear();
        requests.clear();
        rooms.clear();
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Upgrade requests are answered before recording, so requests only ever holds HTTP
                // calls.
                if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(new Member());
                }
                requests.add(request);
                // The whole path after the slash is the key, so a request carrying a query string
                // would miss its reply and get 404.
                String body = replies.get(request.getPath().substring(1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        // Binds to the fixed port the app is configured with instead of a random one; start throws
        // if that port is taken.
        server.start(URI.create(System.getenv("BASE_APP_URL")).getPort());
    }

    public static void reply(String path, String json) {
        replies.put(path, json);
    }

    /** The next request to the path, waiting up to 5 s while running the main looper. */
    public static RecordedRequest take(String path) throws InterruptedException {
        // Requests to other paths that arrive meanwhile are polled and dropped, so a later take
        // for them will not see them.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // The looper runs before each poll so that app work posted to the main thread, such as
            // starting a network call, can proceed.
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = requests.poll(20, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().equals("/" + path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks the condition once more after the loop, so a timeout fails with an assertion
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A new Member is created for each upgraded connection, so room holds the room that this one
     * socket joined.
     */
    private static final class Member extends WebSocketListener {
        private String room;

        @Override
        public void onMessage(WebSocket socket, String text) {
            // One lock over rooms serialises join, relay and leave across all sockets, so a member
            // list is never changed while it is being sent to.
            synchronized (rooms) {
                try {
                    JSONObject frame = new JSONObject(text);
                    String type = frame.getString("type");
                    if (type.equals("join")) {
                        room = frame.getString("room");
                        // peers is the count before this socket is added: the first joiner gets 0
                        // and the second gets 1, while the first also receives peer_joined.
                        List<WebSocket> members = rooms.computeIfAbsent(room, r -> new ArrayList<>());
                        socket.send(new JSONObject().put("type", "joined").put("room", room)
                                .put("peers", members.size()).toString());
                        for (WebSocket other : members) {
                            other.send("{\"type\":\"peer_joined\"}");
                        }
                        // Added only after the loop, so a joiner never gets its own peer_joined.
                        members.add(socket);
                    } else if (type.equals("leave")) {
                        leave(socket);
                    } else if (room != null && rooms.containsKey(room)) {
                        for (WebSocket other : rooms.get(room)) {
                            if (other != socket) {
                                other.send(text);
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            leave(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            leave(socket);
        }

        /**
         * remove returns false once the socket is already gone, so a leave frame followed by
         * closing announces peer_left only once; room itself is never cleared.
         */
        private void leave(WebSocket socket) {
            synchronized (rooms) {
                List<WebSocket> members = room == null ? null : rooms.get(room);
                if (members != null && members.remove(socket)) {
                    for (WebSocket other : members) {
                        other.send("{\"type\":\"peer_left\"}");
                    }
                }
            }
        }
    }
}
