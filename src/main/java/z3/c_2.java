package z3;

/**
 * A GET request: the url and k, how many times it is tried before its failure is passed on (at
 * least once).
 */
public final class c_2 {
    public final String url;
    public int k = 1;

    public c_2(String url) {
        this.url = url;
    }
}
