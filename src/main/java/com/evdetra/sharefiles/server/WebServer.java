/*
 * Runs an embedded NanoHTTPD server that turns each request into a History row and hands it to the
 * handler, so the handler's thread can update screens while serve runs on the server's thread.
 * Every request first has its body parsed, then its URI chooses the row: a pending notice, a
 * stored file with its local path and size, or a contact whose number fills the path column.
 * Unknown URIs get 404, and a failed parse or copy returns 500 with the exception message and
 * posts nothing.
 */
package com.evdetra.sharefiles.server;

import android.content.Context;
import android.os.Handler;

import com.evdetra.sharefiles.models.History;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Receives what the other device sends: the notice of a coming file (/receive), the file itself
 * (/uploadfile) and a contact (/sendContact). Each arrival goes to the handler as an incoming
 * History row, the message's obj.
 */
public class WebServer extends NanoHTTPD {

    private Context context;
    private Handler handler;

    public WebServer(Context context, int port, Handler handler) {
        super(port);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Filled by parseBody with the temporary file path of each uploaded part, keyed by the
        // form field name.
        Map<String, String> files = new HashMap<>();
        try {
            // Must run before getParms, so that fields sent in a POST body appear there beside the
            // query string.
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
        Map<String, String> parms = session.getParms();
        String name = parms.get("name");
        // One timestamp per request, in milliseconds, so the row's time is when the request
        // arrived.
        long now = new Date().getTime();
        switch (session.getUri()) {
            case "/receive":
                // A notice only: the path is empty, the size is 0 and "false" marks the file as
                // not yet received.
                post(new History(now, name, parms.get("category"), "", 0, "false", 1));
                return newFixedLengthResponse("receiving " + name);
            case "/uploadfile":
                // The upload is a temporary file that is gone once this returns: keep a copy
                // under the name the sender gave.
                File file = new File(context.getExternalFilesDir(null), new File(name).getName());
                // The form field named filename holds the temporary upload; writeAll streams all
                // of it into the copy, and try-with-resources closes both ends even when the copy
                // fails.
                try (Source source = Okio.source(new File(files.get("filename")));
                     BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(source);
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
                }
                // The size is read from the copy only after the sink has closed, so it counts
                // every written byte.
                post(new History(now, name, parms.get("category"), file.getPath(), (int) file.length(), "true", 1));
                return newFixedLengthResponse("received " + name);
            case "/sendContact":
                // A contact row: the number travels in the path column and the category is always
                // Contact.
                post(new History(now, name, "Contact", parms.get("number"), 0, "true", 1));
                return newFixedLengthResponse("received " + name);
            default:
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
    }

    private void post(History history) {
        // Sends what 0 with the row as obj; sendToTarget queues it on the handler's looper.
        handler.obtainMessage(0, history).sendToTarget();
    }
}
