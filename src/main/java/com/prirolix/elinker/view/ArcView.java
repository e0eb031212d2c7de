/*
 * Draws a 270-degree gauge for a pollution reading. setGrade maps the reading to a target sweep
 * angle. Each onDraw then rebuilds its paints, recomputes radii from the view size, and draws the
 * track arcs, scale labels, tick marks and the centered reading. It then moves the animated sweep
 * one degree toward the target and requests another frame until it arrives. The size comes from
 * onSizeChanged, and the same center-disc radius drives the touch test, which reports a tap inside
 * that disc to the registered listener.
 */
package com.prirolix.elinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ArcView extends ImageView {

    private Paint outLinePaint;
    private Paint innerLinePaint;
    private Paint textPaint;
    private Paint textPaint2;
    private Paint textPaint3;
    private Paint innerTextPaint;
    private Paint innerLowerTextPaint;
    private Paint underTextPaint;
    /**
     * Arc start angle in degrees, measured clockwise from the positive x axis as Canvas.drawArc
     * does, so 135 is the lower left.
     */
    private final float STARTPOINT = 135F;
    /**
     * Full sweep of the track arcs, and also the upper cap for the target angle in onDraw.
     */
    private final float ENDPOINT = 270F;
    /**
     * Sweep currently shown; onDraw moves it one degree per frame toward CURRENTFIANLPOINT.
     */
    private float CURRENTPOINT = 0f;
    /**
     * Target sweep set by setGrade and capped at ENDPOINT in onDraw.
     */
    private float CURRENTFIANLPOINT = 0f;
    private final int OUTCIRCLEWIDTH = 50;
    private float outCircleRadius = 0f;
    private float inner;
    /**
     * Radius of the tappable center disc, set in onDraw; while it is zero before the first draw,
     * no tap can satisfy the hit test.
     */
    private float CIRCLERADIO = 0f;

    private float INNERCIRCLERADIO = 0f;

    private Paint outLineMovePaint;

    private int viewWIdth;
    private int viewHeight;

    private Paint pathPaint;

    /**
     * Value used for every degree-to-radian conversion and angle step in this view.
     */
    private final double PI = 3.14;

    /**
     * Scale labels, with threshold values alternating with level names; the nine entries are
     * spread over eight equal arc intervals, so the empty last entry sits at the arc end.
     */
    private String[] styles = new String[]{"0", "无污染", "0.04", "轻微污染", "0.08", "轻度污染", "0.12", "重度污染", ""};
    private float grade = 0;

    Paint outLinerPanit;

    OnArcViewCliLister lister;
    private final float COMMONRADIO = 2.4074073F;

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps a reading to a target angle in two linear pieces. Up to 0.12 it scales so that 0.12
     * lands near 202.5 degrees (0.06 gives about 101.25). Above that, each 0.013037 adds one
     * degree, so 1.0 reaches about 270. Nothing is invalidated here, so the new angle shows on the
     * next draw.
     */
    public void setGrade(float grade) {
        this.grade = grade;
        if (grade > 0.12) {
            CURRENTFIANLPOINT = (float) ((grade - 0.12) / 0.013037 + 202.5);
        } else {
            CURRENTFIANLPOINT = grade / 0.0005925926F;
        }
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size feeds both the centering translate in onDraw and the hit test in
        // onTouchEvent.
        viewWIdth = w;
        viewHeight = h;

    }

    /**
     * Rebuilds every paint on each draw so that text colors follow the current grade. The gradient
     * reads INNERCIRCLERADIO before onDraw recomputes it, so it uses the radius from the previous
     * pass (zero on the first).
     */
    public void initPaint() {

        // Negating cos and sin adds another 180 degrees, so 180 + STARTPOINT yields the point at
        // STARTPOINT, and this value yields the point at the target end.
        double outArcEnd = 180 + CURRENTFIANLPOINT + STARTPOINT;//boncircle changing end
        int startColor = Color.parseColor("#55ffffff");
        int endColor = Color.parseColor("#55ffffff");
        LinearGradient linearGradient = new LinearGradient(-INNERCIRCLERADIO * (float) Math.cos(PI * (180 + STARTPOINT) / 180), -INNERCIRCLERADIO * (float) Math.sin(PI * (180 + STARTPOINT) / 180), -INNERCIRCLERADIO * (float) Math.cos(PI * outArcEnd / 180), -INNERCIRCLERADIO * (float) Math.sin(PI * outArcEnd / 180), startColor, endColor, Shader.TileMode.MIRROR);

        outLinePaint = new Paint();
        outLinePaint.setColor(Color.parseColor("#55eeeeee"));
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setStrokeWidth(OUTCIRCLEWIDTH);
        outLinePaint.setStrokeCap(Paint.Cap.ROUND);
        outLinePaint.setAntiAlias(true);

        outLinerPanit = new Paint();
        outLinerPanit.setColor(Color.parseColor("#ffffff"));
        outLinerPanit.setStyle(Paint.Style.STROKE);
        outLinerPanit.setStrokeWidth(10);
        outLinerPanit.setStrokeCap(Paint.Cap.ROUND);
        outLinerPanit.setAntiAlias(true);

        cantanierLinePaint = new Paint();
        cantanierLinePaint.setColor(Color.parseColor("#95f0f0f0"));
        cantanierLinePaint.setStyle(Paint.Style.STROKE);
        cantanierLinePaint.setStrokeWidth(30);
        cantanierLinePaint.setStrokeCap(Paint.Cap.ROUND);
        cantanierLinePaint.setAntiAlias(true);


        outLineMovePaint = new Paint();
        outLineMovePaint.setShader(linearGradient);
        outLineMovePaint.setColor(Color.RED);
        outLineMovePaint.setStyle(Paint.Style.STROKE);
        outLineMovePaint.setStrokeWidth(OUTCIRCLEWIDTH);
        outLineMovePaint.setStrokeCap(Paint.Cap.ROUND);
        outLineMovePaint.setAntiAlias(true);

        pathPaint = new Paint();
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);// 设置空心
        DashPathEffect effects = new DashPathEffect(new float[]{4, 8}, 1);
        pathPaint.setPathEffect(effects);
        pathPaint.setStrokeWidth(2);
        pathPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40F);
        textPaint.setAntiAlias(true);

        textPaint2 = new Paint();
        textPaint2.setColor(Color.WHITE);
        textPaint2.setStyle(Paint.Style.FILL);
        textPaint2.setStrokeWidth(2);
        textPaint2.setTextSize(50F);
        textPaint2.setAntiAlias(true);

        textPaint3 = new Paint();
        textPaint3.setColor(Color.parseColor("#97f0f0f0"));
        textPaint3.setStyle(Paint.Style.FILL);
        textPaint3.setStrokeWidth(2);
        textPaint3.setTextSize(50F);
        textPaint3.setAntiAlias(true);

        innerLinePaint = new Paint();

        innerLinePaint.setShader(linearGradient);
        innerLinePaint.setAntiAlias(true);
        innerLinePaint.setColor(Color.BLUE);
        innerLinePaint.setStyle(Paint.Style.STROKE);
        innerLinePaint.setStrokeWidth(10);
        innerLinePaint.setStrokeCap(Paint.Cap.ROUND);

        innerTextPaint = new Paint();
        // getColor reads grade, so the reading, its description and the unit share one band color.
        innerTextPaint.setColor(getColor());
        innerTextPaint.setStyle(Paint.Style.FILL);
        innerTextPaint.setStrokeWidth(1);
        innerTextPaint.setTextSize(100F);
        innerTextPaint.setAntiAlias(true);

        innerLowerTextPaint = new Paint();
        innerLowerTextPaint.setColor(getColor());
        innerLowerTextPaint.setStyle(Paint.Style.FILL);
        innerLowerTextPaint.setStrokeWidth(1);
        innerLowerTextPaint.setTextSize(40F);
        innerLowerTextPaint.setAntiAlias(true);

        underTextPaint = new Paint();
        underTextPaint.setColor(getColor());
        underTextPaint.setStyle(Paint.Style.FILL);
        underTextPaint.setStrokeWidth(1);
        underTextPaint.setTextSize(50F);
        underTextPaint.setAntiAlias(true);

    }

    /**
     * Sums measureText over all strings; an empty array returns 0.
     */
    public float getTextSumLength(String[] str, Paint paint) {
        float length = 0;
        for (String s : str) {
            length += paint.measureText(s);
        }
        return length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Compares the squared distance from the view center with the squared disc radius,
                // which avoids a square root; a tap exactly on the edge misses. Integer halves of
                // the size match the translate in onDraw.
                if ((event.getX() - viewWIdth / 2) * (event.getX() - viewWIdth / 2) + (event.getY() - viewHeight / 2) * (event.getY() - viewHeight / 2) < CIRCLERADIO * CIRCLERADIO) {
                    lister.onClick();
                    // Consumes the down event only when it lands inside the disc; every other
                    // touch goes to ImageView.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setLister(OnArcViewCliLister lister) {
        this.lister = lister;
    }

    public interface OnArcViewCliLister {
        void onClick();
    }

    Paint cantanierLinePaint;

    Paint whiteLinePaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are rebuilt before the radii below are updated.
        initPaint();

        // All later coordinates are relative to the view center.
        canvas.translate(viewWIdth / 2, viewHeight / 2);
        // Radii scale from the shorter side: a 600 px side gives 250 for the progress ring, 110
        // for the center disc, 200 for the outer track and 95 for the white fill.
        INNERCIRCLERADIO = Math.min(viewWIdth, viewHeight) / 12.0F * 5.0F;

        CIRCLERADIO = (INNERCIRCLERADIO / 5 * 2.2f);

        outCircleRadius = (INNERCIRCLERADIO / 5 * 4);

        inner = CIRCLERADIO - 15;
        RectF outRectF = new RectF(-outCircleRadius, -outCircleRadius, outCircleRadius, outCircleRadius);
        RectF outLowRectF = new RectF(-INNERCIRCLERADIO, -INNERCIRCLERADIO, INNERCIRCLERADIO, INNERCIRCLERADIO);//画弧

        // Draws the translucent outer track and the inner gradient track over the full 270
        // degrees, then the white progress arc over the animated sweep.
        canvas.drawArc(outRectF, STARTPOINT, ENDPOINT, false, outLinePaint);
        canvas.drawArc(outLowRectF, STARTPOINT, ENDPOINT, false, innerLinePaint);
        canvas.drawArc(outLowRectF, STARTPOINT, CURRENTPOINT, false, outLinerPanit);


        whiteLinePaint = new Paint();
        whiteLinePaint.setColor(Color.parseColor("#FFFFFF"));
        // This paint keeps the default fill style, so the stroke width has no effect on the
        // circles drawn with it.
        whiteLinePaint.setStrokeWidth(inner);
        whiteLinePaint.setAntiAlias(true);


        // The center disc uses a 30 px stroke, so its ring spans 15 px on each side of
        // CIRCLERADIO; inner is CIRCLERADIO minus that half stroke, so the white fill meets the
        // ring's inner edge.
        canvas.drawCircle(0, 0, CIRCLERADIO, cantanierLinePaint);
        canvas.drawCircle(0, 0, inner, whiteLinePaint);
        // Knob at the tip of the progress arc: -cos and -sin of CURRENTPOINT - 45 place it at 135
        // + CURRENTPOINT degrees, where the white arc ends.
        canvas.drawCircle(
                -INNERCIRCLERADIO * (float) Math.cos(PI * (CURRENTPOINT - 45) / 180),
                -INNERCIRCLERADIO * (float) Math.sin(PI * (CURRENTPOINT - 45) / 180),
                (15), whiteLinePaint);

        Path textPath = new Path();
        Path textPath2 = new Path();

        // Both paths start at 135 degrees, lower left. The loops add 31 points from -PI/4 in PI/20
        // steps, giving 30 segments that cover 270 degrees. Labels run 80 px inside the outer
        // track, and ticks run on it.
        textPath.moveTo(-(outCircleRadius - 80) * (float) Math.cos(-PI / 4), -(outCircleRadius - 80) * (float) Math.sin(-PI / 4));
        textPath2.moveTo(-outCircleRadius * (float) Math.cos(-PI / 4), -outCircleRadius * (float) Math.sin(-PI / 4));

        for (int index = 0; index < 31; index++) {//刻度文字所沿的弧线路径
            double d = PI / 20;
            double angls = d * index + (-PI / 4);
            textPath.lineTo(-(outCircleRadius - 80) * (float) Math.cos(angls), -(outCircleRadius - 80) * (float) Math.sin(angls));
        }
        for (int index = 0; index < 31; index++) {//刻度线所沿的弧线路径
            double d = PI / 20;
            double angls = d * index + (-PI / 4);
            textPath2.lineTo(-outCircleRadius * (float) Math.cos(angls), -outCircleRadius * (float) Math.sin(angls));
        }

        // Length of one of the eight label intervals: three quarters of the circumference divided
        // by styles.length - 1.
        float sumLength = (float) ((outCircleRadius - 80) * PI * (3 / 2f) / (styles.length - 1));//每段的长度

        float sumLength2 = (float) (outCircleRadius * PI * (3 / 2f) / (styles.length - 1));//每段的长度

        // Full glyph width, halved where used so that each tick is centered.
        float disHalflength = textPaint2.measureText("丨");

        for (int index = 0; index < styles.length; index++) {//在圆弧上横着画字

            float length = textPaint.measureText(styles[index]);
            // Label i sits i interval lengths along the path, shifted back by half its width to
            // center it; the -15 vertical offset here and the +15 used for the ticks put them on
            // opposite sides of their paths.
            canvas.drawTextOnPath(styles[index], textPath, (index) * sumLength - (length / 2), -15, textPaint);
        }
        // Eight ticks, one at the start of each interval; even indices fall on the threshold
        // values and use the brighter white paint.
        for (int index = 0; index < styles.length - 1; index++) {//在圆弧上纵着画刻度
            if (0 == (index % 2)) {
                canvas.drawTextOnPath("丨", textPath2, (index) * sumLength2 - (disHalflength / 2), 15, textPaint2);
            } else {
                canvas.drawTextOnPath("丨", textPath2, (index) * sumLength2 - (disHalflength / 2), 15, textPaint3);
            }
        }

        // Caps the target so that the sweep never passes the track end.
        if (CURRENTFIANLPOINT > ENDPOINT) {
            CURRENTFIANLPOINT = ENDPOINT;
        }

        String gradeStr = String.valueOf(grade);

        String gradeDesc = getDesc(grade);

        float length = innerTextPaint.measureText(gradeStr);

        float lowLength = innerTextPaint.measureText(gradeDesc);

        float lowestLength = underTextPaint.measureText("mg/m³");

        // Line height of the large digits, used to lift the unit label above center by half of it.
        float fontHeight = innerTextPaint.descent() - innerTextPaint.ascent();

        innerTextPaint.setColor(getColor());
        // The reading is centered just below the middle, the description sits lower at y 90, and
        // the unit sits above.
        canvas.drawText(gradeStr, -length / 2, 30, innerTextPaint);
        canvas.drawText(gradeDesc, -lowLength / 5, 90, innerLowerTextPaint);
        canvas.drawText("mg/m³", -lowestLength / 2, -fontHeight / 2, underTextPaint);

        // Steps one degree per frame and requests another draw until the sweep is within one
        // degree below the target; rising from 0 toward 101.25, it stops at 101. Going down, it
        // stops at the first value not above the target.
        if (CURRENTPOINT < CURRENTFIANLPOINT - 1) {
            CURRENTPOINT++;
            postInvalidate();
        } else if (CURRENTPOINT > CURRENTFIANLPOINT) {
            CURRENTPOINT--;
            postInvalidate();
        }

    }

    /**
     * Band color from the stored grade, with each range strict at both ends: below 0.04, 0.04 to
     * 0.08, and 0.08 to 0.12. Negatives, the exact bounds and readings above 0.12 all get the last
     * color.
     */
    public int getColor() {
        if (0 <= grade && grade < 0.04) {
            return Color.parseColor("#94CE72");
        } else if (0.04 < grade && grade < 0.08) {
            return Color.parseColor("#CBC469");
        } else if (0.08 < grade && grade < 0.12) {
            return Color.parseColor("#FCBD6D");
        } else {
            return Color.parseColor("#F5544A");
        }
    }

    /**
     * Checks run from the highest band down, each with a strict lower bound. Zero or negative
     * readings get the no-data text, and so does exactly 0.04, which no earlier branch accepts.
     */
    public String getDesc(float grade) {
        if (grade > 0.12) {
            return "重度污染>";
        } else if (grade > 0.08) {
            return "轻度污染>";
        } else if (grade > 0.04) {
            return "轻微污染>";
        } else if (grade <= 0) {
            return "暂无数据";
        } else if (grade < 0.04) {
            return "无污染>";
        } else {
            return "暂无数据";
        }
    }

}
