/** Stand-in for the maker's live-room core SDK (not served): a user in a room. */
package com.baijiayun.livecore.models.imodels;

public interface IUserModel {

    String getUserId();

    String getName();

    String getAvatar();
}
