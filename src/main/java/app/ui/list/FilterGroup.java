/*
 * Plain holder for one filter group, with key, title and option list all defaulting to empty.
 */
package app.ui.list;

import java.util.ArrayList;
import java.util.List;

public final class FilterGroup {
    public String key = "";
    public String title = "";
    public List filters = new ArrayList();
}
