package holder;

import java.util.List;

/**
 * The answers of one dnsjava lookup: the addresses of the A and AAAA queries, the lowest TTL
 * seen, and the last error string.
 */
public final class LookupResult {
    public List addresses;
    public long ttl;
    public Object error;
}
