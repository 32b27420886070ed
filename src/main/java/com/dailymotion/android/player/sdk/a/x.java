/*
 * Turns a raw event name plus its parameters into a new object whose parent type is w. The public
 * a method switches on the name and passes the raw params string to one private factory helper.
 * For some names it also passes one or two values read from the eventParams map. Each helper
 * builds exactly one object and passes params through unchanged. Names with no case fall to the
 * default helper, so each call returns a new object rather than null, and the class keeps no state
 * between calls.
 */
package com.dailymotion.android.player.sdk.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class x {

    /**
     * eventName must not be null, since a switch on a null String throws NullPointerException.
     * eventParams must be non-null for the ten cases that read from it (controlschange, progress,
     * timeupdate, durationchange, ad_timeupdate, volumechange, qualitychange, seeked, seeking,
     * video_start); the other cases ignore it.
     */
    public w a(String eventName, Map<String, String> eventParams, String params) {
        w event;

        switch (eventName) {

            case "apiready":
                event = c(params);
                break;

            case "controlschange":
                event = f(params, eventParams);
                break;

            case "start":
                event = o(params);
                break;
 
            case "end":
                event = p(params);
                break;

            case "progress":
                event = c(params, eventParams);
                break;

            case "timeupdate":
                event = a(params, eventParams);
                break;

            case "durationchange":
                event = b(params, eventParams);
                break;

            case "gesture_start":
                event = d(params);
                break;

            case "menu_did_show":
                event = f(params);
                break;

            case "gesture_end":
                event = e(params);
                break;

            case "menu_did_hide":
                event = g(params);
                break;

            case "video_end":
                event = h(params);
                break;

            case "play":
                event = i(params);
                break;

            case "pause":
                event = j(params);
                break;

            case "ad_start":
                event = r(params);
                break;

            case "ad_play":
                event = k(params);
                break;

            case "ad_pause":
                event = l(params);
                break;

            case "ad_timeupdate":
                event = i(params, eventParams);
                break;

            case "ad_end":
                event = t(params);
                break;

            case "volumechange":
                event = g(params, eventParams);
                break;

            case "loadedmetadata":
                event = m(params);
                break;

            case "qualitychange":
                event = h(params, eventParams);
                break;

            case "qualitiesavailable":
                event = q(params);
                break;

            case "seeked":
                event = d(params, eventParams);
                break;

            case "seeking":
                event = e(params, eventParams);
                break;

            case "fullscreen_toggle_requested":
                event = n(params);
                break;

            case "video_start":
                event = j(params, eventParams);
                break;

            case "playing":
                event = s(params);
                break;

            case "add_to_collection_requested":
                event = v(params);
                break;

            case "like_requested":
                event = w(params);
                break;

            case "watch_later_requested":
                event = x(params);
                break;

            case "share_requested":
                event = y(params);
                break;

            case "playback_ready":
                event = z(params);
                break;

            case "chromecast_requested":
                event = b(params);
                break;

            case "videochange":
                event = a(params);
                break;

            // Any name not listed lands here, including a different letter case such as "Play",
            // because String switch matching is case-sensitive.
            default:
                event = u(params);
        }

        return event;
    }

    /**
     * Several single-argument helpers share a name with a map-reading overload below (a through
     * j). Java tells them apart only by argument count, so a case that passes eventParams reaches
     * the map-reading version.
     */
    private w a(String params) {
        return new ah(params);
    }

    private w b(String params) {
        return new h(params);
    }

    private g c(String params) {
        return new g(params);
    }

    /**
     * Declared as returning ag, but the dispatcher stores the result in a w variable, so ag must
     * be assignable to w; the same holds for the g and j helpers. A missing "time" key gives null,
     * which is passed on as is.
     */
    private ag a(String params, Map<String, String> eventParams) {
        return new ag(params, eventParams.get("time"));
    }

    private j b(String params, Map<String, String> eventParams) {
        return new j(params, eventParams.get("duration"));
    }

    /**
     * progress, seeked, seeking and ad_timeupdate read the same "time" key as timeupdate, but each
     * builds its own class.
     */
    private w c(String params, Map<String, String> eventParams) {
        return new z(params, eventParams.get("time"));
    }

    private w d(String params, Map<String, String> eventParams) {
        return new ac(params, eventParams.get("time"));
    }

    private w e(String params, Map<String, String> eventParams) {
        return new ad(params, eventParams.get("time"));
    }

    private w d(String params) {
        return new o(params);
    }

    private w e(String params) {
        return new n(params);
    }

    private w f(String params) {
        return new s(params);
    }

    private w g(String params) {
        return new r(params);
    }

    private w h(String params) {
        return new ai(params);
    }

    private w i(String params) {
        return new u(params);
    }

    private w j(String params) {
        return new t(params);
    }

    private w k(String params) {
        return new c_2(params);
    }

    private w l(String params) {
        return new b_2(params);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so a missing "controls"
     * key (null), "1" or "yes" all give false.
     */
    private w f(String params, Map<String, String> eventParams) {
        return new i(params, Boolean.parseBoolean(eventParams.get("controls")));
    }

    /**
     * volume stays a raw string, possibly null, while muted is parsed the same way as controls:
     * "TRUE" gives true and a missing key gives false.
     */
    private w g(String params, Map<String, String> eventParams) {
        return new ak(params, eventParams.get("volume"), Boolean.parseBoolean(eventParams.get("muted")));
    }

    private w m(String params) {
        return new q(params);
    }

    private w h(String params, Map<String, String> eventParams) {
        return new ab(params, eventParams.get("quality"));
    }

    private w n(String params) {
        return new l(params);
    }

    private w o(String params) {
        return new af(params);
    }

    private w p(String params) {
        return new k(params);
    }

    // Collects the values of the "qualities[]" pairs in the params string
    private w q(String params) {
        // Null or empty params skip parsing and give a null list. Non-empty params with no
        // matching pair give an empty list instead.
        if(params == null || params.isEmpty()){
            return new aa(params,null);
        }
        // split drops trailing empty strings, so params made only of separators, such as "&" or
        // "&&", give a zero-length array and are caught by the next check.
        String[] temp = params.split ("&");
        if(temp.length < 1){
            return new aa(params,null);
        }
        List<String> qualities = new ArrayList<String>();
        for(String f : temp){
            // Example: "qualities[]=auto&QUALITIES[]=1080&rate=2" gives [auto, 1080] in input
            // order, because the key compare ignores case. "qualities[]=" splits to one element
            // and is skipped, and in "qualities[]=a=b" only "a" is kept. Values are added as
            // written, with no decoding, and repeats are kept.
            String[] res = f.split("=");
            if(res.length > 1 && res[0].equalsIgnoreCase("qualities[]")){
                qualities.add(res[1]);
            }
        }
        return new aa(params,qualities);
    }

    private w i(String params, Map<String, String> eventParams) {
        return new e_2(params, eventParams.get("time"));
    }

    /**
     * replay is passed on as a raw string, unlike controls and muted, which are parsed to
     * booleans.
     */
    private w j(String params, Map<String, String> eventParams) {
        return new aj(params, eventParams.get("replay"));
    }

    private w r(String params) {
        return new d_2(params);
    }

    private w s(String params) {
        return new y(params);
    }

    private w t(String params) {
        return new a_2(params);
    }

    /**
     * This is the default branch's helper; it still receives params, so unknown events keep their
     * raw data.
     */
    private w u(String params) {
        return new m(params);
    }

    private w v(String params) {
        return new f(params);
    }

    private w w(String params) {
        return new p(params);
    }

    private w x(String params) {
        return new al(params);
    }

    private w y(String params) {
        return new ae(params);
    }

    private w z(String params) {
        return new v(params);
    }
}
