/*
 * Fetches the WebView's http and https GET requests itself over HttpURLConnection. The host is
 * resolved with InetAddress and the URL is rewritten to that IP. The original host name is kept as
 * the Host header, the TLS SNI name and the name checked against the certificate. recursiveRequest
 * follows 3xx redirects by hand, sharing a visited set across calls to stop loops and cap the
 * chain, and returns the final connection. shouldInterceptRequest wraps that connection's stream
 * in a WebResourceResponse, or returns null when a step fails so the WebView loads the request
 * itself.
 */
package com.norlatro.layout.widget.webview.impl;

import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.raldanor.log.Logger;
import com.norlatro.layout.widget.webview.interceptor.InterceptRequestInterceptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * description: loads GET requests of the WebView itself, connecting to the resolved IP and
 * sending the original host as Host header and SNI name
 */
public class InterceptRequestImpl implements InterceptRequestInterceptor {

    /**
     * The visited check rejects a call once more than 20 URLs are recorded, so at most 21 URLs are
     * requested per load.
     */
    private static final int MAX_REDIRECTS = 20;


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String rawScheme = request.getUrl().getScheme();
        // A URI without a scheme cannot be fetched here, so the WebView handles it.
        if (rawScheme == null) {
            return null;
        }
        String scheme = rawScheme.trim();
        String method = request.getMethod();
        Map<String, String> headers = request.getRequestHeaders();
        String path = request.getUrl().toString();
        Logger.e("InterceptRequestImpl： url:" + path);
        // Other schemes and methods fall through to the final return null and load normally.
        if ((scheme.equalsIgnoreCase("http")
                || scheme.equalsIgnoreCase("https"))
                && method.equalsIgnoreCase("get")) {
            URLConnection connection;
            try {
                connection = recursiveRequest(path, headers);
                if (connection == null) {
                    Logger.e("InterceptRequestImpl： connection null");
                    return null;
                }
                // For a Content-Type of text/html; charset=utf-8, mime is text/html and charset is
                // utf-8. A null Content-Type gives null for both.
                String mime = getMime(connection.getContentType());
                String charset = getCharset(connection.getContentType());
                int code = ((HttpURLConnection) connection).getResponseCode();
                String message = ((HttpURLConnection) connection).getResponseMessage();
                // WebResourceResponse rejects an empty reason phrase, and a 200 can arrive without
                // one, so OK is filled in.
                if (code == 200 && TextUtils.isEmpty(message)) {
                    message = "OK";
                }
                Logger.e("InterceptRequestImpl： statusCode: " + code + "message: " + message);
                Set<String> headerName = ((HttpURLConnection) connection).getHeaderFields().keySet();
                Logger.e("InterceptRequestImpl： code:" + ((HttpURLConnection) connection).getResponseCode());
                Logger.e("InterceptRequestImpl： mime:" + mime + "; charset:" + charset);
                /**
                 * webView can only use url's response if charset is not null or is a binary file
                 */

                if (TextUtils.isEmpty(mime)) {
                    Logger.e("InterceptRequestImpl： no MIME");
                    return null;
                }

                // Text without a declared charset is left to the WebView. For example, text/html
                // with no charset parameter returns null, while image/png without one is still
                // served.
                if (TextUtils.isEmpty(charset) && (!isBinaryRes(mime))) {
                    Logger.e("InterceptRequestImpl： non binary resource for " + mime);
                    return null;
                }
                // The response body streams straight from the connection's input stream.
                WebResourceResponse response = new WebResourceResponse(mime, charset, (((HttpURLConnection) connection).getInputStream()));
                response.setStatusCodeAndReasonPhrase(code, message);
                Map<String, String> responseHeaders = new HashMap<>();
                // Each header name maps to getHeaderField for that name, which gives a single
                // value even when a header repeats.
                for (String key : headerName) {
                    String value = ((HttpURLConnection) connection).getHeaderField(key);
                    responseHeaders.put(key, value);
                }
                response.setResponseHeaders(responseHeaders);
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // mimeType Format（text/xml; charset=utf-8）
    private String getMime(String contentType) {
        // Returns everything before the first semicolon, so text/xml; charset=utf-8 yields
        // text/xml, and a value without parameters is returned whole.
        if (contentType == null)
            return null;
        String[] array = contentType.split(";");
        return array[0];
    }

    private String getCharset(String contentType) {
        if (contentType == null)
            return null;
        // Takes the text after the first equals sign of the second segment, so text/xml;
        // charset=utf-8 gives utf-8. Plain text/xml has one segment and gives null.
        String[] array = contentType.split(";");
        if (array.length <= 1) {
            return null;
        }
        String charset = array[1];
        if (!charset.contains("=")) {
            return null;
        }
        int index = charset.indexOf("=") + 1;
        return charset.substring(index);
    }

    /**
     * Media types served without a charset, matched by prefix, so image/png and video/mp4 both
     * count.
     */
    private boolean isBinaryRes(String contentType) {
        return (contentType.startsWith("image")
                || contentType.startsWith("audio")
                || contentType.startsWith("video"));
    }

    /**
     * Substring match on the key, so any header name containing Cookie counts.
     */
    private boolean containCookie(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().contains("Cookie"))
                return true;
        }
        return false;
    }

    private URLConnection recursiveRequest(String path, Map<String, String> headers) {
        return recursiveRequest(path, headers, new HashSet<String>());
    }

    private URLConnection recursiveRequest(String path, Map<String, String> headers, Set<String> visited) {
        // Checked before any request. A path already in the set means a redirect loop and returns
        // null, and so does a chain longer than MAX_REDIRECTS.
        if (visited.size() > MAX_REDIRECTS || !visited.add(path)) {
            return null;
        }
        URL url = null;
        HttpURLConnection reqConn = null;
        try {
            url = new URL(path);
            String host = url.getHost();
            String ip = null;
            try {
                ip = InetAddress.getByName(host).getHostAddress();

            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            // A failed lookup leaves ip null and ends the attempt, so the WebView loads the URL
            // itself.
            if (ip == null) {
                return null;
            }
            Logger.d("InterceptRequestImpl： Get IP: " + ip + " for host: " + host
                    + " from HTTPDNS successfully!");
            // The first match of the host in the URL, normally the authority part, is replaced by
            // the IP text, so the connection targets the IP directly.
            String newUrl = path.replaceFirst(host, ip);
            reqConn = (HttpURLConnection) new URL(newUrl).openConnection();

            // The WebView's own headers are copied first, so the Host set next overrides any Host
            // among them.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    reqConn.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // The server, the SNI socket factory and the hostname verifier all read this header to
            // learn the real host name.
            reqConn.setRequestProperty("Host", url.getHost());

            reqConn.setConnectTimeout(30 * 1000);
            reqConn.setReadTimeout(30 * 1000);
            // Redirects are followed by hand so each hop is resolved to an IP and gets its own
            // Host header.
            reqConn.setInstanceFollowRedirects(false);

            if (reqConn instanceof HttpsURLConnection) {
                final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) reqConn;
                // The factory gets this connection so it can read the Host header while it creates
                // the TLS socket.
                httpsURLConnection.setSSLSocketFactory(new WebViewTlsSniSocketFactory((HttpsURLConnection) reqConn));
                // verify against the original host instead of the IP the connection goes to
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Falls back to the connection URL's host, which here is the IP, only when
                        // no Host header is set.
                        String host = httpsURLConnection.getRequestProperty("Host");
                        if (null == host) {
                            host = httpsURLConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            }

            // Sends the request and waits for the status line, within the 30-second timeouts set
            // above.
            int code = reqConn.getResponseCode();
            if (needRedirect(code)) {
                // redirects of requests carrying cookies are left to the WebView
                if (headers != null && containCookie(headers)) {
                    return null;
                }
                // Both capitalisations of the header name are tried.
                String location = reqConn.getHeaderField("Location");
                if (location == null)
                    location = reqConn.getHeaderField("location");
                if (location != null) {
                    if (!(location.startsWith("http://") || location
                            .startsWith("https://"))) {
                        // relative location: prefix protocol and host of the original url
                        URL originalUrl = new URL(path);
                        location = originalUrl.getProtocol() + "://"
                                + originalUrl.getHost() + location;
                    }
                    Logger.e("InterceptRequestImpl： code:" + code
                            + "; location:" + location
                            + "; path" + path);
                    // The shared visited set carries over, so the cap and the loop check span the
                    // whole chain.
                    return recursiveRequest(location, headers, visited);
                } else {
                    return null;
                }
            } else {
                Logger.e("InterceptRequestImpl： redirect finish");
                // A non-3xx response, including an error such as 404, is returned as the final
                // connection for the caller to read.
                return reqConn;
            }
        } catch (MalformedURLException e) {
            Logger.w("InterceptRequestImpl： recursiveRequest MalformedURLException");
        } catch (IOException e) {
            Logger.w("InterceptRequestImpl： recursiveRequest IOException");
        } catch (Exception e) {
            Logger.w("InterceptRequestImpl： unknow exception");
        }
        // Any failure ends as null, letting the WebView make the request itself.
        return null;
    }

    private boolean needRedirect(int code) {
        // Any 3xx counts, for example 301 and 302. A 3xx without a Location header ends with null
        // above.
        return code >= 300 && code < 400;
    }


    /**
     * Socket factory whose only working method is the layered createSocket. It opens a TLS socket
     * to the same IP and port with the real host name as SNI. The other overloads return null and
     * both cipher-suite lists are empty.
     */
    class WebViewTlsSniSocketFactory extends SSLSocketFactory {

        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        private HttpsURLConnection conn;

        WebViewTlsSniSocketFactory(HttpsURLConnection conn) {
            this.conn = conn;
        }

        @Override
        public Socket createSocket() {
            return null;
        }

        @Override
        public Socket createSocket(String s, int i) {
            return null;
        }

        @Override
        public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress inetAddress, int i) {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) {
            return null;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
            // Uses the Host header set in recursiveRequest, falling back to the host passed in,
            // which is the IP.
            String peerHost = this.conn.getRequestProperty("Host");
            if (peerHost == null)
                peerHost = host;
            Logger.i("WebViewTlsSniSocketFactory：customized createSocket. host: " + peerHost);
            // The address is read before the plain socket may be closed, and the TLS socket
            // reconnects to it on the same port.
            InetAddress address = plainSocket.getInetAddress();
            if (autoClose) {
                // we don't need the plainSocket
                plainSocket.close();
            }
            // create and connect SSL socket, but don't do hostname verification yet
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
            // A getDefault(0) factory has no handshake timeout. The socket is connected here but
            // not yet handshaken.
            SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);

            // enable TLSv1.1/1.2 if available
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());
            // set up SNI before the handshake
            Logger.i("WebViewTlsSniSocketFactory：Setting SNI hostname");
            // This must run before the first handshake, which the getSession call below starts.
            sslSocketFactory.setHostname(ssl, peerHost);
            // verify hostname and certificate
            SSLSession session = ssl.getSession();
            // A name mismatch throws instead of returning the socket. As an IOException, that
            // makes recursiveRequest return null.
            if (!hostnameVerifier.verify(peerHost, session))
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerHost);

            Logger.i("WebViewTlsSniSocketFactory：Established " + session.getProtocol()
                    + " connection with " + session.getPeerHost()
                    + " using " + session.getCipherSuite());
            return ssl;
        }
    }

}
