/*
 * Performs an HTTP request on a new background thread and reports a single outcome to an Android
 * Handler. request() packs its arguments into a RequestParams2 and hands that to a NetRunnable.
 * The NetRunnable opens an HttpURLConnection, sends the request and turns the response into a
 * Message: what 0 with the body text, 1 with the Location header, or -1 for any other code or any
 * failure. Only an unknown host is retried, after a half-second pause, up to the given attempt
 * count; every other outcome ends the loop after that attempt. The caller receives the Message on
 * the thread that owns the Handler.
 */
package com.calvenor.zenrorel.module.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpUtil {
    private Context context;
    private String logTag = "ZenroRel";

    /**
     * Returns at once, because each call runs on its own new thread. timeOut is in milliseconds
     * and covers only connecting, with 0 meaning no limit. tryLmt counts attempts, not extra
     * retries: 1 means a single try, and 0 or less means the loop never runs and no Message is
     * sent.
     */
    public void request(Context context, String url, int timeOut,
            Handler handler, int tryLmt) {
        RequestParams2 req = new RequestParams2();
        req.url = url;
        req.connectTimeout = timeOut;
        req.handler = handler;
        req.response = new StringBuffer();
        // 0: GET
        req.method = 0;
        req.retryCount = tryLmt;
        this.context = context;
        new Thread(new NetRunnable(req)).start();
    }

    private class NetRunnable implements Runnable {
        private RequestParams2 request;

        NetRunnable(RequestParams2 req) {
            this.request = req;
        }

        @Override
        public void run() {
            HttpURLConnection httpConnection = null;
            InputStreamReader inputreader;
            BufferedReader reader;
            DataOutputStream outputStream = null;
            String line;
            int rspCode, tryCnt;
            Message message;

            tryCnt = request.retryCount;
            // One Message is obtained before the loop and sent at most once, since every branch
            // that sends it then breaks out; a retry reuses it while it is still unsent.
            message = Message.obtain();
            // tryCnt is decremented only in the UnknownHostException handler, and every other path
            // leaves through its break. Example: retryCount 3 with a host that never resolves
            // gives three attempts and two 500 ms sleeps, then one -1 message.
            while (tryCnt > 0) {
                try {
                    Log.i(logTag, "HttpUtil -> NetRunnable : tryCnt=" + tryCnt
                            + " url=" + request.url);
                    URL url = new URL(request.url);
                    httpConnection = (HttpURLConnection) url.openConnection();
                    httpConnection.setConnectTimeout(request.connectTimeout);
                    // method 0 sends GET and 1 sends a form POST; any other value leaves
                    // HttpURLConnection's default method, which is GET.
                    switch (request.method) {
                    case 0:
                        httpConnection.setRequestMethod("GET");
                        break;
                    case 1:
                        httpConnection.setDoInput(true);
                        httpConnection.setDoOutput(true);
                        httpConnection.setRequestMethod("POST");
                        httpConnection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded");
                        httpConnection.setRequestProperty("Charset", "utf-8");
                        outputStream = new DataOutputStream(
                                httpConnection.getOutputStream());
                        // writeBytes writes only the low byte of each char, so postData must be
                        // non-null and plain ASCII when method is 1, for example URL-encoded form
                        // fields.
                        outputStream.writeBytes(request.postData);
                        outputStream.flush();
                        outputStream.close();
                        break;
                    default:
                        break;
                    }

                    // getResponseCode connects if needed and sends the request, so connect and I/O
                    // failures surface here as the exceptions caught below.
                    rspCode = httpConnection.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == rspCode) {
                        inputreader = new InputStreamReader(
                                httpConnection.getInputStream());
                        reader = new BufferedReader(inputreader);
                        // readLine strips line terminators, so a body of "a\nb" is delivered as
                        // "ab".
                        while ((line = reader.readLine()) != null) {
                            request.response.append(line);
                        }
                        reader.close();
                        message.what = 0;
                        message.obj = request.response.toString();
                        Log.i(logTag, "HttpUtil -> NetRunnable : rspCode="
                                + HttpURLConnection.HTTP_OK + " data="
                                + (String) message.obj);
                    } else if (rspCode >= HttpURLConnection.HTTP_MULT_CHOICE
                            && rspCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                        // Any code from 300 to 399 reports the Location header as obj, which is
                        // null if the header is absent. HttpURLConnection follows same-protocol
                        // redirects by default, so a code seen here is one it did not follow.
                        String newUrl = httpConnection.getHeaderField("location");
                        message.what = 1;
                        message.obj = newUrl;
                        Log.i(logTag, "HttpUtil -> NetRunnable : rspCode="
                                + HttpURLConnection.HTTP_MULT_CHOICE
                                + " data=" + (String) message.obj);
                    } else {
                        // Any other code, such as 204 or 404, gives -1 with obj left null.
                        message.what = -1;
                        Log.i(logTag, "HttpUtil -> NetRunnable : ERR!! rspCode="
                                + rspCode);
                    }
                    httpConnection.disconnect();
                    // With a null handler the request still runs, but its outcome is only logged.
                    if (request.handler != null) {
                        request.handler.sendMessage(message);
                    }
                    break;
                } catch (UnknownHostException e) {
                    // Pre-decrement: with retryCount 1 this goes straight to the failure message
                    // without sleeping.
                    if (--tryCnt > 0) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        continue;
                    }
                    message.what = -1;
                    if (request.handler != null) {
                        request.handler.sendMessage(message);
                    }
                    Log.i(logTag,
                            "HttpUtil -> NetRunnable : ERR!! UnknownHostException info="
                                    + e.toString());
                    break;
                } catch (java.net.MalformedURLException e) {
                    // This is thrown by new URL before any connection exists, so there is nothing
                    // to disconnect. Being a subclass of IOException, it has to be caught before
                    // the IOException handler.
                    message.what = -1;
                    if (request.handler != null) {
                        request.handler.sendMessage(message);
                    }
                    Log.i(logTag,
                            "HttpUtil -> NetRunnable : ERR!! MalformedURLException info="
                                    + e.toString());
                    break;
                } catch (java.io.IOException e) {
                    // Other IOExceptions, including a connect timeout, are not retried; the
                    // connection is released before -1 is reported.
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                    message.what = -1;
                    if (request.handler != null) {
                        request.handler.sendMessage(message);
                    }
                    Log.i(logTag,
                            "HttpUtil -> NetRunnable : ERR!! IOException info="
                                    + e.toString());
                    break;
                }
            }
        }
    }

    /**
     * Holds one request's settings, shared by request() and the worker thread; the worker appends
     * the body into response.
     */
    private class RequestParams2 {
        StringBuffer response;
        String url;
        int connectTimeout;
        Handler handler;
        int method;
        String postData;
        int retryCount;

        public RequestParams2() {
            this.response = new StringBuffer();
            this.url = null;
            this.connectTimeout = 0;
            this.handler = null;
            // neither GET (0) nor POST (1): no request method is set
            this.method = 2;
            this.postData = null;
            // With no other value set, this gives exactly one attempt.
            this.retryCount = 1;
        }
    }

}
