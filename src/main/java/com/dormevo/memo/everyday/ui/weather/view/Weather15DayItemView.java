/*
 * Builds one row of a 15-day forecast by inflating layout_15day_weather_item into this
 * LinearLayout and keeping references to its child views. Callers fill the row through setters.
 * These put text into TextViews, load icon resource ids into the day and night ImageViews with
 * Glide, and pass temperatures and limits to the embedded Temperature15DayView. They also colour
 * the air-quality label and marker from one AQI string. Every setter checks its child for null
 * first, so an ID missing from the layout makes that setter do nothing.
 */
package com.dormevo.memo.everyday.ui.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.memo.everyday.R;
import com.dormevo.memo.everyday.ui.weather.utils.WTSomeUtilKt;
import com.bumptech.glide.Glide;

public class Weather15DayItemView extends LinearLayout {

    private TextView tvWeek;
    private TextView tvDate;
    private TextView tvDayWeather;
    private TextView tvNightWeather;
    /**
     * Receives the day and night temperatures and the min and max values passed in by the setters
     * below.
     */
    private Temperature15DayView ttvTemp;
    private TextView tvWindOri;
    private TextView tvWindLevel;
    private ImageView ivDayWeather;
    private ImageView ivNightWeather;
    /**
     * Layout child whose background setViewBac replaces.
     */
    private LinearLayout container;
    private View viewAir;
    private TextView tvAir;

    public Weather15DayItemView(Context context) {
        this(context, null);
    }

    public Weather15DayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Weather15DayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        // Inflated with a null root, so the XML root's layout params are dropped; they are set
        // explicitly below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_15day_weather_item, null);
        // 星期几
        tvWeek = view.findViewById(R.id.tvWeek);
        // 日期
        tvDate = view.findViewById(R.id.tvDate);
        // 白天天气
        tvDayWeather = view.findViewById(R.id.tvDayWeather);
        // 夜间天气
        tvNightWeather = view.findViewById(R.id.tvNightWeather);

        // 温度
        ttvTemp = view.findViewById(R.id.ttvTemp);

        // 风向
        tvWindOri = view.findViewById(R.id.tvWindOri);
        // 风等级
        tvWindLevel = view.findViewById(R.id.tvWindLevel);
        // 白天图标
        ivDayWeather = view.findViewById(R.id.ivDayWeather);
        // 夜间图标
        ivNightWeather = view.findViewById(R.id.ivNightWeather);

        viewAir = view.findViewById(R.id.viewAir);
        tvAir = view.findViewById(R.id.tvAir);
        container = view.findViewById(R.id.container);
        // 添加布局属性
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width and WRAP_CONTENT height make the inflated row fill this view's width
        // and take only its content's height.
        view.setLayoutParams(params);

        // The inflated tree becomes this view's only child, and all the cached references point
        // into it.
        addView(view);

    }

    /**
     * Returns the temperature view's getY (top plus translation) relative to its own parent,
     * truncated to int; returns 0 when that view is absent.
     */
    public int getTempY() {
        if (ttvTemp != null) {
            return (int) ttvTemp.getY();
        }
        return 0;
    }

    /**
     * Same as getTempY for the horizontal position.
     */
    public int getTempX() {
        if (ttvTemp != null) {
            return (int) ttvTemp.getX();
        }
        return 0;
    }

    public void setDate(final String date) {
        if (tvDate != null) {
            tvDate.setText(date);
        }
    }

    public void setDayImg(final int resId) {
        if (ivDayWeather != null) {
            // Glide.with(View) ties the load to this view's host lifecycle, and the resource id is
            // loaded asynchronously into the icon.
            Glide.with(Weather15DayItemView.this).load(resId).into(ivDayWeather);

        }
    }

    public void setDayTemp(final int temp) {
        if (ttvTemp != null) {
            ttvTemp.setTemperatureDay(temp);
        }
    }

    public void setDayWeather(final String weather) {
        if (tvDayWeather != null) {
            tvDayWeather.setText(weather);
        }
    }

    public void setMaxTemp(final int maxTemp) {
        if (ttvTemp != null) {
            ttvTemp.setMaxTemp(maxTemp);
        }

    }

    public void setMinTemp(final int minTemp) {
        if (ttvTemp != null) {
            ttvTemp.setMinTemp(minTemp);
        }

    }

    public void setNightImg(final int resId) {
        if (ivNightWeather != null) {
            // Same loading path as setDayImg, for the night icon.
            Glide.with(Weather15DayItemView.this).load(resId).into(ivNightWeather);

        }
    }

    public void setNightTemp(final int temp) {
        if (ttvTemp != null) {
            ttvTemp.setTemperatureNight(temp);
        }

    }

    public void setNightWeather(final String weather) {
        if (tvNightWeather != null) {
            tvNightWeather.setText(weather);
        }

    }

    public void setTvAir(final String aqiStr) {

        if (tvAir != null) {

            // Null hides the label with GONE, so it no longer takes space in the row.
            if (aqiStr == null) {

                tvAir.setVisibility(GONE);
                return;
            }

            tvAir.setText(aqiStr);
            // The text color and the marker background (setViewAir) come from the same AQI string, so the
            // label and marker match.
            tvAir.setTextColor(WTSomeUtilKt.getAqiIndexColor(aqiStr));
        }
    }

    public void setViewAir(final String aqiStr) {

        if (viewAir != null) {

            // Same null rule as setTvAir, applied to the coloured marker.
            if (aqiStr == null) {

                viewAir.setVisibility(GONE);
                return;
            }

            // 设置标签颜色
            viewAir.setBackgroundColor(WTSomeUtilKt.getAqiIndexColor(aqiStr));
        }
    }

    public void setViewBac() {

        if (container != null) {
            // Sets the container's background from a drawable resource, replacing any background
            // it had.
            container.setBackgroundResource(R.drawable.corner_10dp_weather_15day);
        }
    }

    public void setWeek(final String week) {
        if (tvWeek != null) {
            tvWeek.setText(week);
        }

    }

    public void setWindLevel(final String windLevel) {
        if (tvWindLevel != null) {
            tvWindLevel.setText(windLevel);
        }

    }

    public void setWindOri(final String windOri) {
        if (tvWindOri != null) {
            tvWindOri.setText(windOri);
        }

    }
}
