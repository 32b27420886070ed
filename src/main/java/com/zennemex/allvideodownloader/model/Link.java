/*
 * Mutable title-and-url pair, the element of lists shown by VideoView2.
 */
package com.zennemex.allvideodownloader.model;

public class Link {
    public String title;
    public String url;
}
