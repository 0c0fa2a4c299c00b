/*
 * Models a token reply that Gson parses from JSON, with each field mapped to its snake_case JSON
 * name and left null when the name is absent. fromJson is the entry point and throws an
 * AuthException instead of returning null.
 */
package com.ellevex.skyeye.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import unnamed.AuthException

data class AuthResponse(@SerializedName("access_token") val accessToken: String?,
                        @SerializedName("token_type") val tokenType: String?,
                        @SerializedName("expires_in") val expireInTime: Long?,
                        @SerializedName("scope") val scope: String?,
                        @SerializedName("jti") val jti: String?) {

    companion object {
        @Throws(Throwable::class)
        fun fromJson(json: String): AuthResponse {
            // Empty input is rejected before Gson is called.
            if (json.isEmpty()) {
                throw AuthException.Companion!!.create("json deserialize error", "auth response json is null")
            }
            // Gson returns null for a bare JSON null literal, so that case throws too.
            return Gson().fromJson<AuthResponse>(json, AuthResponse::class.java)
                    ?: throw AuthException.Companion!!.create("json deserialize error", "auth response json is null")
        }
    }

}
