// Stand-in for the InMobi SDK: only the members this project calls; not the real SDK.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    public enum StatusCode {
        NO_FILL,
        NETWORK_UNREACHABLE,
        INTERNAL_ERROR
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
