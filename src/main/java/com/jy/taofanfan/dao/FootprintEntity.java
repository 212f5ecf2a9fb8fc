/*
 * Plain entity with a no-argument constructor and a full constructor taking every column, plus a
 * getter and setter per column. It holds no logic, so each field carries exactly what was set or
 * loaded. The key is a boxed Long and the time a primitive long, so only the key can be null.
 */
package com.jy.taofanfan.dao;

/**
 * One visited item: its id, title and channel, the item itself as JSON, and when it was last seen.
 */
public class FootprintEntity {

    private Long id;
    private String itemId;
    private String title;
    private String channel;
    private String data;
    /**
     * A primitive long, so an entity built with the no-argument constructor holds 0 until setTime
     * is called.
     */
    private long time;

    /**
     * Takes every column in order, key first; the key may be null.
     */
    public FootprintEntity(Long id, String itemId, String title, String channel, String data, long time) {
        this.id = id;
        this.itemId = itemId;
        this.title = title;
        this.channel = channel;
        this.data = data;
        this.time = time;
    }

    public FootprintEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
