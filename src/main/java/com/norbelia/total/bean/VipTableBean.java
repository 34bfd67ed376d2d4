/*
 * An immutable value: the constructor sets every field once, and the getters only read it back.
 */
package com.norbelia.total.bean;

/** One tab of the VIP tips popup: its title and frequency are string resources, desc is text. */
public class VipTableBean {

    private final VipType type;
    /**
     * A string resource id, not text, so resolve it with getString before showing it; frequency is
     * the same.
     */
    private final int title;
    private final int frequency;
    private final String desc;

    public VipTableBean(VipType type, int title, int frequency, String desc) {
        this.type = type;
        this.title = title;
        this.frequency = frequency;
        this.desc = desc;
    }

    public VipType getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getDesc() {
        return desc;
    }
}
