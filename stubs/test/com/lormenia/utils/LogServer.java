// Stand-in for the pay log server (a server that can't be had here): a small HTTP server on
// 127.0.0.1 that keeps the query and the body of each POST it is sent.
package com.lormenia.utils;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogServer implements AutoCloseable {
    public final List<String> queries = new CopyOnWriteArrayList<String>();
    public final List<String> bodies = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/projects/logger", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            queries.add(exchange.getRequestURI().getQuery());
            bodies.add(body.toString(StandardCharsets.UTF_8));
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
