/*
 * Draws a circular gauge that shows a numeric grade on a 270-degree scale and animates a marker
 * toward it. setGrade turns the grade into a target angle. Each onDraw rebuilds the paints, sizes
 * every radius from the smaller view side, and draws the track, labels and ticks along polyline
 * paths. It then writes the grade and its band label in the center, steps the current angle one
 * degree toward the target, and posts another redraw until it arrives. onTouchEvent reuses the
 * center-circle radius from the last draw to decide whether a press hit the center.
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

public class CoArcView extends ImageView {

    Paint outLineMovePaint;
    Paint cantanierLinePaint;
    Paint whiteLinePaint;
    private final float STARTPOINT = 135;
    private final float ENDPOINT = 270;
    /**
     * Angle in degrees, measured from STARTPOINT, at which the progress arc ends and the dot sits
     * right now; onDraw moves it one degree per frame toward CURRENTFIANLPOINT.
     */
    private float CURRENTPOINT = 0; // 当前需要走的点
    /**
     * Target angle written by setGrade; onDraw caps it at 270 so the progress never passes the end
     * of the track.
     */
    private float CURRENTFIANLPOINT = 0;
    private Paint outLinePaint;
    private Paint innerLinePaint;
    private Paint textPaint;
    private Paint textPaint2;
    private Paint textPaint3;
    private int viewWIdth;
    private int viewHeight;
    private final int OUTCIRCLEWIDTH = 50;
    private float outCircleRadius = 0;
    private Paint pathPaint;
    private Paint outLinerPanit;
    /**
     * CIRCLERADIO and INNERCIRCLERADIO are computed in onDraw, so they stay 0 until the first draw
     * and no touch can hit the center before then.
     */
    private float CIRCLERADIO = 0;
    private float INNERCIRCLERADIO = 0;
    private float inner; //中心白色圆半径
    private final double PI = 3.14;
    /**
     * Thirteen scale labels spaced evenly along the arc by index; empty strings hold a slot but
     * draw nothing, so inserting or removing an entry shifts every later label and the highlighted
     * ticks.
     */
    private String[] styles = {"0", "", "安全", "30", "注意", "50", "", "", "警告", "", "100", "危险", ""};
    private float grade;
    private Paint innerTextPaint;
    private Paint underTextPaint;
    private Paint innerLowerTextPaint;
    OnArcViewCliLister lister;

    public CoArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values 0 to 100 spread linearly over 0 to 225 degrees, and each unit above 100 adds half a
     * degree: 50 gives 112.5, 140 gives 245, and 200 gives 275, which onDraw caps at 270. No
     * redraw is requested here.
     */
    public void setGrade(float grade) {
        this.grade = grade;
        if (grade > 100) {
            CURRENTFIANLPOINT = (grade - 100) / 2 + 225;
        } else {
            CURRENTFIANLPOINT = grade * 2.25F;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWIdth = w;
        this.viewHeight = h;
    }

    public void initPaint() {
        // Gradient end angle in radians: with a target of 0 this is 315/180*3.14 = 5.495, which is
        // the same angle the gradient starts from.
        double alpha = CURRENTFIANLPOINT + 135 + 180;
        alpha /= 180;
        alpha *= 3.14;
        int colorStart = Color.parseColor("#55ffffff");
        int colorEnd = Color.parseColor("#55ffffff");
        // Both stop colors are the same, so the shader paints one uniform translucent white; the
        // endpoint math only sets its direction.
        LinearGradient shaderGradient = new LinearGradient(-INNERCIRCLERADIO * (float) Math.cos(5.495),
                (float) (-INNERCIRCLERADIO * Math.sin(5.495)),
                -INNERCIRCLERADIO * (float) Math.cos(alpha),
                (float) (-INNERCIRCLERADIO * Math.sin(alpha)), colorStart, colorEnd, Shader.TileMode.MIRROR);


        outLinePaint = new Paint();// 外圆
        outLinePaint.setColor(Color.parseColor("#55eeeeee"));
        outLinePaint.setStyle(Paint.Style.STROKE);//填空
        outLinePaint.setStrokeWidth(OUTCIRCLEWIDTH);
        outLinePaint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        outLinePaint.setAntiAlias(true);// 抗锯齿

        outLinerPanit = new Paint();//内圆移动弧
        outLinerPanit.setColor(Color.parseColor("#ffffff"));
        outLinerPanit.setStyle(Paint.Style.STROKE);//填空
        outLinerPanit.setStrokeWidth(10);
        outLinerPanit.setStrokeCap(Paint.Cap.ROUND); // 圆角
        outLinerPanit.setAntiAlias(true);// 抗锯齿

        cantanierLinePaint = new Paint();//中心内圆
        cantanierLinePaint.setColor(Color.parseColor("#95f0f0f0"));
        cantanierLinePaint.setStyle(Paint.Style.STROKE);//填空
        cantanierLinePaint.setStrokeWidth(30);
        cantanierLinePaint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        cantanierLinePaint.setAntiAlias(true);// 抗锯齿


        outLineMovePaint = new Paint();// 外圆，移动点
        outLineMovePaint.setShader(shaderGradient);
        outLineMovePaint.setColor(Color.RED);
        outLineMovePaint.setStyle(Paint.Style.STROKE);//填空
        outLineMovePaint.setStrokeWidth(OUTCIRCLEWIDTH);
        outLineMovePaint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        outLineMovePaint.setAntiAlias(true);// 抗锯齿

        pathPaint = new Paint();
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);//填空
        DashPathEffect pathEffect = new DashPathEffect(new float[]{4, 8}, 1);
        pathPaint.setPathEffect(pathEffect);
        pathPaint.setStrokeWidth(2);
        pathPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);//填空
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(35);
        textPaint.setAntiAlias(true);

        textPaint2 = new Paint();
        textPaint2.setColor(Color.WHITE);
        textPaint2.setStyle(Paint.Style.FILL);//填空
        textPaint2.setStrokeWidth(2);
        textPaint2.setTextSize(50);
        textPaint2.setAntiAlias(true);


        textPaint3 = new Paint();
        textPaint3.setColor(Color.parseColor("#50f0f0f0"));
        textPaint3.setStyle(Paint.Style.FILL);//填空
        textPaint3.setStrokeWidth(2);
        textPaint3.setTextSize(50);
        textPaint3.setAntiAlias(true);

        innerLinePaint = new Paint();
        innerLinePaint.setShader(shaderGradient);
        innerLinePaint.setAntiAlias(true);
        innerLinePaint.setColor(Color.BLUE);
        innerLinePaint.setStyle(Paint.Style.STROKE);//填空
        innerLinePaint.setStrokeWidth(10);
        innerLinePaint.setStrokeCap(Paint.Cap.ROUND); // 圆角


        innerTextPaint = new Paint();
        innerTextPaint.setColor(getColor());
        innerTextPaint.setStyle(Paint.Style.FILL);//填空
        innerTextPaint.setStrokeWidth(1);
        innerTextPaint.setTextSize(100);
        innerTextPaint.setAntiAlias(true);

        innerLowerTextPaint = new Paint();
        innerLowerTextPaint.setColor(getColor());
        innerLowerTextPaint.setStyle(Paint.Style.FILL);//填空
        innerLowerTextPaint.setStrokeWidth(1);
        innerLowerTextPaint.setTextSize(40);
        innerLowerTextPaint.setAntiAlias(true);

        underTextPaint = new Paint();
        underTextPaint.setColor(getColor());
        underTextPaint.setStyle(Paint.Style.FILL);//填空
        underTextPaint.setStrokeWidth(1);
        underTextPaint.setTextSize(50);
        underTextPaint.setAntiAlias(true);
    }



    /**
     * Sums each string's measured width with the given paint; an empty array gives 0.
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
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Compares the squared distance from the view center with the squared center-circle
            // radius, which avoids a square root.
            if (((event.getX() - viewWIdth / 2) * (event.getX() - viewWIdth / 2) + (event.getY() - viewHeight / 2) * (event.getY() - viewHeight / 2)) < CIRCLERADIO * CIRCLERADIO) {
                // The listener is called directly, so setLister must have been called before a
                // press can land inside the circle.
                lister.onClick();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    private final float COMMONRADIO = 2.4074073f;

    public void setLister(OnArcViewCliLister lister) {
        this.lister = lister;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are rebuilt every frame so the text colors follow the current grade and the
        // gradient follows the target angle.
        initPaint();
        // All geometry below is relative to the view center; the halves use integer division.
        canvas.translate(viewWIdth / 2, viewHeight / 2);

        // Every radius derives from the smaller side; for a 600x800 view this is 250, which gives
        // CIRCLERADIO 110, outCircleRadius 200 and inner 95.
        INNERCIRCLERADIO = ((viewWIdth >= viewHeight ? viewHeight : viewWIdth) / 12f) * 5;

        CIRCLERADIO = (INNERCIRCLERADIO / 5) * 2.2f;
        outCircleRadius = (INNERCIRCLERADIO / 5) * 4;
        inner = CIRCLERADIO - 15;
        RectF oval = new RectF(-outCircleRadius, +-outCircleRadius, outCircleRadius, outCircleRadius);// 外圆半径

        RectF oval22 = new RectF(-INNERCIRCLERADIO, -INNERCIRCLERADIO, INNERCIRCLERADIO, INNERCIRCLERADIO);//内圆半径

        // Android angles run clockwise from three o'clock, so a 270-degree sweep starting at 135
        // opens at the bottom.
        canvas.drawArc(oval, STARTPOINT, ENDPOINT, false, outLinePaint);//外面圆
        canvas.drawArc(oval22, STARTPOINT, ENDPOINT, false, innerLinePaint);
        // The progress arc's sweep is the animated CURRENTPOINT, not the target, so it grows frame
        // by frame.
        canvas.drawArc(oval22, STARTPOINT, CURRENTPOINT, false, outLinerPanit);//内圆//移动点

        whiteLinePaint = new Paint();
        whiteLinePaint.setColor(Color.parseColor("#FFFFFF"));

        whiteLinePaint.setStrokeWidth(inner);
        whiteLinePaint.setAntiAlias(true);


        canvas.drawCircle(0, 0, CIRCLERADIO, cantanierLinePaint); //内圆
        canvas.drawCircle(0, 0, inner, whiteLinePaint); //内圆



        // Places the dot on the INNERCIRCLERADIO ring at the end of the progress arc; at
        // CURRENTPOINT 0 the angle is -45 degrees, giving (-0.707R, 0.707R), the bottom-left start
        // of the arc.
        canvas.drawCircle
                (-INNERCIRCLERADIO * (float) Math.cos((CURRENTPOINT - 45) / 180 * PI),
                        (float) (-INNERCIRCLERADIO * Math.sin((CURRENTPOINT - 45) / 180 * PI)), 15, whiteLinePaint); //移动点



        // 刻度文字路径与刻度线路径，从 -PI/4 开始，共 3/2 PI
        Path pathlinner = new Path();
        // Builds a 31-point polyline from the bottom-left through the top to the bottom-right, 80
        // pixels inside the outer band, as a baseline for the scale labels.
        pathlinner.moveTo(-(outCircleRadius - 80) * (float) Math.cos(-PI / 4), (float) (-(outCircleRadius - 80) * Math
                .sin(-PI / 4)));
        for (int i = 0; i < 31; i++) {
            pathlinner.lineTo(-(outCircleRadius - 80) * (float) Math.cos(i * (PI * 1.5 / 30) - PI / 4),
                    (float) (-(outCircleRadius - 80) * Math.sin(i * (PI * 1.5 / 30) - PI / 4)));
        }
        Path pathlinner2 = new Path();
        pathlinner2.moveTo(-(outCircleRadius) * (float) Math.cos(-PI / 4), (float) (-(outCircleRadius) * Math
                .sin(-PI / 4)));
        for (int i = 0; i < 31; i++) {
            pathlinner2.lineTo(-(outCircleRadius) * (float) Math.cos(i * (PI * 1.5 / 30) - PI / 4),
                    (float) (-(outCircleRadius) * Math.sin(i * (PI * 1.5 / 30) - PI / 4)));
        }

        // Path length per label slot, split into 12 gaps for 13 labels: with outCircleRadius 200
        // the radius is 120, so 120*3.14*1.5/12 = 47.1.
        float deHu = (float) (((outCircleRadius - 80)) * PI * 1.5 / (styles.length - 1));
        float deHu2 = (float) (((outCircleRadius)) * PI * 1.5 / (styles.length - 1));
        float textLength = textPaint2.measureText("丨");
        for (int i = 0; i < styles.length; i++) {
            // These two labels sit half a slot earlier so they fall between neighbouring tick
            // positions.
            if (i == 2 || i == 8) {
                float tem = textPaint.measureText(styles[i]);

                canvas.drawTextOnPath(styles[i], pathlinner, (float) ((deHu * (i - 0.5) - tem / 2)), -15, textPaint);
            } else {
                float tem = textPaint.measureText(styles[i]);

                canvas.drawTextOnPath(styles[i], pathlinner, deHu * i - tem / 2, -15, textPaint);
            }

        }
        // Draws only 11 ticks, one for each of the first 11 slots; slots 0, 3, 5 and 10 use the
        // brighter paint, matching the numeric labels at those indices.
        for (int i = 0; i < styles.length - 2; i++) {
            if (i == 0 || i == 3 || i == 5 || i == 10) {
                canvas.drawTextOnPath("丨", pathlinner2, deHu2 * i - textLength / 2, 15, textPaint2);

            } else {
                canvas.drawTextOnPath("丨", pathlinner2, deHu2 * i - textLength / 2, 15, textPaint3);

            }

        }
        // The cap is applied before the animation step below, so a grade above 140 stops the
        // marker at the end of the track.
        if (CURRENTFIANLPOINT > 270) {
            CURRENTFIANLPOINT = 270;
        }

        String smStr = String.valueOf(grade);
        String str = getDesc(grade);
        float tem1 = innerTextPaint.measureText(smStr);
        float tem2 = innerTextPaint.measureText(str);
        float tem3 = underTextPaint.measureText("ppm");
        float textHeight = (innerTextPaint.descent() - innerTextPaint.ascent());
        innerTextPaint.setColor(getColor());
        canvas.drawText(smStr, -tem1 / 2, 30, innerTextPaint);
        // The label width is measured with the size-100 paint but drawn at size 40, so -tem2/5
        // only shifts it slightly left of center.
        canvas.drawText(str, -tem2 / 5, 90, innerLowerTextPaint);
        // Draws the unit above center, offset by half the line height of the large number.
        canvas.drawText("ppm", -tem3 / 2, -textHeight / 2, underTextPaint);


        // Moves one degree per frame and stops within one degree below the target; for a target of
        // 112.5 it climbs from 0 and settles at 112.
        if (CURRENTPOINT < CURRENTFIANLPOINT - 1) {
            CURRENTPOINT++;
            postInvalidate();
        } else if (CURRENTPOINT > CURRENTFIANLPOINT) {
            CURRENTPOINT--;
            postInvalidate();
        }
    }

    /**
     * Color bands are 0–30, above 30 to 50, and above 50 to 100; anything else, including negative
     * values and values above 100, falls to the last color.
     */
    public int getColor() {
        if (0 <= grade && grade <= 30) {
            return (Color.parseColor("#94CE72"));
        } else if (30 < grade && grade <= 50) {
            return (Color.parseColor("#CBC469"));
        } else if (50 < grade && grade <= 100) {
            return (Color.parseColor("#FCBD6D"));
        } else {
            return (Color.parseColor("#F5544A"));
        }
    }

    /**
     * Returns one of four band labels, each ending in '>', with the same thresholds as getColor;
     * negative or NaN grades get a fifth label.
     */
    public String getDesc(float grade) {
        if (grade > 100) {
            return "危险>";
        } else if (grade > 50) {
            return "警告>";
        } else if (grade > 30) {
            return "注意>";
        } else if (0 <= grade && grade <= 30) {
            return "安全>";
        } else {
            return "暂无数据";
        }
    }

    /**
     * Callback fired by onTouchEvent when a press lands inside the center circle.
     */
    public interface OnArcViewCliLister {
        void onClick();
    }
}
