/*
 * Draws today's sun path as a dashed upper semicircle of radius 110dp, centred in the view, with
 * the sunrise and sunset times and labels under its two ends. setMoonSun parses the bean's sunrise
 * and sunset strings into epoch milliseconds. It then builds sunPoints, one point per full 10
 * minutes of daylight along the arc. onDraw prints the labels, draws the dashed arc, fills and
 * strokes the part from sunrise to the current time, and puts a sun icon at that point. Nothing is
 * drawn until setMoonSun has set the bean, and the current position is taken from the system clock
 * on every draw.
 */
package com.dormevo.memo.everyday.ui.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dormevo.memo.everyday.R;
import com.dormevo.memo.everyday.ui.weather.bean.MojiForecastBean;
import com.dormevo.memo.everyday.utils.DisplayUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日出日落
 *
 */
public class TodayMoonSunView extends View {

    private static final String TAG = "Today24HourView";
    private int mWidth;
    private int mHeight;

    // 虚线画笔
    private Paint linePaint;
    private Paint lineArcPaint;
    private Paint lineBasePaint;

    // 底部文字画笔
    private TextPaint textBottomPaint;
    // 上边距
    private int margin_top;
    // 下边距
    private int margin_bottom;
    // 底部文字高度
    private int bottomTextHeight;
    private int bottomTextTimeHeight;

    /**
     * Arc vertices in order from the sunrise end (left) to the sunset end (right); setMoonSun
     * rebuilds them on each call.
     */
    private List<Point> sunPoints = new ArrayList<>();

    /**
     * Sunrise and sunset as epoch milliseconds, parsed by strToDate in the default time zone.
     */
    private long sunRiseLong;
    private long sunsetLong;
    private Paint bitmapPaint;
    /**
     * Ends of the arc on the baseline; the time and label text is centred on them.
     */
    private Point sunStart;
    private Point sunEnd;

    public TodayMoonSunView(Context context) {
        this(context, null);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init() {
        margin_top = DisplayUtil.dip2px(getContext(), 12);
        margin_bottom = DisplayUtil.dip2px(getContext(), 12);
        bottomTextHeight = DisplayUtil.dip2px(getContext(), 20);
        bottomTextTimeHeight = DisplayUtil.dip2px(getContext(), 20);

        mWidth = DisplayUtil.getScreenWidth(getContext());
        // The height stacks both margins, both text rows and the 110dp radius: 12 + 12 + 20 + 20 +
        // 110 = 174dp. The baseline then lies 122dp down, so the top of the arc reaches exactly
        // margin_top.
        mHeight = margin_top + margin_bottom + bottomTextHeight + bottomTextTimeHeight + DisplayUtil.dip2px(getContext(), 110);

        sunStart = new Point(mWidth / 2 - DisplayUtil.dip2px(getContext(), 110), mHeight - bottomTextHeight - bottomTextTimeHeight - margin_bottom);
        sunEnd = new Point(mWidth / 2 + DisplayUtil.dip2px(getContext(), 110), mHeight - bottomTextHeight - bottomTextTimeHeight - margin_bottom);
        initPaint();

    }

    private void initPaint() {

        //曲线
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        // Dashes are 10px long with 20px gaps, in raw pixels rather than dp.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 20}, 0);
        linePaint.setPathEffect(dashPathEffect);

        lineArcPaint = new Paint();
        lineArcPaint.setColor(Color.parseColor("#FFA93C"));
        lineArcPaint.setAntiAlias(true);
        lineArcPaint.setStyle(Paint.Style.STROKE);
        lineArcPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        lineBasePaint = new Paint();
        lineBasePaint.setColor(Color.parseColor("#FCF8E7"));
        lineBasePaint.setAntiAlias(true);
        // FILL style, so this paint fills the area swept by the traveled arc; the stroke width has
        // no effect on filling.
        lineBasePaint.setStyle(Paint.Style.FILL);
        lineBasePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        // 底部文字画笔
        textBottomPaint = new TextPaint();
        textBottomPaint.setColor(Color.parseColor("#383838"));
        textBottomPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textBottomPaint.setAntiAlias(true);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the view always takes the screen width and the
        // stacked height from init.
        setMeasuredDimension(mWidth, mHeight);
    }

    private MojiForecastBean bean;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bean is set only in setMoonSun, together with the points and times that the drawing
        // steps below read.
        if (bean == null) return;

        onDrawTextOrTime(canvas);

        onDrawArcDotLine(canvas);
    }

    private void onDrawArcDotLine(Canvas canvas) {


        // Same 110dp radius as setMoonSun and sunStart/sunEnd, so the dashed arc passes through
        // the computed points.
        int r = DisplayUtil.dip2px(getContext(), 110);

        RectF rect = new RectF();
        int left = mWidth / 2 - r;
        int top = mHeight - bottomTextHeight - bottomTextTimeHeight - margin_bottom - r;
        int right = mWidth / 2 + r;
        int bottom = mHeight - bottomTextHeight - bottomTextTimeHeight - margin_bottom + r;

        rect.set(left, top, right, bottom);

        // Canvas angles run clockwise from 3 o'clock, so starting at 180° and sweeping 180° draws
        // the upper half: left end, then top, then right end.
        canvas.drawArc(rect, 180, 180, false, linePaint);

        Path arcPath = new Path();
        Path path = new Path();

        long nowDate = new Date().getTime();

        int currentIndex = 0;


        // Before sunrise the sun stays on the first point; at or after sunset it goes to the last
        // one.
        if (nowDate <= sunRiseLong) {
            currentIndex = 0;
        } else {
            if (nowDate >= sunsetLong) {
                currentIndex = sunPoints.size();
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                // p is the share of daylight that has passed, from 0 to 1. Example: sunrise 06:00,
                // sunset 18:00 and now 12:00 give p = 0.5. With 72 points that makes 36, which the
                // step below turns into index 35.
                float p = (nowDate - sunRiseLong) * 1.0f / Math.abs(sunsetLong - sunRiseLong);

                currentIndex = (int) (sunPoints.size() * (p * 1.0f));
            }
            // Turns a point count into an index, but only in the else branch; the first minutes
            // after sunrise count no point yet and stay on the first one.
            currentIndex = Math.max(currentIndex - 1, 0);
        }

        // Points up to currentIndex form both the traveled orange arc and the outline of the filled
        // area.
        for (int i = 0; i < sunPoints.size(); i++) {

            if (i <= currentIndex) {

                if (i == 0) {
                    path.moveTo(sunPoints.get(i).x, sunPoints.get(i).y);
                    arcPath.moveTo(sunPoints.get(i).x, sunPoints.get(i).y);
                } else {
                    path.lineTo(sunPoints.get(i).x, sunPoints.get(i).y);
                    arcPath.lineTo(sunPoints.get(i).x, sunPoints.get(i).y);
                }
            }
        }
        // Closing through the arc's centre on the baseline turns the traveled polyline into a
        // wedge, which lineBasePaint fills before the orange arc is stroked on top. Before sunrise
        // the path holds only the first point and the centre, so the fill covers nothing.
        path.lineTo(mWidth / 2, mHeight - bottomTextHeight - bottomTextTimeHeight - margin_bottom);
        // Requires at least one point. When sunset is less than 10 minutes after sunrise,
        // setMoonSun builds none and this get throws IndexOutOfBoundsException.
        path.lineTo(sunPoints.get(0).x, sunPoints.get(0).y);
        path.close();

        canvas.drawPath(path, lineBasePaint);
        canvas.drawPath(arcPath, lineArcPaint);

        // 画太阳图标
        int sunViewStartX = sunPoints.get(currentIndex).x - DisplayUtil.dip2px(getContext(), 17);
        int sunViewEndX = sunPoints.get(currentIndex).x + DisplayUtil.dip2px(getContext(), 17);
        int sunViewStartY = sunPoints.get(currentIndex).y - DisplayUtil.dip2px(getContext(), 17);
        int sunViewEndY = sunPoints.get(currentIndex).y + DisplayUtil.dip2px(getContext(), 17);

        // The bitmap is decoded from resources on every draw and scaled from its full size into
        // that square.
        Bitmap sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oval_weather);

        canvas.drawBitmap(sunBitmap, new Rect(0, 0, sunBitmap.getWidth(), sunBitmap.getHeight()), new RectF(sunViewStartX, sunViewStartY, sunViewEndX, sunViewEndY), bitmapPaint);


    }

    private static final int STEPS = 45;



    /**
     * Each time is centred over its arc end on a baseline bottomTextHeight above the label, and
     * the labels sit at mHeight − margin_bottom.
     */
    private void onDrawTextOrTime(Canvas canvas) {

        String sunriseStr = bean.getSunrise();

        // Keeps the characters from length − 8 to length − 3. For a string ending in "HH:mm:ss"
        // that gives "HH:mm". Strings shorter than 8 characters throw
        // StringIndexOutOfBoundsException.
        String substringSunrise = sunriseStr.substring(bean.getSunrise().length() - 8, bean.getSunrise().length() - 3);
        float substringSunriseWidth = textBottomPaint.measureText(substringSunrise);

        canvas.drawText(substringSunrise, sunStart.x - substringSunriseWidth / 2, mHeight - margin_bottom - bottomTextHeight, textBottomPaint);

        float sunRiseStrWidth = textBottomPaint.measureText("日出");

        canvas.drawText("日出", sunStart.x - sunRiseStrWidth / 2, mHeight - margin_bottom, textBottomPaint);

        String substringSunset = bean.getSunset().substring(bean.getSunset().length() - 8, bean.getSunset().length() - 3);
        float substringSunsetWidth = textBottomPaint.measureText(substringSunset);
        canvas.drawText(substringSunset, sunEnd.x - substringSunsetWidth / 2, mHeight - margin_bottom - bottomTextHeight, textBottomPaint);

        float sunSetStrWidth = textBottomPaint.measureText("日落");

        canvas.drawText("日落", sunEnd.x - sunSetStrWidth / 2, mHeight - margin_bottom, textBottomPaint);

    }


    /**
     * 字符串转日期时间类型
     *
     * @param creatDate 日期字符串
     * @param format    日期格式，为 null 时使用默认格式
     * @return 解析失败时返回 null
     */
    public static Date strToDate(final String creatDate, String format) {
        if (format == null) {
            format = "yyyy-MM-dd HH:mm:ss.SSS";
        }
        // SimpleDateFormat(String) uses the default locale and time zone, and a new formatter is
        // built on every call.
        DateFormat df = new SimpleDateFormat(format);
        try {
            return df.parse(creatDate);
        } catch (ParseException e) {

        }
        return null;
    }

    public void setMoonSun(MojiForecastBean mojiForecastBean) {

        this.bean = mojiForecastBean;

        // 先清除
        sunPoints.clear();

        // Unparseable times make strToDate return null, so getTime() throws NullPointerException
        // here. Both strings must match "yyyy-MM-dd HH:mm:ss".
        sunRiseLong = strToDate(bean.getSunrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        sunsetLong = strToDate(bean.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();

        // 每 10 分钟一个点
        int step =  (int) (Math.abs(sunsetLong - sunRiseLong) / (1000 * 60 * 10));
        // step counts whole 10-minute steps, so 12 hours gives 720 / 10 = 72 points and 2.5° per
        // step. Math.abs makes the order of the two times irrelevant. A step of 0 makes degree
        // infinite, but the loop then adds no points.
        float degree = 180.0f / (float)step;

        // The baseline through the arc's centre, the same line used by sunStart, sunEnd and
        // onDrawArcDotLine.
        int y = mHeight - bottomTextHeight - bottomTextTimeHeight - margin_bottom;
        for (int i = 0; i < step; i++) {
            //sin 与 cos 是三角函数中的正弦、余弦
            //正弦：sin(弧度)  余弦 cos(弧度) 角度x * PI / 180 = 弧度，角度 =弧度 * 180 / PI
            double angle = (270 + degree * i) * (Math.PI / 180);

            // At 270° sin = −1 and cos = 0, which is the left end; 360° is the top and 450° the
            // right end. The loop stops at 270 + 180 × (step − 1) / step and never reaches 450°,
            // so the first and last points are set to the exact ends. Example: with 72 steps, i =
            // 36 gives 360°, so x = centre and y = baseline − r.
            if (i == 0) {
                Point p = new Point(mWidth / 2 - DisplayUtil.dip2px(getContext(), 110), y);
                sunPoints.add(p);
            } else if (i == step - 1) {
                Point p = new Point(mWidth / 2 + DisplayUtil.dip2px(getContext(), 110), y);
                sunPoints.add(p);
            } else {
                // x = centre + r·sin and y = baseline − r·cos keep every point on the upper half.
                int x = (int) (mWidth / 2 + DisplayUtil.dip2px(getContext(), 110) * Math.sin(angle));
                int pointY = (int) (y - DisplayUtil.dip2px(getContext(), 110) * Math.cos(angle));

                Point p = new Point(x, pointY);
                sunPoints.add(p);
            }
        }

        // Redraws with the new bean and point list.
        invalidate();
    }
}
