package unnamed;

import com.ellevex.skyeye.model.AuthResponse;
import com.ellevex.skyeye.model.Terminal;
import com.ellevex.skyeye.model.UserProfile;
import com.google.gson.Gson;

/**
 * A new Gson per call keeps no shared state. Field names of the model classes define the stored
 * JSON, so renaming a field makes rows written earlier load it as null or default.
 */
public final class JsonConverters {
    /**
     * convert terminal to json
     */
    public final String terminalToJson(Terminal terminal) {
        return new Gson().toJson(terminal);
    }

    /**
     * convert json to terminal
     */
    public final Terminal jsonToTerminal(String json) {
        // A null json gives a null Terminal rather than an exception.
        return new Gson().fromJson(json, Terminal.class);
    }

    /**
     * convert userProfile to json
     */
    public final String userProfileToJson(UserProfile userProfile) {
        return new Gson().toJson(userProfile);
    }

    /**
     * convert json to userProfile
     */
    public final UserProfile jsonToUserProfile(String json) {
        return new Gson().fromJson(json, UserProfile.class);
    }

    /**
     * convert authResponse to json
     */
    public final String authResponseToJson(AuthResponse authResponse) {
        return new Gson().toJson(authResponse);
    }

    /**
     * convert json to AuthResponse
     */
    public final AuthResponse jsonToAuthResponse(String json) {
        return new Gson().fromJson(json, AuthResponse.class);
    }
}
