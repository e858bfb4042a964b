package com.example.yirius_peopleverify;

import cn.linkface.utils.Sha256;

public class SHA256Util {

    /**
     * Lowercase hex SHA-256 of the UTF-8 bytes of str, 64 characters long; the OCR SDK's helper
     * signs the same way.
     */
    public static String getSHA256Str(String str) {
        return Sha256.getSHA256(str);
    }
}
