/*
 * Draws one day's air-quality readings as a smooth line chart over equal-width columns. Each value
 * is printed above its column and each name below a light baseline. setData stores the list,
 * splits the content width into columns and derives a pixels-per-unit scale from the largest
 * value, then invalidates. onDraw reads those fields and draws names, baseline, values and curve
 * in that order, and draws nothing while the list is null or empty. The view's size is fixed to
 * the screen width and a 145dp height, whatever the parent's measure specs say.
 */
package com.dormevo.memo.everyday.ui.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dormevo.memo.everyday.ui.weather.bean.QualityParameterBean;
import com.dormevo.memo.everyday.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * 今日空气质量
 */
public class TodayAriView extends View {

    private static final String TAG = "Today24HourView";
    /**
     * Screen width in pixels, used both as the measured width and as the span split into columns.
     */
    private int mWidth;
    /**
     * Fixed 145dp height; every vertical position is measured from it.
     */
    private int mHeight;
    private int margin_left;
    // 数据条目的宽度
    private int item_width;
    // 数据
    private ArrayList<QualityParameterBean> mData;
    // 数据比例
    private float valueScale;
    // 曲线画笔
    private Paint linePaint;
    private Paint lineBasePaint;
    // 底部文字画笔
    private TextPaint textBottomPaint;
    // 右侧留白
    private int margin_right;
    // 上边距
    private int margin_top;
    // 下边距
    private int margin_bottom;
    // 底部文字高度
    private int bottomTextHeight;
    private int topTextHeight;
    private TextPaint textTopPaint;

    public TodayAriView(Context context) {
        this(context, null);
    }

    public TodayAriView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayAriView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init() {

        // The screen width is read once at construction, so later size changes are not picked up
        // here.
        mWidth = DisplayUtil.getScreenWidth(getContext());
        mHeight = DisplayUtil.dip2px(getContext(), 145);
        margin_left = DisplayUtil.dip2px(getContext(), 12);
        margin_right = DisplayUtil.dip2px(getContext(), 12);

        margin_top = DisplayUtil.dip2px(getContext(), 20);
        margin_bottom = DisplayUtil.dip2px(getContext(), 12);

        bottomTextHeight = DisplayUtil.dip2px(getContext(), 20);
        topTextHeight = DisplayUtil.dip2px(getContext(), 20);

        initPaint();

    }

    private void initPaint() {

        //曲线
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#5099FF"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        lineBasePaint = new Paint();
        lineBasePaint.setColor(Color.parseColor("#F5F5F5"));
        lineBasePaint.setAntiAlias(true);
        lineBasePaint.setStyle(Paint.Style.STROKE);
        lineBasePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));

        // 底部文字画笔
        textBottomPaint = new TextPaint();
        textBottomPaint.setColor(Color.parseColor("#333333"));
        textBottomPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textBottomPaint.setAntiAlias(true);

        //顶部文字画笔
        textTopPaint = new TextPaint();
        textTopPaint.setColor(Color.parseColor("#999999"));
        textTopPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textTopPaint.setAntiAlias(true);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever super computed, so layout params such as match_parent or a fixed
        // height do not change the chart's size.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 数据为空，就不画了
        if (mData == null || mData.isEmpty()) return;

        // 画文字
        drawBottomText(canvas);
        // 画底部线
        drawBottomLine(canvas);
        // 画顶部文字
        drawTopText(canvas);
        // 画曲线
        drawCurve(canvas);
    }

    private void drawBottomLine(Canvas canvas) {

        // The baseline's y is the same zero line drawCurve uses, so a value of 0 sits on it. Its
        // right end is margin_left + item_width × count, which falls short of the right margin
        // when setData's integer division left a remainder.
        canvas.drawLine(margin_left, mHeight - margin_bottom - bottomTextHeight, margin_left + item_width * mData.size(), mHeight - margin_bottom - bottomTextHeight, lineBasePaint);
    }

    private void drawCurve(Canvas canvas) {


        PointF s = new PointF();
        PointF e = new PointF();

        Path path = new Path();

        // Draws count − 1 segments joining neighbouring values, so a single item draws no curve.
        // With two items the first segment is also the last, so it runs from the left edge of
        // column 0 to the right edge of column 1.
        for (int i = 0; i < mData.size() - 1; i++) {

            if (i == 0) {
                // The first segment starts at the left edge of its column and the last one
                // ends at the right edge of its column. Inner points sit at column centers.
                s.x = margin_left + item_width * i;
            } else {
                s.x = margin_left + item_width * i + item_width / 2;
            }
            // Heights grow upward from the zero line: y = mHeight − bottomTextHeight −
            // margin_bottom − valueScale × value.
            s.y = mHeight - bottomTextHeight - margin_bottom - valueScale * mData.get(i).getValue();

            if (i == mData.size() - 2) {
                e.x = margin_left + item_width * (i + 1) + item_width;
            } else {
                e.x = margin_left + item_width * (i + 1) + item_width / 2;
            }
            e.y = mHeight - bottomTextHeight - margin_bottom - valueScale * mData.get(i + 1).getValue();

            PointF p1 = new PointF();
            PointF p2 = new PointF();

            // Both control points sit at the horizontal midpoint, one at the start height and one
            // at the end height, so the curve leaves and enters each point flat. Example: s =
            // (100, 50), e = (200, 80) gives p1 = (150, 50) and p2 = (150, 80).
            p1.x = (s.x + e.x) / 2;
            p1.y = s.y;

            p2.x = (s.x + e.x) / 2;
            p2.y = e.y;

            // Each segment begins with its own moveTo; segments still join because segment i's end
            // point equals segment i + 1's start point.
            path.moveTo(s.x, s.y);
            path.cubicTo(p1.x, p1.y, p2.x, p2.y, e.x, e.y);

            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * 绘制顶部文字信息
     *
     * @param canvas
     */
    private void drawTopText(Canvas canvas) {

        for (int i = 0; i < mData.size(); i++) {

            float topTextWidth = textTopPaint.measureText(mData.get(i).getValue() + "");
            // Centres the value in column i at left edge + half the column − half the text width.
            // Example: margin_left 36, item_width 144, i = 1 and text width 20 give 36 + 144 + 72
            // − 10 = 242. The baseline is the same for every column.
            int startX = (int) (margin_left + i * item_width + (item_width / 2 - topTextWidth / 2));
            int startY = margin_top + topTextHeight;

            canvas.drawText(mData.get(i).getValue() + "", startX, startY, textTopPaint);
        }
    }

    private void drawBottomText(Canvas canvas) {

        for (int i = 0; i < mData.size(); i++) {

            float nameWidth = textBottomPaint.measureText(mData.get(i).getName());

            int startX = (int) (margin_left + i * item_width + (item_width / 2 - nameWidth / 2));

            // The name's baseline sits margin_bottom + (bottomTextHeight / 2 − fontHeight / 2)
            // above the view's bottom, where fontHeight is FontMetrics bottom − top. A font taller
            // than the band pushes the baseline below that margin.
            int startY = (int) (mHeight - margin_bottom - (bottomTextHeight / 2 - (textBottomPaint.getFontMetrics().bottom - textBottomPaint.getFontMetrics().top) / 2));

            canvas.drawText(mData.get(i).getName(), startX, startY, textBottomPaint);

        }

    }

    public void setData(ArrayList<QualityParameterBean> data) {

        // The caller's list is kept, not copied, so later changes to it show up on the next draw.
        this.mData = data;

        // data must hold at least one item, because size 0 makes this integer division throw
        // ArithmeticException. Leftover pixels are dropped: 1008 / 7 = 144 uses them all, but 1008
        // / 5 = 201 leaves 3px unused.
        item_width = (mWidth - margin_left - margin_right) / data.size();

        // 数据最大值
        int max = 0;
        // The maximum starts at 0, so negative values never raise it, and they plot below the
        // baseline.
        for (int i = 0; i < mData.size(); i++) {

            if (mData.get(i).getValue() > max) {
                max = mData.get(i).getValue();
            }
        }
        // Maps the largest value to the top of the plotting area. At density 3 the height is 435 −
        // 36 − 60 − 60 − 60 − 36 = 183px, so a max of 100 gives 1.83px per unit.
        // All-zero values keep a divisor of 1, so the curve lies on the baseline.
        valueScale = ((mHeight - margin_bottom - margin_top - bottomTextHeight - topTextHeight - margin_bottom) * 1.0f) / Math.max(max, 1);

        // Schedules onDraw with the new list, column width and scale.
        invalidate();
    }
}
