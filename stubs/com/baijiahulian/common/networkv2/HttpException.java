/** Stand-in for the maker's common library (not served): a failed HTTP call. */
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
