package unnamed

import com.ellevex.skyeye.model.VersionInfo

/**
 * Result of SessionState.checkVersion, delivered on the main thread.
 */
interface UpdateCallback {
    fun onSuccess(versionInfo: VersionInfo?)

    fun onFail(err: String)
}
