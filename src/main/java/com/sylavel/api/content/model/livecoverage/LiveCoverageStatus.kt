package com.sylavel.api.content.model.livecoverage

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.regex.Pattern

/**
 * This class represents the Live Coverage status.
 *
 * @param iFrameSrc the src of iframe
 *
 * @param status the status of the Live Coverage
 */
data class LiveCoverageStatus(
    @SerializedName("iframeSrc") val iFrameSrc: String?,
    @SerializedName("status") val status: String?
) : Serializable {
    /**
     * Extracts the base URL from iFrameSrc
     * @return String the base URL
     */
    fun getBaseUrl(): String? {
        if (iFrameSrc == null) {
            return null
        }
        val pattern = Pattern.compile("^(https?://[^/]*)")
        val m = pattern.matcher(iFrameSrc)
        if (m.find()) {
            return m.group(1)
        }
        return null
    }

    /**
     * @return true when the Live Coverage is enabled
     */
    val isEnabled: Boolean
        get() {
            // A null or unknown status makes all three checks false.
            return status == "enable"
        }

    /**
     * @return true when the Live Coverage is disabled
     */
    val isDisabled: Boolean
        get() {
            return status == "disable"
        }

    /**
     * @return true when the Live Coverage is archived
     */
    val isArchived: Boolean
        get() {
            return status == "archive"
        }
}
