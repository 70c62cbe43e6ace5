package com.sylavel.api.content.service.tcog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that adds a custom header to requests sent to the test environments
 */
public class TestEnvironmentHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // The header is added only when the string form of request.url() contains one of these exact
        // prefixes. All other requests pass through unchanged.
        if (request.url().toString().contains("http://sit.content-api.example/")
                || request.url().toString().contains("http://uat.content-api.example/")) {
            // add custom header to any requests hitting a test environment URL
            builder.header("X-DOOM_Eternal", "TEST_ENV_HEADER_VALUE");
        }

        // The request is rebuilt every time, even when no header was added.
        return chain.proceed(builder.build());
    }

}
