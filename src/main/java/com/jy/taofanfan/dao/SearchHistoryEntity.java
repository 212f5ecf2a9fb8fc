/*
 * Carries one saved search: a row id, the searched text and the time of the search, as a plain
 * bean that SearchHistoryEntityDao maps to and from the SEARCH_HISTORY_ENTITY table.
 */
package com.jy.taofanfan.dao;

public class SearchHistoryEntity {

    /**
     * Null until the row is inserted, after which the DAO writes the new row id here.
     */
    private Long id;
    private String searchMsg;
    private long searchTime;
    public SearchHistoryEntity(Long id, String searchMsg, long searchTime) {
        this.id = id;
        this.searchMsg = searchMsg;
        this.searchTime = searchTime;
    }
    public SearchHistoryEntity() {
    }
    public Long getId() {
        return this.id;
    }
    public String getSearchMsg() {
        return this.searchMsg;
    }
    public long getSearchTime() {
        return this.searchTime;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setSearchMsg(String searchMsg) {
        this.searchMsg = searchMsg;
    }
    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
   
}
