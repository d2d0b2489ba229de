package com.teldero.adapter;

import com.teldero.view.user.homepage.fragment.FansFollowFragment;

/**
 * A row of FollowersView: the followed user (or fan) that the homepage's follow list calls
 * FollowUser, under the name the FollowersView classes use.
 */
public class FollowerItem extends FansFollowFragment.FollowUser {
}
