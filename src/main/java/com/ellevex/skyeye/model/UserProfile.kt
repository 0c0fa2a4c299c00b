package com.ellevex.skyeye.model

/**
 * Session user information
 */
data class UserProfile(var authToken: String? = null,
                       var uuid: String? = null)
