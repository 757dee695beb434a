/*
 * Marker view contract that adds no members to the IView interface it extends.
 */
package app.contract;

import app.mvp.IView;

public interface BaseView extends IView {
}
