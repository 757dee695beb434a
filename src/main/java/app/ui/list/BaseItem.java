/*
 * Empty abstract base type shared by list row models such as ForumEntry.
 */
package app.ui.list;

public abstract class BaseItem {
}
