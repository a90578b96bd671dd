package com.dormevo.memo.everyday.global;

/**
 * Runtime settings: the weather provider of the last answer (0 HF, 1 Moji).
 */
public class MRACConfig {
    private static final MRACConfig INSTANCE = new MRACConfig();
    private int weatherApi;

    public static MRACConfig getInstance() {
        return INSTANCE;
    }

    public int getWeatherApi() {
        return weatherApi;
    }

    public void setWeatherApi(int weatherApi) {
        this.weatherApi = weatherApi;
    }
}
