/*
 * A Gson TypeToken subclass that captures ArrayList<WebPluginDataDetail>, so Gson can build a
 * typed list despite erasure.
 */
package com.galveto.jian.utils;

import com.galveto.jian.bean.WebPluginDataDetail;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class WebPluginDataListToken extends TypeToken<ArrayList<WebPluginDataDetail>> {
    public WebPluginDataListToken() {
    }
}
