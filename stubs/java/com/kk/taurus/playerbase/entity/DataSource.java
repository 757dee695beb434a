/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: what to
 * play (a data string, a Uri, a raw resource or an asset), its title, tag and request headers.
 */
package com.kk.taurus.playerbase.entity;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;

public class DataSource implements Serializable {

    private String tag;

    private String title;

    private String data;

    /**
     * Kept as text, so the source stays serializable when it travels in a Bundle.
     */
    private String uri;

    private HashMap<String, String> extra;

    private int rawId = -1;

    private String assetsPath;

    public static Uri buildRawPath(String packageName, int rawId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + rawId);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public int getRawId() {
        return rawId;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    /**
     * Subtitles are not carried by this stand-in.
     */
    public Object getTimedTextSource() {
        return null;
    }

    @Override
    public String toString() {
        return "DataSource{title=" + title + ", tag=" + tag + ", uri=" + uri + ", data=" + data + "}";
    }
}
