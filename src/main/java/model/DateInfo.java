package model;

/**
 * A date read from a variety-show episode title, e.g. "2024.05.06期" (PlayerTitleResolver.parseDate).
 */
public final class DateInfo {
    public int year;
    public int month;
    public int day;
}
