// Stand-in for the lock9 pattern library (not served by any registry reached here): a 3x3 grid of
// nodes numbered 1 to 9; a finger drawn over them connects the nodes it touches, and on release
// CallBack.onFinish gets those numbers in order, e.g. "1235".
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final List<Integer> touchedNodes = new ArrayList<>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;
    private float fingerX, fingerY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.WHITE);
        pathPaint.setColor(Color.CYAN);
        pathPaint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float nodeX(int node) {
        return getWidth() * (((node - 1) % 3) * 2 + 1) / 6f;
    }

    private float nodeY(int node) {
        return getHeight() * (((node - 1) / 3) * 2 + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < touchedNodes.size(); i++) {
            canvas.drawLine(nodeX(touchedNodes.get(i - 1)), nodeY(touchedNodes.get(i - 1)),
                    nodeX(touchedNodes.get(i)), nodeY(touchedNodes.get(i)), pathPaint);
        }
        if (!touchedNodes.isEmpty()) {
            int last = touchedNodes.get(touchedNodes.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), fingerX, fingerY, pathPaint);
        }
        for (int node = 1; node <= 9; node++) {
            canvas.drawCircle(nodeX(node), nodeY(node), radius(),
                    touchedNodes.contains(node) ? pathPaint : nodePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedNodes.clear();
            case MotionEvent.ACTION_MOVE:
                for (int node = 1; node <= 9; node++) {
                    if (!touchedNodes.contains(node)
                            && Math.hypot(fingerX - nodeX(node), fingerY - nodeY(node)) <= radius() * 2) {
                        touchedNodes.add(node);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder password = new StringBuilder();
                for (int node : touchedNodes) {
                    password.append(node);
                }
                touchedNodes.clear();
                if (callBack != null && password.length() > 0) {
                    callBack.onFinish(password.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
