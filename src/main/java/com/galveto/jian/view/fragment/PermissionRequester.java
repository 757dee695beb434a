/*
 * Helper with untyped Object fields that are cast to different types in different methods, so each
 * path needs them filled with matching objects. As a ResultCallback it finishes a short-drama
 * comment deletion, with fragment holding a MenuShortDramaFragment. It also resolves permission
 * names against the permissions the app's package requests, opens the app's settings page and
 * dismisses an image viewer popup, all of which need context to hold a Context. checkPermissions
 * fills grantedSet and the static grantedPermissions, and dismissPopup compares grantedSet's size
 * afterwards.
 */
package com.galveto.jian.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Video;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.util.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import api.ResultCallback;
import app.ui.list.CompositeVideoAdapter;
import app.adapter.MultiRoleAdapter;

public final class PermissionRequester implements ResultCallback {
	public static PermissionRequester instance;
	/**
	 * Static, so every instance sees the requested-permission list from the latest
	 * checkPermissions call.
	 */
	public static List grantedPermissions;
	public Object context;
	public Object grantedSet;
	public Object items;
	public Object itemsB;
	public Object itemsC;
	public Object popupHolder;
	public Object fragment;

	@Override
	public void onResult(boolean isResultCorrect) {
		// On success the deletion is applied to the list and counts before the confirmation
		// prompt; on failure only a failure prompt is shown.
		MenuShortDramaFragment fragment = (MenuShortDramaFragment) this.fragment;
		if (isResultCorrect) {
			MenuShortDramaFragment.applyDeletedShortForum2(fragment, (Video) context, (Forum) popupHolder, (CompositeVideoAdapter) grantedSet, (ArrayList) items, (TextView) itemsB, (TextView) itemsC);
			MenuShortDramaFragment.showPromptText(fragment, "已删除");
		} else {
			MenuShortDramaFragment.showPromptText(fragment, "删除失败，请稍后再试");
		}
	}

	@Override
	public void onError(Throwable error) {
		MenuShortDramaFragment fragment = (MenuShortDramaFragment) this.fragment;
		MenuShortDramaFragment.showPromptText(fragment, MenuShortDramaFragment.formatCommentError(fragment, error));
	}

	public boolean canResolve(Intent intent) {
		// True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, so
		// startActivity has a handler to launch.
		return ((Context) context).getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	public void openAppSettings() {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.parse("package:" + ((Context) context).getPackageName());
		intent.setData(uri);
		// The settings screen opens only if something resolves the intent; otherwise the call does
		// nothing.
		if (!canResolve(intent)) return;

		Context context = (Context) this.context;
		// FLAG_ACTIVITY_NEW_TASK is needed for startActivity when context is not an Activity.
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void checkPermissions(String... permissions) {
		// A fresh insertion-ordered set on each call, so a permission reached through two names is
		// stored once and order follows the request.
		grantedSet = new LinkedHashSet<String>();
		String pkgName = ((Context) context).getPackageName();
		PackageManager pm = ((Context) context).getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = packageInfo.requestedPermissions;
			// requestedPermissions is null when the package requests none, so an empty list keeps
			// the contains checks below valid.
			grantedPermissions = requestedPermissions == null ? Collections.<String>emptyList() : Arrays.asList(requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			grantedPermissions = Collections.<String>emptyList();
		}

		// A null name maps to no permissions, a known group name maps to a preset array (PHONE
		// picks one of two depending on whether the SDK is below O), and any other string is
		// treated as one literal permission name.
		for (String permission : permissions) {
			String[] realPermissionArray;
			if (permission == null) realPermissionArray = new String[0];
			else {
				switch (permission) {
					case "CALENDAR":
						realPermissionArray = b.a;
						break;
					case "CAMERA":
						realPermissionArray = b.b;
						break;
					case "CONTACTS":
						realPermissionArray = b.c;
						break;
					case "LOCATION":
						realPermissionArray = b.d;
						break;
					case "MICROPHONE":
						realPermissionArray = b.e;
						break;
					case "PHONE":
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
							realPermissionArray = b.g;
						} else {
							realPermissionArray = b.f;
						}
						break;
					case "SENSORS":
						realPermissionArray = b.h;
						break;
					case "SMS":
						realPermissionArray = b.i;
						break;
					case "STORAGE":
						realPermissionArray = b.j;
						break;
					case "ACTIVITY_RECOGNITION":
						realPermissionArray = b.k;
						break;
					default:
						realPermissionArray = new String[]{permission};
						break;
				}
			}

			// Only names the package requests are kept; e.g. a group of three permissions of which
			// two are requested adds those two.
			for (String realPermission : realPermissionArray) {
				if (grantedPermissions.contains(realPermission)) {
					((LinkedHashSet) grantedSet).add(realPermission);
				}
			}
		}
	}

	public void dismissPopup() {
		// The popup is dismissed only when items is empty or grantedSet and itemsB have the same
		// size; e.g. two granted against an itemsB of size 2 dismisses it. popupHolder is then
		// cleared either way, so a second call does nothing.
		if ((MultiRoleAdapter) popupHolder != null) {
			if (((ArrayList) items).size() == 0 || ((LinkedHashSet) grantedSet).size() == ((ArrayList) itemsB).size()) {
				ImageViewerPopupView popup = (ImageViewerPopupView) ((MultiRoleAdapter) popupHolder).target;
				popup.getContext();
				popup.getRealPosition();
				popup.dismiss();
			}
			popupHolder = null;
		}
	}
}
