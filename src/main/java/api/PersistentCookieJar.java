/*
 * Persists OkHttp cookies in an ObjectBox Cookies entity and prunes them on every load and save.
 * Kind 0 keeps one entity per request host and returns only the cookies that match the url. Any
 * other kind keeps all cookies under one fixed key and returns them all, unfiltered. cookieBox is
 * assigned after construction and must be set before the first request. A save merges the incoming
 * cookies, then drops expired ones and every cookie whose name was given the value deleted.
 */
package api;

import com.galveto.jian.base.Cookies;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class PersistentCookieJar implements CookieJar {
    /**
     * Set by NetworkManager's static block right after construction; null until then.
     */
    public Box cookieBox;
    public final int kind;

    public PersistentCookieJar(int kind) {
        this.kind = kind;
    }

    @Override
    public List loadForRequest(HttpUrl httpUrl) {
        switch (this.kind) {
            case 0: {
                Cookies cookies;
                Box box = this.cookieBox;
                List storedCookies;
                // With no stored entity this returns an empty list and writes nothing.
                if ((cookies = NetworkManager.findCookies(box, httpUrl.host())) != null) {
                    if (cookies.cookieList != null) {
                        // Expired cookies are collected first and removed afterwards, because
                        // removing during the walk would break the iteration.
                        List arrayList = new ArrayList();
                        Iterator iterator = cookies.cookieList.iterator();
                        Cookie cookie;
                        while (iterator.hasNext()) {
                            cookie = (Cookie) iterator.next();
                            if (cookie.expiresAt() < System.currentTimeMillis()) {
                                arrayList.add(cookie);
                            }
                        }
                        // Pruned and deduplicated cookies are written back on every load; if
                        // pruning throws, the entity is still saved as it stands.
                        try {
                            if (arrayList.size() > 0) {
                                cookies.cookieList.removeAll(arrayList);
                            }
                            NetworkManager.removeDuplicates(cookies.cookieList);
                            box.put(cookies);
                        } catch (Exception ex) {
                            box.put(cookies);
                        }
                    }
                    storedCookies = new ArrayList();
                    if (cookies.cookieList != null) {
                        for (Object stored : cookies.cookieList) {
                            // Cookie.matches checks domain, path and the secure flag against the
                            // request, so only cookies for this url are sent.
                            if (((Cookie) stored).matches(httpUrl)) {
                                storedCookies.add(stored);
                            }
                        }
                    }
                } else {
                    storedCookies = new ArrayList();
                }
                return storedCookies;
            }
            default: {
                Cookies cookies;
                Box box = this.cookieBox;
                List storedCookies;
                // Every request, whatever its host, reads the single entity stored under the fixed
                // key.
                if ((cookies = NetworkManager.findCookies(box, "com.galveto.jian")) != null) {
                    if (cookies.cookieList != null) {
                        List arrayList = new ArrayList();
                        Iterator iterator = cookies.cookieList.iterator();
                        Cookie cookie;
                        while (iterator.hasNext()) {
                            cookie = (Cookie) iterator.next();
                            if (cookie.expiresAt() < System.currentTimeMillis()) {
                                arrayList.add(cookie);
                            }
                        }
                        try {
                            if (arrayList.size() > 0) {
                                cookies.cookieList.removeAll(arrayList);
                            }
                            NetworkManager.removeDuplicates(cookies.cookieList);
                            box.put(cookies);
                        } catch (Exception ex) {
                            box.put(cookies);
                        }
                    }
                    // Returns the stored list object itself rather than a copy, unfiltered by url.
                    if ((storedCookies = cookies.cookieList) == null) {
                        storedCookies = new ArrayList();
                    }
                } else {
                    storedCookies = new ArrayList();
                }
                return storedCookies;
            }
        }
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List list) {
        ArrayList arrayList;
        switch (this.kind) {
            case 0: {
                Object boxToSave = this.cookieBox;
                // An empty response list changes nothing and skips the database entirely.
                if (list.size() > 0) {
                    Cookies cookies = NetworkManager.findCookies((Box) boxToSave, httpUrl.host());
                    // A missing entity or a null list is created here so the merge below always
                    // has a list to add to.
                    if (cookies == null) {
                        cookies = new Cookies();
                        cookies.host = httpUrl.host();
                        cookies.cookieList = new ArrayList();
                    } else if (cookies.cookieList == null) {
                        cookies.cookieList = new ArrayList();
                    }
                    List cookieList = cookies.cookieList;
                    if (cookieList != null && list.size() != 0) {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Cookie c = (Cookie) iterator.next();
                            // Walking backwards keeps indices valid while removing; a stored
                            // cookie with the same name, domain and path is replaced by the
                            // incoming one, which goes to the end.
                            for (int i = cookieList.size() - 1; i >= 0; i--) {
                                if (NetworkManager.isSameCookie((Cookie) cookieList.get(i), c)) {
                                    cookieList.remove(i);
                                }
                            }
                            cookieList.add(c);
                        }
                    }
                    List to_be_deleted_cookies = new ArrayList();
                    List to_be_deleted_key = new ArrayList();
                    Iterator storedIterator = cookies.cookieList.iterator();
                    while (storedIterator.hasNext()) {
                        Cookie c = (Cookie) storedIterator.next();
                        if (c.expiresAt() < System.currentTimeMillis()) {
                            to_be_deleted_cookies.add(c);
                        }
                        // A value of deleted, in any case, marks the name for removal; e.g. a
                        // stored sid=abc plus an incoming sid=deleted first replaces it, then
                        // drops sid entirely.
                        if ("deleted".equalsIgnoreCase(c.value())) {
                            to_be_deleted_key.add(c.name());
                        }
                    }
                    try {
                        if (to_be_deleted_cookies.size() > 0) {
                            cookies.cookieList.removeAll(to_be_deleted_cookies);
                        }
                    } catch (Exception ignored) {
                    }
                    // Removals go to a copy by index; the indices still line up because tmp starts
                    // as an exact copy and is trimmed from the end.
                    List<Cookie> tmp = new ArrayList(cookies.cookieList);
                    if (cookies.cookieList.size() > 0) {
                        for (int j = cookies.cookieList.size() - 1; j >= 0; j--) {
                            if (to_be_deleted_key.contains(cookies.cookieList.get(j).name())) {
                                tmp.remove(j);
                            }
                        }
                    }
                    cookies.cookieList = tmp;
                    ((Box) boxToSave).put(cookies);
                }
                return;
            }
            default: {
                Box box = this.cookieBox;
                if (list.size() > 0) {
                    Cookies cookies = NetworkManager.findCookies(box, "com.galveto.jian");
                    if (cookies == null) {
                        // A first save under the fixed key creates its entity, whose host field
                        // holds that key rather than a request host.
                        cookies = new Cookies();
                        cookies.host = "com.galveto.jian";
                        cookies.cookieList = new ArrayList();
                    } else if (cookies.cookieList == null) {
                        cookies.cookieList = new ArrayList();
                    }
                    List list2 = cookies.cookieList;
                    if (list2 != null && list.size() != 0) {
                        Iterator iterator = list.iterator();

                        while(iterator.hasNext()) {
                            Cookie cookie = (Cookie)iterator.next();

                            for(int i = list2.size() - 1; i >= 0; --i) {
                                Cookie internalCookie = (Cookie)list2.get(i);
                                // Unlike kind 0, matching is by name alone, so a cookie of the
                                // same name from another domain or path is also replaced.
                                if (internalCookie != null && cookie != null && internalCookie.name().equals(cookie.name())) {
                                    list2.remove(i);
                                }
                            }

                            list2.add(cookie);
                        }
                    }

                    // Same pruning as kind 0: expired cookies and any name given the value deleted
                    // are removed, here directly from the stored list.
                    arrayList = new ArrayList();
                    ArrayList deletedNames = new ArrayList();
                    Iterator storedIterator = cookies.cookieList.iterator();

                    while(storedIterator.hasNext()) {
                        Cookie cookie = (Cookie)storedIterator.next();
                        if (cookie.expiresAt() < System.currentTimeMillis()) {
                            arrayList.add(cookie);
                        }

                        if ("deleted".equalsIgnoreCase(cookie.value())) {
                            deletedNames.add(cookie.name());
                        }
                    }

                    try {
                        if (arrayList.size() > 0) {
                            cookies.cookieList.removeAll(arrayList);
                        }
                    } catch (Exception ignored) {
                    }

                    if (cookies.cookieList.size() > 0) {
                        // Backwards index removal keeps the earlier indices valid as items are
                        // dropped.
                        for(int i = cookies.cookieList.size() - 1; i >= 0; --i) {
                            if (deletedNames.contains(cookies.cookieList.get(i).name())) {
                                cookies.cookieList.remove(i);
                            }
                        }
                    }

                    box.put(cookies);
                }
            }
        }
    }
}
