/*
 * Holds a title, a playing flag, and two int fields named imageUrl and sourceUrl.
 */
package com.cyravan.superstudent.bean;

public class LightVoice {
    public String title;
    public boolean isPlaying;
    public int imageUrl;
    public int sourceUrl;

}
