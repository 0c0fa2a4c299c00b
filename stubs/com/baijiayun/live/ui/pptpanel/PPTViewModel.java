/**
 * Stand-in for the maker's live-room UI SDK (not served): the view model of the slides panel. Its
 * binding only keeps it, so the stand-in has no members.
 */
package com.baijiayun.live.ui.pptpanel;

public interface PPTViewModel {
}
