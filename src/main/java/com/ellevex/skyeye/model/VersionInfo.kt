/*
 * Holds nullable version fields with no defaults, so each must be passed.
 */
package com.ellevex.skyeye.model

data class VersionInfo(val newVersion: String?,
                       val minVersion: String?,
                       val remark: String?,
                       val appUrl: String?)
