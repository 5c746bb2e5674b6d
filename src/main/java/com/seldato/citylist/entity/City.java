/*
 * Read-only pair of a city's display name and pinyin; CityListAdapter groups cities by the
 * pinyin's first letter.
 */
package com.seldato.citylist.entity;

/**
 * 城市：名称和拼音
 */
public class City {
    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
