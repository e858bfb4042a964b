/*
 * Stand-in for the card-OCR SDK's HTTP error codes: not served; only the codes that LFHttpUtils
 * reports itself.
 */
package cn.linkface.utils.http;

public interface LFHttpCode {
    String NETWORK_ERROR = "-1";//没有HTTP应答
    String DATA_ERROR = "-2";//应答不是预期的JSON
}
