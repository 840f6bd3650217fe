package com.assaabloy.mobilekeys.api.internal.http;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a request to a server and gives back its status code and body.
 */
public class HttpClient {

    private static final String JSON = "application/json";
    private static final String AUTHORIZATION = "Authorization";

    public enum HttpMethod {
        GET("GET"),
        UPDATE("PUT");

        private final String verb;

        HttpMethod(String verb) {
            this.verb = verb;
        }
    }

    private final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public TaggedId execute(String url, String body, HttpMethod method, String credentials) throws StorageException {
        return execute(url, JSON, body, method, credentials, Collections.<String, String>emptyMap());
    }

    public TaggedId execute(String url, String contentType, String body, HttpMethod method, String credentials,
                            Map<String, String> headers) throws StorageException {
        Request.Builder request = new Request.Builder().url(url)
                .method(method.verb, body == null ? null : RequestBody.create(body, MediaType.get(contentType)));
        if (credentials != null) {
            request.header(AUTHORIZATION, credentials);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            return new TaggedId(response.code(), responseBody == null ? null : responseBody.string());
        } catch (IOException e) {
            throw new StorageException(url, e);
        }
    }
}
