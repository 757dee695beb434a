/*
 * Plain holder of three public strings, each null until assigned.
 */
package com.galveto.jian.bean;

public class VMatch {
    public String instance;
    public String vcxsp,kcxsp;
}
