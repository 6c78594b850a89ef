/*
 * Receives the platform picked on a share board.
 */
package com.alibaba.emas.xcomponent.social.api;

import com.alibaba.emas.xcomponent.social.model.XSocialPlatform;

public interface XSocialShareBoardClickListener {

    void onShareBoardClicked(XSocialPlatform platform);
}
