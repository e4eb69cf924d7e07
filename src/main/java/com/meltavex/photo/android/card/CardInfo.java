/*
 * A plain card record filled from the card list. stampGroup and chartPhotos start as empty objects
 * rather than null.
 */
package com.meltavex.photo.android.card;

import com.meltavex.photo.android.publisher.photo.stamp.StampGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One achievement card of the user's card list: lit (activated) or not, its texts and images,
 * and, when it has a sticker group (hasChart), the group with its download count and stamps.
 */
public class CardInfo {
    public int id;
    public String name;
    public boolean activated;
    public String lightUrl;
    public String sampleIntro;
    public String introduction;
    public String lightIntro;
    public String largeLightUrl;
    public String shareUrl;
    public boolean hasChart;
    /**
     * Its stampCount and downloadedCount feed the percentage shown on the detail layer's use
     * button.
     */
    public StampGroupInfo stampGroup = new StampGroupInfo();
    public List chartPhotos = new ArrayList();
    public String chartThumbUrl1;
    public String chartThumbUrl2;
}
