/*
 * A plain Java bean with one getter and setter per field and no logic or validation, so the code
 * building the chart data sets each field on its own.
 */
package com.dormevo.memo.everyday.ui.weather.bean;

/**
 * One hour of the 24-hour chart (Today24HourView): text, icon drawable, temperature, hour and wind level.
 */
public class WeatherHoursModel {
    private String weather;
    private int icon;
    private int temperature;
    /**
     * tempStamp holds the hour as display text, while temperature and windLevel are whole numbers.
     */
    private String tempStamp;
    private int windLevel;

    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = weather; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int temperature) { this.temperature = temperature; }
    public String getTempStamp() { return tempStamp; }
    public void setTempStamp(String tempStamp) { this.tempStamp = tempStamp; }
    public int getWindLevel() { return windLevel; }
    public void setWindLevel(int windLevel) { this.windLevel = windLevel; }
}
