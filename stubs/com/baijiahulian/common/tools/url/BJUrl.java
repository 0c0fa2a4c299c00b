/** Stand-in for the maker's common library (not served): a parsed URL. */
package com.baijiahulian.common.tools.url;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/** protocol://[user@]host[:port][/path][?query][#fragment] */
public class BJUrl {

    private final String mProtocol;
    private final String mHost;
    private final HashMap<String, String> mParameters;

    private BJUrl(String protocol, String host, HashMap<String, String> parameters) {
        mProtocol = protocol;
        mHost = host;
        mParameters = parameters;
    }

    /**
     * @throws IllegalArgumentException when url is null or has no "protocol://" start.
     */
    public static BJUrl parse(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        String s = url.trim();
        int schemeEnd = s.indexOf("://");
        if (schemeEnd <= 0) {
            throw new IllegalArgumentException("no protocol in url: " + url);
        }
        String protocol = s.substring(0, schemeEnd).toLowerCase();
        for (int i = 0; i < protocol.length(); i++) {
            char c = protocol.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
                throw new IllegalArgumentException("bad protocol in url: " + url);
            }
        }
        String rest = s.substring(schemeEnd + 3);
        int hashAt = rest.indexOf('#');
        if (hashAt >= 0) {
            rest = rest.substring(0, hashAt);
        }
        String query = null;
        int queryAt = rest.indexOf('?');
        if (queryAt >= 0) {
            query = rest.substring(queryAt + 1);
            rest = rest.substring(0, queryAt);
        }
        int pathAt = rest.indexOf('/');
        String authority = pathAt >= 0 ? rest.substring(0, pathAt) : rest;
        int userAt = authority.lastIndexOf('@');
        if (userAt >= 0) {
            authority = authority.substring(userAt + 1);
        }
        int portAt = authority.lastIndexOf(':');
        if (portAt >= 0 && authority.indexOf(']') < portAt) {
            authority = authority.substring(0, portAt);
        }
        return new BJUrl(protocol, authority.toLowerCase(), parseQuery(query));
    }

    /** Query "a=1&b=x%20y&c" gives {a=1, b=x y, c=""}; empty pieces are skipped. */
    private static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> parameters = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (!key.isEmpty()) {
                parameters.put(decode(key), decode(value));
            }
        }
        return parameters;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // a stray '%' keeps the text as it is
            return s;
        }
    }

    /** The scheme in lower case, e.g. "https". */
    public String getProtocol() {
        return mProtocol;
    }

    /** The host in lower case, without user and port; may be empty. */
    public String getHost() {
        return mHost;
    }

    /** The query parameters, decoded; empty when there is no query. */
    public HashMap<String, String> getParameters() {
        return mParameters;
    }
}
