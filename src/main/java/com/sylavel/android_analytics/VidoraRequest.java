/*
 * Immutable request body that Gson serializes as an object with a "data" array, each entry
 * carrying the six snake_case fields of a RequestData. Equality and hashing are value-based over
 * all fields and null-safe.
 */
package com.sylavel.android_analytics;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * The VidoraRequest data class
 */
final class VidoraRequest {

    @SerializedName("data")
    private final List<RequestData> dataList;

    public VidoraRequest(List<RequestData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits to true; otherwise only another VidoraRequest with an equal list
        // matches, and two null lists count as equal.
        if (this != o) {
            if (o instanceof VidoraRequest) {
                VidoraRequest other = (VidoraRequest) o;
                if (Objects.equals(dataList, other.dataList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<RequestData> dataList = this.dataList;
        // A null list hashes to 0; otherwise the list's hash is used, which depends on element
        // order and on each RequestData hash.
        return dataList != null ? dataList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VidoraRequest(dataList=" + dataList + ")";
    }

    /**
     * Data class is used to build json data.
     */
    public static final class RequestData {
        @SerializedName("type")
        private final String type;
        @SerializedName("user_id")
        private final String userId;
        @SerializedName("content_id")
        private final String contentId;
        @SerializedName("os")
        private final String os;
        @SerializedName("device")
        private final String device;
        @SerializedName("environment")
        private final String environment;

        public RequestData(String type, String userId, String contentId, String os, String device, String environment) {
            this.type = type;
            this.userId = userId;
            this.contentId = contentId;
            this.os = os;
            this.device = device;
            this.environment = environment;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof RequestData) {
                    RequestData other = (RequestData) o;
                    // All six fields must match, each compared null-safely with Objects.equals.
                    if (Objects.equals(type, other.type) && Objects.equals(userId, other.userId)
                            && Objects.equals(contentId, other.contentId) && Objects.equals(os, other.os)
                            && Objects.equals(device, other.device) && Objects.equals(environment, other.environment)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the six field hashes with multiplier 31, counting nulls as 0, which gives
            // type's hash times 31^5 plus and so on down to environment's hash. For example, only
            // type set with hash 1 gives 28629151. Int overflow wraps.
            int result = (type != null ? type.hashCode() : 0) * 31;
            result = (result + (userId != null ? userId.hashCode() : 0)) * 31;
            result = (result + (contentId != null ? contentId.hashCode() : 0)) * 31;
            result = (result + (os != null ? os.hashCode() : 0)) * 31;
            result = (result + (device != null ? device.hashCode() : 0)) * 31;
            return result + (environment != null ? environment.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The output is labelled "Data(" rather than with the class name.
            return "Data(type=" + type + ", userId=" + userId + ", contentId=" + contentId + ", os=" + os + ", device=" + device
                    + ", environment=" + environment + ")";
        }
    }
}
