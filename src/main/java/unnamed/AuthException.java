/*
 * Checked exception that carries an authorization error code and a description, with the
 * description also used as the exception message. The constructor is private, so instances come
 * only from the Companion factories: parse maps a JSON error body through Gson into
 * AuthErrorResponse, fromMessage puts one string into both fields, and create takes both values
 * directly.
 */
package unnamed;

import com.ellevex.skyeye.model.AuthErrorResponse;
import com.google.gson.Gson;

public final class AuthException extends Exception {
    private String error;
    private String errorDescription;

    public final String getError() {
        return this.error;
    }

    public final String getErrorDescription() {
        return this.errorDescription;
    }

    private AuthException(String error, String errorDescription) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final AuthException parse(String json) {
            // Empty text gets a fixed deserialize error without reaching Gson. A body that Gson
            // maps to null, such as whitespace only, gets the same fixed error below.
            if (json.length() == 0) {
                return this.create("json deserialize error", "authorization error json is null");
            }
            AuthErrorResponse response = (new Gson()).fromJson(json, AuthErrorResponse.class);
            return response != null ?
                    new AuthException(response.getError(), response.getErrorDescription()) :
                    this.create("json deserialize error", "authorization error json is null");
        }

        public final AuthException fromMessage(String message) {
            return new AuthException(message, message);
        }

        public final AuthException create(String error, String errorDescription) {
            return new AuthException(error, errorDescription);
        }

        private Companion() {
        }
    }
}
