/*
 * Grows a bar's width toward a queue of target widths, one segment at a time, on a Handler bound
 * to the thread that builds the controller. addProgress turns a percentage into a pixel target and
 * a per-tick step, appends both to parallel lists and starts the loop if it is idle. Each message
 * 18 loads the next segment once the current one is reached, grows the bar through drawBar and
 * reposts itself after 1 ms. release clears the lists and pending messages, after which
 * addProgress must not be called.
 */
package com.lanrania.market.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SegmentProgressController {
    private Handler handler;

    private View bar;
    private int segmentEnd = 0;
    private int segmentStep = 0;
    private int progressWidth = 0;//当前进度条的宽度
    private int fillCount = 0;//填充次数
    private int totalWidth = 0;//进度条的最大宽度

    private List<Integer> targetList;//目标进度的到达点
    private List<Integer> stepList;//每个进度单元跳跃的步进值 【默认是2】
    private int segmentIndex = 0;//段落索引
    private boolean animating = false;//进度条填充动画是否在进行中
    private int barHeight = 3;

    public SegmentProgressController(View bar, int width) {
        targetList = new ArrayList<>();
        stepList = new ArrayList<>();
        initHandler();
        totalWidth = width;
        this.bar = bar;
    }

    public void release() {
        if (targetList != null) {
            targetList.clear();
            targetList = null;
        }
        if (stepList != null) {
            stepList.clear();
            stepList = null;
        }
        bar = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    //新增一个进度结束点
    public void addProgress(int progress) {
        // Only 1 to 100 is accepted, and each segment starts at the previous target. With
        // totalWidth 600 and progress 50, the target is 300, the span 300 and the step 6, while
        // spans of 100 or less step by 2.
        if (progress > 100 || progress <= 0) return;
        int showProgressTo = totalWidth * progress / 100;
        int showProgressFrom = targetList.size() != 0 ? targetList.get(targetList.size() - 1) : 0;
        int showSum = showProgressTo - showProgressFrom;
        int step = showSum <= 100 ? 2 : (int) (showSum * 2 / 100.0);
        targetList.add(showProgressTo);
        stepList.add(step);

        if (!animating) {
            animating = true;
            handler.sendEmptyMessage(18);
        }
    }

    public SegmentProgressController setBarHeight(int height) {
        barHeight = height;
        return this;
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 18:
                        // Once every target is reached the loop stops, and the next addProgress
                        // restarts it.
                        if (progressWidth >= segmentEnd) {
                            if (targetList.size() == segmentIndex) {
                                if (progressWidth >= 100) {
                                }
                                animating = false;
                                break;
                            } else {
                                segmentEnd = targetList.get(segmentIndex);
                                segmentStep = stepList.get(segmentIndex);
                                segmentIndex++;
                            }
                        }
                        drawBar(segmentStep, bar.getLayoutParams().width);
                        handler.sendEmptyMessageDelayed(18, 1);
                        break;
                }
            }
        };
    }

    private void drawBar(int step, int length) {
        if (step > 9) {
            step = 9;
        }
        // The width is the tick count times the step, which is capped at 9. It is applied only
        // once it reaches the bar's current width, so the bar never shrinks.
        progressWidth = fillCount * step;
        if (progressWidth >= length) {
            bar.setLayoutParams(new RelativeLayout.LayoutParams(progressWidth, barHeight * 3));
            bar.setBackgroundColor(Color.parseColor("#ff737e"));
        }
        fillCount++;
    }
}
