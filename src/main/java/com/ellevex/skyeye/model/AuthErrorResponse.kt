/*
 * Holds the nullable "error" and "error_description" fields that Gson reads from JSON.
 */
package com.ellevex.skyeye.model

import com.google.gson.annotations.SerializedName

data class AuthErrorResponse(@SerializedName("error") var error: String?,
                             @SerializedName("error_description") var errorDescription: String?)
