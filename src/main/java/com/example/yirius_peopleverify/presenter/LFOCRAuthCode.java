/*
 * String error codes for OCR authorization failures, added to the inherited HTTP code set.
 */
package com.example.yirius_peopleverify.presenter;

import cn.linkface.utils.http.LFHttpCode;

public interface LFOCRAuthCode extends LFHttpCode {
    String FAIL_OCR_AUTH_TOKEN_PARAM = "1";//OCR识别功能启动失败，token参数不正确
    String FAIL_OCR_AUTH_BUNDLE_ID_PARAM = "2";//OCR识别功能启动失败，bundle_id参数不正确
}
