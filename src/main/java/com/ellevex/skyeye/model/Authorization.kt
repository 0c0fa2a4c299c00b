package com.ellevex.skyeye.model

import java.util.Calendar

/**
 * Define the expirable auth token model
 */
data class Authorization(val appId: String,
                         val auth: AuthResponse,
                         val refreshTime: Long = Calendar.getInstance().timeInMillis) {

    /**
     * Check the token is almost expired ?
     */
    fun isExpired(): Boolean {
        // expires_in is in seconds. Example: 3600 becomes 3,600,000 ms, so the token counts as
        // expired 57 minutes after refreshTime. Without expires_in it is never expired.
        val tokenExpire = auth.expireInTime?.times(1000) ?: return false
        // calculate the next refresh time difference
        val instance = Calendar.getInstance()
        //treat the token as expired three minutes before its real expire time
        return tokenExpire - (instance.timeInMillis - refreshTime) < 3 * 60 * 1000
    }

    /**
     * Get the token with its type prefix, example "Bearer <token>"
     */
    fun getFullToken(): String? {
        // Null unless both the type and the token are present.
        if (auth.accessToken != null && auth.tokenType != null) {
            return "${auth.tokenType} ${auth.accessToken}"
        }
        return null
    }
}
