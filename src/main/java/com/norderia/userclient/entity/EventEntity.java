/*
 * Event payload carrying either a city, an activity reference or a string tag.
 */
package com.norderia.userclient.entity;

import com.norderia.userclient.activity.clinic.CitySearchActivity;
import com.norderia.userclient.entity.clinic.ClinicCityEntity;

/**
 * 事件总线
 */
public class EventEntity {

    public ClinicCityEntity cityEntity;
    public CitySearchActivity citySearchActivity;
    public String what;

    /**
     * Each constructor sets exactly one of the three fields and leaves the other two null, so
     * receivers must check which field is non-null before using it.
     */
    public EventEntity(ClinicCityEntity cityEntity) {
        this.cityEntity = cityEntity;
    }

    public EventEntity(CitySearchActivity citySearchActivity) {
        this.citySearchActivity = citySearchActivity;
    }

    public EventEntity(String what) {
        this.what = what;
    }
}
