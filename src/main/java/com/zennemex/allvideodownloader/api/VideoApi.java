package com.zennemex.allvideodownloader.api;

import com.zennemex.allvideodownloader.model.CategoryListResponse;
import com.zennemex.allvideodownloader.model.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.HashMap;

/**
 * The videogames call already has limit=100 in its path, so its query map only adds further
 * parameters next to that limit.
 */
public interface VideoApi {

    // USED FOR GET CATEGORY RESPONSE
    // @QueryMap USED FOR SEND QUERIES
        @GET("channels")
    Call<CategoryListResponse> getChannels(@QueryMap HashMap<String, String> queries);

    // USED FOR GET VIDEOS OF THE VIDEOGAMES CHANNEL
    @GET("channel/videogames/videos?limit=100")
    Call<VideoListResponse> getVideoGameVideos(@QueryMap HashMap<String, String> queries);

    // USED FOR GET CHANNELS VIDEO
    // @Path fills the {channel_id} path segment
    @GET("channel/{channel_id}/videos")
    Call<VideoListResponse> getChannelVideos(@Path("channel_id") String channelId, @QueryMap HashMap<String, String> queries);

}
