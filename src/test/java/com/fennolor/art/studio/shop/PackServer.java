/*
 * Loopback HTTP server for tests: a test puts bytes under a path in files, builds its address with
 * url, and reads with hits how many times each path was requested. The handler runs on the
 * server's threads while the test thread reads and writes both maps, so they are concurrent maps.
 * The static helpers build a small zip of PNG-named entries, lay out a view tree at a fixed width,
 * and poll the main looper until a condition holds.
 */
package com.fennolor.art.studio.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The content server's stand-in for a test: a loopback HTTP server that serves the files it is given. */
class PackServer {
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final HttpServer server;

    PackServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The hit is counted before the lookup, so requests for paths with no file (404) are
            // counted too.
            hits.merge(path, 1, Integer::sum);
            byte[] body = files.get(path);
            // A length of -1 sends no body for a 404; for a 200 the exact body length is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        // The port is read from the bound address, since the system chose it at start.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** A small PNG-named image archive, as a pack would be. */
    static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry holds only the four-byte start of the PNG signature, not a whole
                // image.
                zip.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Measures and lays out the whole window, as the screen would. */
    static void layout(android.view.View root, int height) {
        // The width is always exactly 1080; only the height is given by the caller.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** Runs the main looper until the condition holds (requests finish on other threads). */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds with a 20 ms sleep each, about 20 s in all. The condition is checked
        // first, so one that already holds never sleeps; a last idle runs and the condition's
        // final value is returned.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
