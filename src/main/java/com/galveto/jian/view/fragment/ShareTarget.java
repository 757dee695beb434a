/*
 * Names three share destinations, with SYSTEM at ordinal 0.
 */
package com.galveto.jian.view.fragment;

/**
 * 分享
 */
public enum ShareTarget {
	SYSTEM,
	WECHAT_FRIEND,
	WECHAT_TIMELINE
}
