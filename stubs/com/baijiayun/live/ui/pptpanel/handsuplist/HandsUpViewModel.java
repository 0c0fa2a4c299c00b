/**
 * Stand-in for the maker's live-room UI SDK (not served): the view model of the list of raised
 * hands, which answers a user's request to speak.
 */
package com.baijiayun.live.ui.pptpanel.handsuplist;

public interface HandsUpViewModel {

    /** Lets the user speak. */
    void agree(String userId);

    /** Turns the user's request down. */
    void disagree(String userId);
}
