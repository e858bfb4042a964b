/*
 * Stand-in for the card-OCR SDK's HTTP result type: not served; holds the JSON text of the
 * answer's "data" object.
 */
package cn.linkface.utils.http;

public class LFBaseResult {
    private String data;

    public LFBaseResult() {
    }

    /** JSON text of the answer's "data" object, or null when it had none. */
    public String getData() {
        return data;
    }

    void setData(String data) {
        this.data = data;
    }
}
