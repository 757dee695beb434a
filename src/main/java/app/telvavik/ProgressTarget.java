package app.telvavik;

/**
 * the target bar which to show the progress, like ProgressBar,{@link ProgressTarget}
 */
public interface ProgressTarget {
    /**
     * The percent, like 0.23-->23%
     *
     * @return current percent, must between [0,1]
     */
    float getPercent();

    /**
     * we can use this method to make the progress smoothed when change the progress including add or decrease
     * it is just set the bar's percent to the parameter's percent
     *
     * @param percent will changed to
     */
    void setPercent(float percent);
}
