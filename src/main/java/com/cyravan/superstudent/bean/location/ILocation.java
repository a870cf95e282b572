package com.cyravan.superstudent.bean.location;

/**
 * Description: ${城市, 专业, 考试, 进度用到的接口 }
 */
public interface ILocation {
    /**
     * Shared shape for pickable items: an id, a display name, and whether the item is chosen.
     */
    String getId();

    String getName();

    boolean isSelected();
}
