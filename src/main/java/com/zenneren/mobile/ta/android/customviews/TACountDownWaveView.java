/*
 * Draws a count-down ring, a loudness disc and a time label, all driven by one CountDownTimer that
 * ticks every 100 ms for 30 s. The timer is built in the constructor but is not started here:
 * callers take it from getDismissTimer and start it, after passing in the recorder and the send
 * button. Each tick stores the remaining time and the recorder's amplitude in fields and
 * invalidates, so onDraw repaints only from those fields. On finish the state is zeroed and a
 * flagged recording is sent once.
 */
package com.zenneren.mobile.ta.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenneren.mobile.ta.android.ExtAudioRecorder;
import com.zenneren.mobile.ta.android.R;

/**
 * The 30 second count-down of a voice report: a ring that empties as the time runs out, a disc
 * inside it that swells with the recorder's loudness, and the remaining time as text. When the
 * time is up a running recording is sent with the send button.
 */
public class TACountDownWaveView extends View {

    private static final long COUNT_DOWN_MILLIS = 30000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final CountDownTimer dismissTimer;
    private ExtAudioRecorder recorder;
    private ImageView sendButton;
    /**
     * Cleared before the click in onFinish, so setting it to true leads to at most one send.
     */
    private volatile boolean startRecording;
    private String text;
    private float radius = 350;
    private long millisLeft = COUNT_DOWN_MILLIS;
    // Loudness of the last tick, from 0 (silence) to 1 (full scale).
    private float level;

    public TACountDownWaveView(Context context) {
        this(context, null);
    }

    public TACountDownWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = getResources().getColor(R.color.colorPrimary);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12);
        ringPaint.setColor(color);
        wavePaint.setColor(color);
        wavePaint.setAlpha(60);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(50);
        text = context.getString(R.string.TIME_REMAINING) + ": 30 s";
        dismissTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                // Rounds up to whole seconds, e.g. 29100 ms gives (29100 + 999) / 1000 = 30, and 1
                // ms still shows 1 s.
                text = getContext().getString(R.string.TIME_REMAINING) + ": " + (millisUntilFinished + 999) / 1000 + " s";
                if (recorder != null) {
                    // Divides by 32767, the largest 16-bit sample value, to bring the amplitude
                    // into the 0-to-1 range of level.
                    level = recorder.getMaxAmplitude() / 32767f;
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // The last onTick can leave millisLeft above zero, so the ring is emptied and the
                // disc shrunk here before the send.
                post(() -> {
                    millisLeft = 0;
                    level = 0;
                    invalidate();
                    if (startRecording && sendButton != null) {
                        startRecording = false;
                        sendButton.performClick();
                    }
                });
            }
        };
    }

    public void setRecorder(ExtAudioRecorder recorder) {
        this.recorder = recorder;
    }

    public void setSendButton(ImageView sendButton) {
        this.sendButton = sendButton;
    }

    public void setStartRecording(boolean startRecording) {
        this.startRecording = startRecording;
    }

    public CountDownTimer getDismissTimer() {
        return dismissTimer;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps the ring and its stroke inside the view, e.g. a 600 x 800 view gives min(350, 300
        // - 12) = 288.
        float r = Math.min(radius, Math.min(cx, cy) - ringPaint.getStrokeWidth());
        // The disc grows from 0.6 r at silence to r at full level, e.g. level 0.5 with r 288 gives
        // 230.4.
        canvas.drawCircle(cx, cy, r * (0.6f + 0.4f * level), wavePaint);
        ringBounds.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at 12 o'clock and sweeps in proportion to the time left, e.g. 15000 ms left gives
        // 180 degrees.
        canvas.drawArc(ringBounds, -90, 360f * millisLeft / COUNT_DOWN_MILLIS, false, ringPaint);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // text's height on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
