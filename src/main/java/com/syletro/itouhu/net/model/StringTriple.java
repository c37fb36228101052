package com.syletro.itouhu.net.model;

/**
 * 代表了一个字符串三元组
 *
 */
public final class StringTriple {
    private String first = "";
    private String second = "";
    private String third = "";

    /**
     * @return the first
     */
    public final String getFirst() {
        return first;
    }

    /**
     * @param key the first to set
     */
    public final void setFirst(String key) {
        this.first = key;
    }

    /**
     * @param second the second to set
     */
    public final void setSecond(String second) {
        this.second = second;
    }

    /**
     * @param third the third to set
     */
    public final void setThird(String third) {
        this.third = third;
    }
}
