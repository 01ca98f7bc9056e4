/*
 * Sorts RUBE images by their integer "Index" property, ascending. An image without one gets Index
 * 0 written into its properties. Example: Index 2 against a missing Index compares as 1.
 */
package com.jalnolia.utils.box2d;

import com.fphoenix.rube.ImageData;

import java.util.Comparator;

public class ImageComparator implements Comparator<ImageData> {
    @Override
    public int compare(ImageData o1, ImageData o2) {
        if (o1.getProperties().get("Index") == null) o1.getProperties().put("Index", 0);
        if (o2.getProperties().get("Index") == null) o2.getProperties().put("Index", 0);
        return (o1.getProperties().get("Index", Integer.class) > o2.getProperties().get("Index", Integer.class) ? 1 : (o1.getProperties().get("Index", Integer.class) < o2.getProperties().get("Index", Integer.class) ? -1 : 0));
    }
}
