/*
 * Receiver for link lists; MainPresenter passes an empty list on failure.
 */
package com.zennemex.allvideodownloader.presenter;

import com.zennemex.allvideodownloader.model.Link;

import java.util.List;

public interface VideoView2 {
    void showVideoList(List<Link> videos);
}
