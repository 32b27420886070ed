package com.zennemex.allvideodownloader.api;

import com.zennemex.allvideodownloader.model.CategoryListResponse;
import com.zennemex.allvideodownloader.model.VideoListResponse;

import d.b.f;
import d.b.s;
import d.b.u;
import converter.b_2;

import java.util.HashMap;

/**
 * The videogames call already has limit=100 in its path, so its query map only adds further
 * parameters next to that limit.
 */
public interface VideoApi {

    // USED FOR GET CATEGORY RESPONSE
    // @u = QueryMap USED FOR SEND QUERIES
        @f(a = "channels")
    b_2<CategoryListResponse> getChannels(@u HashMap<String, String> queries);

    // USED FOR GET VIDEOS OF THE VIDEOGAMES CHANNEL
    @f(a = "channel/videogames/videos?limit=100")
    b_2<VideoListResponse> getVideoGameVideos(@u HashMap<String, String> queries);

    // USED FOR GET CHANNELS VIDEO
    // @s = fills the {channel_id} path segment
    @f(a = "channel/{channel_id}/videos")
    b_2<VideoListResponse> getChannelVideos(@s(a = "channel_id") String channelId, @u HashMap<String, String> queries);

}
