/*
 * Base for the Robolectric tests that run against StandInApi. The API is started once per test
 * class. answerWith puts a fixed-status server on the same port in its place. waitFor drives the
 * main looper so that Retrofit callbacks posted there get to run.
 */
package com.ralvevan.moviemagnet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInApi;

/** Runs the app in Robolectric against the stand-in movie API. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startApi() throws Exception {
        StandInApi.start();
    }

    /** Stops the stand-in and has a server answer every request in its place with this status. */
    public static HttpServer answerWith(int status) throws IOException {
        StandInApi.stop();
        // The port comes from yts.base_url, so the app's client, which is built on that URL,
        // reaches this server.
        URI api = URI.create(System.getProperty("yts.base_url"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", api.getPort()), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends headers with no body, so every request fails with this status.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper, as a device would, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main looper by 20 ms so posted callbacks run; the real sleep gives the
            // network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }
}
