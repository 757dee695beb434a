/*
 * A Runnable that runs one of two static MenuShortDramaFragment steps chosen by id. Id 0 dismisses
 * and then performs the capture feature; any other id resets the capture state.
 */
package com.galveto.jian.view.fragment;

public final class PlayerTitleResolver implements Runnable {

    public final int id;
    public final MenuShortDramaFragment fragment;

    public PlayerTitleResolver(MenuShortDramaFragment fragment, int id){
        super();
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (id){
            case 0:
                MenuShortDramaFragment.dismissThenPerformCaptureFeatureFromScreen(fragment);
                break;
            default:
                MenuShortDramaFragment.resetCaptureStateFromScreen(fragment);
                break;
        }
    }
}
