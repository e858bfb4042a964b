/*
 * Stand-in for the card-OCR SDK's card result: not served; a recognized card with its request id.
 */
package cn.linkface.ocr;

public class LFCard {
    private final String requestID;

    protected LFCard(String requestID) {
        this.requestID = requestID;
    }

    public String getRequestID() {
        return requestID;
    }
}
