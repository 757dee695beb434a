/*
 * Eight constants; their declaration order fixes the order of ordinal() and values().
 */
package com.galveto.jian.utils;

public enum ParseType {
    DIRECT,
    CLOUD_PARSE,
    ENCRYPTED_CLOUD_PARSE,
    WEB_PAGE,
    SNIFFER,
    XIGUA,
    THUNDER,
    UNSUPPORTED
}
