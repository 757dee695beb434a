/*
 * Handles clicks for several fragments and dialogs through one class. The id selects the branch,
 * and param carries the object that branch casts and acts on. Each id must be paired with the
 * matching param type, because a mismatch fails with ClassCastException at click time, not at
 * construction.
 */
package com.galveto.jian.view.fragment;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogClickListener2 implements View.OnClickListener {

    public final int id;

    public final Object param;

    public DialogClickListener2(int id, Object param){
        super();
        this.id = id;
        this.param = param;
    }

    @Override
    public void onClick(View v) {
        switch (id){
            case 0:
                // Id 0 scrolls the list back to the first item and hides the back-to-top control.
                HomeVideosFragment fr0 = (HomeVideosFragment)param;
                fr0.dataRecyclerView.smoothScrollToPosition(0);
                fr0.setBackTopVisible(false);
                break;
            case 1:
                DownCompleteAllFragment.onActionClick((DownCompleteAllFragment)param, v);
                break;
            case 2:
                DownDetailFragment.callFinishActivity((DownDetailFragment)param, v);
                break;
            case 3:
                DownMainFragment.callNavigationClick((DownMainFragment)param, v);
                break;
            case 4:
                HomeMainFragment fr4 = (HomeMainFragment)param;
                Dialog updateDialog = fr4.dialog;
                // Id 4 closes the update dialog that HomeDataObserver stores on HomeMainFragment.
                // Clearing the field afterwards leaves it null, so a later update prompt builds a
                // fresh dialog.
                if (updateDialog != null && updateDialog.isShowing()) {
                    fr4.dialog.dismiss();
                    fr4.dialog = null;
                }
                break;
            case 5:
                MenuFindFragment.onShareDialogClick((Dialog)param, v);
                break;
            case 6:
                MenuFindFragment.onShareItemClick((MenuFindItem)param, v);
                break;
            case 7:
                MenuRankFragment.callScrollToTopClick((MenuRankFragment)param, v);
                break;
            case 8:
                MenuShortDramaFragment.onGuardRuleClick((BottomSheetDialog)param, v);
                break;
            // Any id above 8 or below 0 is treated as the search fragment's action click.
            default:
                SearchVideosFragment.onActionClick((SearchVideosFragment)param, v);
                break;
        }
    }

}
