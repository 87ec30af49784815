/*
 * Subclasses supply only the reply type, receiver, path, request model and field names.
 * doInBackground copies the execute arguments into the model by reflection, serializes the body
 * with Gson, posts it through ApiClient and parses the reply; onPostExecute then passes the reply
 * on. Whenever the receiver is called, its reply is non-null and has a code.
 */
package app.immunization.network;

import android.os.AsyncTask;

import com.google.gson.Gson;

import pk.gov.elsatix.model.Request;
import pk.gov.elsatix.model.Response;

/**
 * Common shape of the API tasks: fills the request model from the caller's arguments, posts it as
 * JSON in the background and hands the parsed reply to the receiver on the main thread. A failed
 * call (no connection, no parsable reply) is reported as a reply with code "1000".
 */
public class ApiTask<T extends Response> extends AsyncTask<Object, Void, T> {

    public interface Receiver<T> {
        void receive(T reply);
    }

    public final Class<T> replyType;
    public final Receiver<T> receiver;
    public final String path;
    public final Request request;
    public final String[] fields;

    /**
     * The caller's arguments go, in order, into the named String fields of request. Without a
     * request the first argument is the request model itself.
     */
    public ApiTask(Class<T> replyType, Receiver<T> receiver, String path, Request request, String... fields) {
        this.replyType = replyType;
        this.receiver = receiver;
        this.path = path;
        this.request = request;
        this.fields = fields;
    }

    @Override
    public T doInBackground(Object... args) {
        T reply = null;
        try {
            // For the upload tasks the request is null and the field list is empty, so the first
            // argument is serialized as it is.
            Object body = request == null ? args[0] : request;
            for (int i = 0; i < fields.length; i++) {
                // getField finds only public fields, inherited ones included. Each value is stored
                // in its String form, so an Integer 42 becomes "42". Passing fewer arguments than
                // fields throws, and any exception here ends as a code 1000 reply.
                request.getClass().getField(fields[i]).set(request, args[i] == null ? null : String.valueOf(args[i]));
            }
            Gson gson = new Gson();
            reply = gson.fromJson(ApiClient.post(path, gson.toJson(body)), replyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A body that parses but has no code, or an empty body that Gson turns into null, is
        // treated like a failed call.
        if (reply == null || reply.getCode() == null) {
            try {
                // replyType needs a no-argument constructor; without one the task throws
                // IllegalStateException instead of reporting code 1000.
                reply = replyType.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            reply.setCode("1000");
        }
        return reply;
    }

    @Override
    public void onPostExecute(T reply) {
        receiver.receive(reply);
    }
}
