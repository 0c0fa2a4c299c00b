package com.ellevex.skyeye.model

/**
 * Caught event session terminal information
 */
data class Terminal(var connectType: String? = null,
                    var coordinate: String? = null,
                    var env: String? = null,
                    var ipAddr: String? = null,
                    var mobileModel: String? = null,
                    var osVersion: String? = null,
                    var platform: String? = null,
                    var resolution: String? = null,
                    var version: String? = null
)
