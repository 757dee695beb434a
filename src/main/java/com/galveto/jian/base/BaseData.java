/*
 * Empty interface; it declares no methods, so implementing it requires nothing.
 */
package com.galveto.jian.base;

public interface BaseData {
}
