package app.face.search

/**
 * Records, per licence key, the validity its callers report. It checks nothing itself.
 */
class LicenceManager private constructor() {
    val validity = HashMap<String?, Boolean>()

    fun setLicenceValid(key: String?, valid: Boolean) {
        validity[key] = valid
    }

    companion object {
        private val instances = HashMap<String?, LicenceManager>()

        @Synchronized
        fun getInstance(key: String?): LicenceManager = instances.getOrPut(key) { LicenceManager() }
    }
}
