/*
 * VodType holds one category entry with ids, a name, a virtual key and several loosely typed rank
 * flags. shouldShowInRank decides whether the category appears in a ranking: it reads the first
 * non-null flag in a fixed priority order and rejects a small set of "off" spellings.
 */
package com.galveto.jian.base;

public class VodType {
    private int base_type_id;
    /**
     * The rank flags are typed as Object so a number, boolean or string from the source data can
     * be stored unchanged; they are only ever compared through their string form.
     */
    private Object is_rank;
    private int is_virtual;
    private int list_id;
    private String list_name;
    private Object list_rank;
    private String list_virtual_key;
    private Object rank_status;
    private Object show_rank;
    private Object type_rank;
    private Object type_rank_status;

    public int getBase_type_id() {
        return this.base_type_id;
    }

    public Object getIs_rank() {
        return this.is_rank;
    }

    public int getIs_virtual() {
        return this.is_virtual;
    }

    public int getList_id() {
        return this.list_id;
    }

    public String getList_name() {
        return this.list_name;
    }

    public Object getList_rank() {
        return this.list_rank;
    }

    public String getList_virtual_key() {
        return this.list_virtual_key == null ? "" : this.list_virtual_key;
    }

    public Object getRank_status() {
        return this.rank_status;
    }

    public Object getShow_rank() {
        return this.show_rank;
    }

    public Object getType_rank() {
        return this.type_rank;
    }

    public Object getType_rank_status() {
        return this.type_rank_status;
    }

    public VodType setBase_type_id(int base_type_id) {
        this.base_type_id = base_type_id;
        return this;
    }

    public VodType setIs_rank(Object is_rank) {
        this.is_rank = is_rank;
        return this;
    }

    public VodType setIs_virtual(int is_virtual) {
        this.is_virtual = is_virtual;
        return this;
    }

    public VodType setList_id(int list_id) {
        this.list_id = list_id;
        return this;
    }

    public VodType setList_name(String list_name) {
        this.list_name = list_name;
        return this;
    }

    public VodType setList_rank(Object list_rank) {
        this.list_rank = list_rank;
        return this;
    }

    public VodType setList_virtual_key(String list_virtual_key) {
        this.list_virtual_key = list_virtual_key;
        return this;
    }

    public VodType setRank_status(Object rank_status) {
        this.rank_status = rank_status;
        return this;
    }

    public VodType setShow_rank(Object show_rank) {
        this.show_rank = show_rank;
        return this;
    }

    public VodType setType_rank(Object type_rank) {
        this.type_rank = type_rank;
        return this;
    }

    public VodType setType_rank_status(Object type_rank_status) {
        this.type_rank_status = type_rank_status;
        return this;
    }

    /**
     * Priority is list_rank, type_rank, type_rank_status, is_rank, rank_status, then show_rank,
     * and an earlier non-null flag hides all later ones; for example list_rank "1" wins over
     * type_rank 0.
     */
    private Object firstRankFlag() {
        if (list_rank != null) return list_rank;
        if (type_rank != null) return type_rank;
        if (type_rank_status != null) return type_rank_status;
        if (is_rank != null) return is_rank;
        if (rank_status != null) return rank_status;
        return show_rank;
    }

    /**
     * Missing or blank flags default to visible. The value is trimmed and compared as text, so
     * Integer 0 and Boolean false both hide the entry; "0" must match exactly, while false, off,
     * close and hide match in any case, and any other value, such as "2" or "yes", shows it.
     */
    public boolean shouldShowInRank() {
        Object flag = firstRankFlag();
        if (flag == null) return true;
        String value = String.valueOf(flag).trim();
        if (value.length() == 0) return true;
        return !"0".equals(value)
            && !"false".equalsIgnoreCase(value)
            && !"off".equalsIgnoreCase(value)
            && !"close".equalsIgnoreCase(value)
            && !"hide".equalsIgnoreCase(value);
    }
}
