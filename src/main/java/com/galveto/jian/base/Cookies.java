/*
 * A stored entity that holds a host and its cookie list; the list is kept as one string column
 * through CookieConverter.
 */
package com.galveto.jian.base;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

import okhttp3.Cookie;

@Entity
public class Cookies {
    @Id
    public long id;
    public String host;
    @Convert(converter = CookieConverter.class, dbType = String.class)
    public List<Cookie> cookieList;

}
