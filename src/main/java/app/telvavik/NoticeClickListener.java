package app.telvavik;

/**
 * What NoticeView hands a tap on one of its notices to.
 */
public interface NoticeClickListener {
}
