/*
 * Scrolling banner that draws one line of text, starting at the screen's right edge and moving
 * left until the text has fully left the view, then reports completion through the callback. The
 * first onDraw starts a Timer task that runs every 30 ms on the timer thread, shifts offsetX by 5
 * px and calls postInvalidate; later draws paint the text at the new offset. When the text is
 * gone, the timer is cancelled and a Handler message delivers onActionResult(1, null).
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TopWarnView extends View {

    private static int TEXT_SIZE = 13;

    //控件宽高
    private int mWidth, mHeight;

    private int textColor = Color.WHITE;

    private Paint paint;

    private Timer timer;
    private String drawContent;

    private float offsetX = 0;

    private ActionCallBack callBack;

    public TopWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        offsetX = DensityUtils.getScreenWidth(context);
        paint = new Paint();
        drawContent = "";
    }

    public TopWarnView(Context context, String drawContent, ActionCallBack callBack) {
        super(context, null);

        setBackground(
                ReflectResource.getInstance(context).getDrawable("mixsdk_background_top_warn")
        );

        offsetX = DensityUtils.getScreenWidth(context);
        paint = new Paint();
        this.drawContent = drawContent;
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    logic();
                    postInvalidate();
                }
            };
            // Because the timer starts here, the first frame draws nothing. With a 1080 px screen
            // and 200 px of text, 1280 / 5 = 256 ticks, about 7.7 s, pass before the callback.
            timer.schedule(task, 0, 30);
        } else {
            //绘制字符
            drawSub(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        if (timer != null){
            // Stops the ticking task so it no longer moves the offset or invalidates a detached
            // view.
            timer.cancel();
        }
    }

    public void drawSub(Canvas canvas) {
        //sdk整体的顶部悬窗字体
        float textSize = DensityUtils.dip2px(getContext(), TEXT_SIZE);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text vertically, where ascent is negative: a height of 40, ascent of -12 and
        // descent of 3 give (40 + 12 - 3) / 2 = 24.
        int baseline = (mHeight - fontMetrics.ascent - fontMetrics.descent) / 2;
        canvas.drawText(drawContent, offsetX, baseline, paint);
    }

    /**
     * 左移文字，完全移出后通知回调
     */
    public void logic() {
        offsetX -= 5;
        float contentWidth = paint.measureText(drawContent, 0, drawContent.length());
        // The text has fully passed the left edge once its start lies further left than its own
        // width.
        if (offsetX < 0 - contentWidth) {
            if (timer != null) {
                timer.cancel();
            }
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Created with the Looper of the thread that builds the view, so the callback runs there
     * rather than on the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                if (callBack != null) {
                    callBack.onActionResult(
                            1, null
                    );
                }
            }
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setDrawContent(String drawContent) {
        this.drawContent = drawContent;
    }
}
