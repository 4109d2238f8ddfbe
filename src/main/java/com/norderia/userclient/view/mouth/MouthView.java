/*
 * Draws an interactive tooth chart and lets the user toggle teeth by tapping them. setViewWidth
 * must run first: it sizes the chart from the view width and fills eight lists of tooth positions
 * on two concentric rings, one list per quadrant and ring. onDraw paints the background discs, the
 * half and quadrant labels, then every tooth from those lists. Touches and setToothSelectedIndex
 * only change each tooth's state and selected flag and then invalidate, so onDraw shows the new
 * colours on the next frame. Tooth state 0 is drawn as an outline, state 1 as a blue fill and
 * state 2 as a fill whose colour depends on drawable.
 */
package com.norderia.userclient.view.mouth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norderia.framework.util.AppUtils;
import com.norderia.framework.util.LogUtils;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.data.model.SelectedTooth;

import java.util.ArrayList;

public class MouthView extends View {

    private final String tag = "MouthView";

    /**
     * Inner-ring lists hold five teeth each and outer-ring lists hold seven, added by
     * setViewWidth; drawTeeth reads exactly those counts by index.
     */
    private ArrayList<Tooth> leftTopInnerTeeth = new ArrayList<Tooth>();

    private ArrayList<Tooth> leftBottomInnerTeeth = new ArrayList<Tooth>();

    private ArrayList<Tooth> rightTopInnerTeeth = new ArrayList<Tooth>();

    private ArrayList<Tooth> rightBottomInnerTeeth = new ArrayList<Tooth>();

    private ArrayList<Tooth> leftTopOuterTeeth = new ArrayList<Tooth>();

    private ArrayList<Tooth> leftBottomOuterTeeth = new ArrayList<Tooth>();

    private ArrayList<Tooth> rightTopOuterTeeth = new ArrayList<Tooth>();

    private ArrayList<Tooth> rightBottomOuterTeeth = new ArrayList<Tooth>();

    /**
     * Stored by setMouthViewCallBack; selectTooth reads it into a local but calls nothing on it.
     */
    private MouthViewCallback callback;

    private boolean measured = false;

    /**
     * 视图宽度
     */
    private float viewWidth = 0;

    /**
     * 槽数量
     */
    private int slotCount = 6;

    /**
     * 牙齿半径
     */
    private float toothRadius = 30;

    /**
     * 弧半径
     */
    private float arcRadius = 80;

    /**
     * 画笔宽度
     */
    private int strokeWidth = 2;

    /**
     * 上下半口文字大小
     */
    private int textSize = 50;

    /**
     * When true, ACTION_DOWN touches toggle teeth and state-2 teeth are filled yellow instead of
     * blue.
     */
    private boolean drawable = false;

    /**
     * 当前选中牙齿编号
     */
    private int selectedIndex = -1;

    public MouthView(Context context) {
        super(context);
    }

    public MouthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.log(tag, "onMeasure()");
        if (!measured) {
            measured = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtils.log(tag, "onLayout()");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.log(tag, "onDraw()");
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_4d6ea5));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(30);
        // The view is treated as a square of side viewWidth, so (radius, radius) is the centre of
        // every ring drawn below.
        float diameter = viewWidth;
        float radius = diameter / 2;

        paint.setColor(getResources().getColor(R.color.color_e8e8e8));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius, radius, arcRadius, paint);

        paint.setColor(getResources().getColor(R.color.color_ededed));
        paint.setStyle(Paint.Style.FILL);
        // The oval is inset by toothRadius * slotCount / 2 on each side, and setViewWidth sets
        // arcRadius = (viewWidth - toothRadius * slotCount) / 2, so the oval has radius arcRadius.
        // For example, a width of 1080 gives an inset of 132 and an oval from 132 to 948, radius
        // 408.
        RectF oval = new RectF(
                toothRadius * slotCount / 2, toothRadius * slotCount / 2,
                diameter - toothRadius * slotCount / 2, diameter - toothRadius * slotCount / 2);
        // Android measures angles clockwise from three o'clock, so the 0 to 180 sweep with
        // useCenter fills the lower half, shading it apart from the upper half.
        canvas.drawArc(oval, 0, 180, true, paint);

        paint.setColor(getResources().getColor(R.color.color_f2f2f2));
        paint.setStyle(Paint.Style.FILL);
        // For a 1080 width this central disc has radius 44 * 2 + 30 = 118.
        canvas.drawCircle(radius, radius, toothRadius * 2 + 30, paint);

        paint.setColor(Color.WHITE);
        // The white vertical line through the centre splits the left quadrants from the right
        // ones.
        canvas.drawLine(radius, radius - arcRadius, radius, radius + arcRadius, paint);

        // 绘制上下半口
        paint.setTextSize(textSize);
        paint.setColor(getResources().getColor(R.color.color_fafafa));
        // The x offset is integer arithmetic, e.g. 50 * 3 / 2 = 75, shifting the three-character
        // label left so it sits roughly centred; it is placed 5 tooth radii above the centre, and
        // its partner below.
        canvas.drawText("上半口", radius - textSize * 3 / 2, radius - toothRadius * 5, paint);
        paint.setTextSize(textSize);
        paint.setColor(getResources().getColor(R.color.color_bfbfbf));
        canvas.drawText("下半口", radius - textSize * 3 / 2, radius + toothRadius * 5, paint);

        paint.setTextSize(30);
        paint.setColor(getResources().getColor(R.color.color_4d6ea5));
        // Quadrant labels 1 to 4 go clockwise from top-left at 2 tooth radii from the centre; each
        // matches the first digit of the outer-ring teeth in that quadrant, e.g. 1 for 17..11 at
        // top-left. The left-hand labels shift 30 pixels further left.
        canvas.drawText("1", radius - toothRadius * 2 - 30, radius - toothRadius * 2, paint);
        canvas.drawText("2", radius + toothRadius * 2, radius - toothRadius * 2, paint);
        canvas.drawText("3", radius + toothRadius * 2, radius + toothRadius * 2, paint);
        canvas.drawText("4", radius - toothRadius * 2 - 30, radius + toothRadius * 2, paint);

        // Labels 5 to 8 follow the same clockwise order at 1 tooth radius and match the inner-ring
        // teeth, e.g. 8 for 85..81 at bottom-left.
        canvas.drawText("5", radius - toothRadius - 15, radius - toothRadius, paint);
        canvas.drawText("6", radius + toothRadius, radius - toothRadius, paint);
        canvas.drawText("7", radius + toothRadius, radius + toothRadius, paint);
        canvas.drawText("8", radius - toothRadius - 15, radius + toothRadius, paint);

        // Teeth are drawn last so they sit on top of the background; the lists must already be
        // filled by setViewWidth or the indexed reads throw IndexOutOfBoundsException.
        drawTeeth(canvas, paint);
    }

    /**
     * Walks all four quadrants of the inner ring, then all four of the outer ring, drawing every
     * tooth with the shared paint, whose text size is still the 30 set in onDraw.
     */
    private void drawTeeth(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        // 绘制内圈牙齿
        for (int index = 0; index < 5; index++) {
            Tooth tooth;
            tooth = leftTopInnerTeeth.get(index);
            drawTooth(canvas, paint, tooth);

            tooth = leftBottomInnerTeeth.get(index);
            drawTooth(canvas, paint, tooth);

            tooth = rightTopInnerTeeth.get(index);
            drawTooth(canvas, paint, tooth);

            tooth = rightBottomInnerTeeth.get(index);
            drawTooth(canvas, paint, tooth);
        }
        // 绘制外圈牙齿
        for (int index = 0; index < 7; index++) {
            Tooth tooth;
            tooth = leftTopOuterTeeth.get(index);
            drawTooth(canvas, paint, tooth);

            tooth = leftBottomOuterTeeth.get(index);
            drawTooth(canvas, paint, tooth);

            tooth = rightTopOuterTeeth.get(index);
            drawTooth(canvas, paint, tooth);

            tooth = rightBottomOuterTeeth.get(index);
            drawTooth(canvas, paint, tooth);
        }
    }

    /**
     * Picks the fill and label colours from the tooth state, draws a circle of toothRadius at the
     * tooth centre and writes its number inside.
     */
    private void drawTooth(Canvas canvas, Paint paint, Tooth tooth) {
        // State 0, and state 2 when selected, draw only an outline; state 1 fills blue; any other
        // state fills yellow when drawable is true and blue otherwise.
        if (tooth.state == 0 || (tooth.state == 2 && tooth.selected)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.color_4d6ea5));
        } else if (tooth.state == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.color_1eaaf1));
        } else {
            paint.setStyle(Paint.Style.FILL);
            if (drawable) {
                paint.setColor(getResources().getColor(R.color.color_f9cf49));
            } else {
                paint.setColor(getResources().getColor(R.color.color_1eaaf1));
            }
        }
        canvas.drawCircle(tooth.x, tooth.y, toothRadius, paint);

        // Outlined teeth keep a blue label, filled teeth get a white one; the stroke style makes
        // the number drawn as outlined text.
        if (tooth.state == 0 || (tooth.state == 2 && tooth.selected)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.color_4d6ea5));
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
        }

        // Two-digit numbers are shifted 15 pixels left instead of 10 to stay roughly centred;
        // every number built here is two digits.
        if (tooth.number > 9) {
            canvas.drawText(String.valueOf(tooth.number), tooth.x - 15, tooth.y + 10, paint);
        } else {
            canvas.drawText(String.valueOf(tooth.number), tooth.x - 10, tooth.y + 10, paint);
        }
    }

    /**
     * Handles only ACTION_DOWN while drawable is true, so a tap takes effect on press; the event
     * is still passed to the default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        LogUtils.log(tag, "x=" + x + "&y=" + y);
        if (drawable && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The quadrant is chosen by comparing the touch with the centre; a touch exactly on
            // the centre row or column matches no branch and selects nothing.
            float radius = viewWidth / 2;
            if (x < radius && y < radius) {
                // The inner ring is tested first, and the outer ring only when no inner tooth was
                // hit.
                if (!selectTooth(x, y, leftTopInnerTeeth)) {
                    selectTooth(x, y, leftTopOuterTeeth);
                }
            } else if (x < radius && y > radius) {
                if (!selectTooth(x, y, leftBottomInnerTeeth)) {
                    selectTooth(x, y, leftBottomOuterTeeth);
                }
            } else if (x > radius && y < radius) {
                if (!selectTooth(x, y, rightTopInnerTeeth)) {
                    selectTooth(x, y, rightTopOuterTeeth);
                }
            } else if (x > radius && y > radius) {
                if (!selectTooth(x, y, rightBottomInnerTeeth)) {
                    selectTooth(x, y, rightBottomOuterTeeth);
                }
            }
            // Redraws after every press, whether or not a tooth was hit.
            invalidate();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true after toggling the first tooth in the list whose square hit box contains the
     * point, or false when none does.
     */
    private boolean selectTooth(float x, float y, ArrayList<Tooth> teeth) {
        for (Tooth tooth : teeth) {
            // The hit box is a square reaching toothRadius from the centre on each axis, so its
            // corners fall slightly outside the drawn circle.
            if (Math.abs(tooth.x - x) < toothRadius && Math.abs(tooth.y - y) < toothRadius) {
                // Tapping the tooth last selected, or any tooth in state 1, turns it back to the
                // outline state 0, marks it selected and clears selectedIndex; any other tooth
                // becomes state 1 and is recorded.
                if (selectedIndex == tooth.number || tooth.state == 1) {
                    tooth.state = 0;
                    tooth.selected = true;
                    selectedIndex = -1;
                } else {
                    tooth.state = 1;
                    selectedIndex = tooth.number;
                }
                if (callback != null) {
                    MouthViewCallback currentCallback = callback;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Creates five teeth for one quadrant of the inner ring and appends them to the list; type 1
     * to 4 picks left-top, left-bottom, right-top or right-bottom, which sets both the number
     * range and the signs of the offsets.
     */
    private void buildInnerTeeth(ArrayList<Tooth> teeth, int type) {
        // The centre is taken from viewWidth, so arcRadius and toothRadius must already be set by
        // setViewWidth.
        float radius = viewWidth / 2;
        Tooth tooth;
        for (int index = 0; index < 5; index++) {
            tooth = new Tooth();
            switch (type) {
                case 1:
                    // Index 0 gets the highest number and sits nearest the horizontal axis, e.g.
                    // 55 at 15.5 degrees, down to 51 at 77.5 degrees near the vertical axis.
                    tooth.number = 55 - index;
                    // Worked case for width 1080: ring radius 408 - 66 = 342, so tooth 55 lands
                    // near (540 - 329.6, 540 - 91.4) = (210.4, 448.6).
                    Double x = radius - innerOffsetX(index + 1);
                    Double y = radius - innerOffsetY(index + 1);
                    LogUtils.log(tag, "x_leftTop=" + x.toString() + "&y_leftTop=" + y);
                    // Converts the double offset to the float coordinate through its decimal
                    // string.
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
                case 2:
                    tooth.number = 85 - index;
                    x = radius - innerOffsetX(index + 1);
                    y = radius + innerOffsetY(index + 1);
                    LogUtils.log(tag, "x_leftBottom=" + x.toString() + "&y_leftBottom=" + y);
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
                case 3:
                    tooth.number = 65 - index;
                    x = radius + innerOffsetX(index + 1);
                    y = radius - innerOffsetY(index + 1);
                    LogUtils.log(tag, "x_rightTop=" + x.toString() + "&y_rightTop=" + y);
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
                case 4:
                    tooth.number = 75 - index;
                    x = radius + innerOffsetX(index + 1);
                    y = radius + innerOffsetY(index + 1);
                    LogUtils.log(tag, "x_rightBottom=" + x.toString() + "&y_rightBottom=" + y);
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
            }
            teeth.add(tooth);
        }
    }

    /**
     * Same as buildInnerTeeth but for seven outer-ring teeth per quadrant, numbered 17..11,
     * 47..41, 27..21 and 37..31 for types 1 to 4.
     */
    private void buildOuterTeeth(ArrayList<Tooth> teeth, int type) {
        float radius = viewWidth / 2;
        Tooth tooth;
        for (int index = 0; index < 7; index++) {
            tooth = new Tooth();
            switch (type) {
                case 1:
                    tooth.number = 17 - index;
                    // Outer teeth sit on a ring 1.5 tooth radii outside arcRadius, e.g. 474 for
                    // width 1080, whose teeth end at 518, inside the 540 half-width.
                    Double x = radius - outerOffsetX(index + 1);
                    Double y = radius - outerOffsetY(index + 1);
                    LogUtils.log(tag, "x_leftTop=" + x.toString() + "&y_leftTop=" + y);
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
                case 2:
                    tooth.number = 47 - index;
                    x = radius - outerOffsetX(index + 1);
                    y = radius + outerOffsetY(index + 1);
                    LogUtils.log(tag, "x_leftBottom=" + x.toString() + "&y_leftBottom=" + y);
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
                case 3:
                    tooth.number = 27 - index;
                    x = radius + outerOffsetX(index + 1);
                    y = radius - outerOffsetY(index + 1);
                    LogUtils.log(tag, "x_rightTop=" + x.toString() + "&y_rightTop=" + y);
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
                case 4:
                    tooth.number = 37 - index;
                    x = radius + outerOffsetX(index + 1);
                    y = radius + outerOffsetY(index + 1);
                    LogUtils.log(tag, "x_rightBottom=" + x.toString() + "&y_rightBottom=" + y);
                    tooth.x = Float.parseFloat(x.toString());
                    tooth.y = Float.parseFloat(y.toString());
                    break;
            }
            teeth.add(tooth);
        }
    }

    /**
     * 内圈牙齿相对圆心的偏移，每颗间隔15.5度
     */
    private double innerOffsetX(int index) {
        // Multiplying by PI / 180 turns degrees into radians; index 1 to 5 spans 15.5 to 77.5
        // degrees on a ring 1.5 tooth radii inside arcRadius.
        return Math.cos(15.5 * index * (Math.PI / 180)) * (arcRadius - 1.5 * toothRadius);
    }

    private double innerOffsetY(int index) {
        return Math.sin(15.5 * index * (Math.PI / 180)) * (arcRadius - 1.5 * toothRadius);
    }

    private double outerOffsetX(int index) {
        // Outer teeth step 11.7 degrees, so index 1 to 7 spans 11.7 to 81.9 degrees.
        return Math.cos(11.7 * index * (Math.PI / 180)) * (arcRadius + 1.5 * toothRadius);
    }

    private double outerOffsetY(int index) {
        return Math.sin(11.7 * index * (Math.PI / 180)) * (arcRadius + 1.5 * toothRadius);
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public void setMouthViewCallBack(MouthViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears every tooth to state 0 and then marks each number in stList as state 2; numbers that
     * match no tooth are skipped.
     */
    public void setToothSelectedIndex(ArrayList<SelectedTooth> stList) {
        for (Tooth tooth : leftTopInnerTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        for (Tooth tooth : leftBottomInnerTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        for (Tooth tooth : rightTopInnerTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        for (Tooth tooth : rightBottomInnerTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        for (Tooth tooth : leftTopOuterTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        for (Tooth tooth : leftBottomOuterTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        for (Tooth tooth : rightTopOuterTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        for (Tooth tooth : rightBottomOuterTeeth) {
            tooth.state = 0;
            tooth.selected = false;
        }
        // Redraws even when the list is null or empty, so the cleared chart is shown before the
        // early return.
        invalidate();
        if (stList == null || stList.size() == 0) {
            return;
        }
        boolean found;
        for (SelectedTooth st : stList) {
            found = false;
            // This local shadows the field of the same name, which this method leaves unchanged.
            int selectedIndex = st.number;
            // 查询左上半口
            for (Tooth tooth : leftTopInnerTeeth) {
                if (tooth.number == selectedIndex) {
                    found = true;
                    tooth.state = 2;
                    tooth.selected = false;
                    break;
                }
            }
            //查询左下半口
            if (!found) {
                for (Tooth tooth : leftBottomInnerTeeth) {
                    if (tooth.number == selectedIndex) {
                        found = true;
                        tooth.state = 2;
                        tooth.selected = false;
                        break;
                    }
                }
            }
            //查询右上半口
            if (!found) {
                for (Tooth tooth : rightTopInnerTeeth) {
                    if (tooth.number == selectedIndex) {
                        found = true;
                        tooth.state = 2;
                        tooth.selected = false;
                        break;
                    }
                }
            }
            //查询右下半口
            if (!found) {
                for (Tooth tooth : rightBottomInnerTeeth) {
                    if (tooth.number == selectedIndex) {
                        found = true;
                        tooth.state = 2;
                        tooth.selected = false;
                        break;
                    }
                }
            }
            // 查询左上半口
            if (!found) {
                for (Tooth tooth : leftTopOuterTeeth) {
                    if (tooth.number == selectedIndex) {
                        found = true;
                        tooth.state = 2;
                        tooth.selected = false;
                        break;
                    }
                }
            }
            //查询左下半口
            if (!found) {
                for (Tooth tooth : leftBottomOuterTeeth) {
                    if (tooth.number == selectedIndex) {
                        found = true;
                        tooth.state = 2;
                        tooth.selected = false;
                        break;
                    }
                }
            }
            //查询右上半口
            if (!found) {
                for (Tooth tooth : rightTopOuterTeeth) {
                    if (tooth.number == selectedIndex) {
                        found = true;
                        tooth.state = 2;
                        tooth.selected = false;
                        break;
                    }
                }
            }
            //查询右下半口
            if (!found) {
                for (Tooth tooth : rightBottomOuterTeeth) {
                    if (tooth.number == selectedIndex) {
                        found = true;
                        tooth.state = 2;
                        tooth.selected = false;
                        break;
                    }
                }
            }
        }
        // Second redraw shows the state-2 teeth just marked.
        invalidate();
    }

    /**
     * Sets all size parameters from the width and then builds the eight tooth lists, which must
     * come last because positions depend on arcRadius and toothRadius. Widths above 1200 use tooth
     * radius 44 and 8 slots; widths above 720 use radius 44 with the current slot count; smaller
     * widths use radius 28.
     */
    public void setViewWidth(int width) {
        this.viewWidth = width;
        LogUtils.log(tag, "screenWidth=" + viewWidth);
        // width>1200时，牙齿半径为44，牙槽为8
        if (viewWidth > 1200) {
            toothRadius = 44;
            slotCount = 8;
            // Leaves toothRadius * slotCount / 2 of margin on each side; e.g. a width of 1440
            // gives (1440 - 352) / 2 = 544.
            arcRadius = (viewWidth - toothRadius * slotCount) / 2;
            textSize = 60;
        }
        // 当width>720 时，牙齿半径为44
        else if (viewWidth > 720) {
            // slotCount keeps its current value here, 6 by default.
            toothRadius = 44;
            arcRadius = (viewWidth - toothRadius * slotCount) / 2;
            textSize = 50;
        }
        // 当width<=720时，牙齿半径为28
        else {
            // textSize is not set here, so it keeps its current value; e.g. a width of 720 gives
            // an arcRadius of (720 - 168) / 2 = 276.
            toothRadius = 28;
            arcRadius = (viewWidth - toothRadius * slotCount) / 2;
        }
        // Thickens outlines to 3 when the value returned by AppUtils.getScreenDensity exceeds 600;
        // otherwise the current stroke width stays.
        if (AppUtils.getScreenDensity(QMUserApplication.getInstance().getApplicationContext()) > 600) {
            strokeWidth = 3;
        }
        // 内圈牙齿
        buildInnerTeeth(leftTopInnerTeeth, 1);
        buildInnerTeeth(leftBottomInnerTeeth, 2);
        buildInnerTeeth(rightTopInnerTeeth, 3);
        buildInnerTeeth(rightBottomInnerTeeth, 4);
        // 外圈牙齿
        buildOuterTeeth(leftTopOuterTeeth, 1);
        buildOuterTeeth(leftBottomOuterTeeth, 2);
        buildOuterTeeth(rightTopOuterTeeth, 3);
        buildOuterTeeth(rightBottomOuterTeeth, 4);
    }
}
