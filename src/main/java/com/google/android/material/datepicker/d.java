package com.google.android.material.datepicker;

/**
 * The state the filter header of a home category page shows: chip titles for type (a), year
 * (b_3), area (c) and order (d), the heading (e), the one-line summary (f), the chosen keyword
 * (g) and the filter groups the drop-down lists (h, a list of app.ui.list.FilterGroup).
 * HomeVideosFragment writes it and FilterPanelAdapter reads it.
 */
public final class d {
    public Object a;
    public Object b_3;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}
