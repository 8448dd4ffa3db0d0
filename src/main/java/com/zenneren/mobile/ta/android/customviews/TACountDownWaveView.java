/*
 * Animates a one-shot recording screen from a single CountDownTimer. Each onTick updates the
 * label, samples the recorder's peak for the wave and bumps the hosting activity's counters, and
 * onFinish sends. onDraw only reads radius, amplitudeLevel and text, so the ticks are what redraw
 * the view. The recorder, the send button and the startRecording flag have to be set before the
 * timer ends for the automatic send to happen. Nothing in this view starts the timer; it is
 * reached through getDismissTimer.
 */
package com.zenneren.mobile.ta.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenneren.mobile.ta.android.ExtAudioRecorder;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.VoiceRecorderActivity;

/**
 * The 30-second recording count-down of the voice report: a circle with the remaining time,
 * ringed by a wave that follows the recorder's loudness. Each second in which the voice reaches
 * "VoiceRecordMinimumAmplitude" counts as a second of speaking for the activity. When the time
 * runs out (or onFinish is called early) the recording is sent through the send button.
 */
public class TACountDownWaveView extends View {

    public static final long RECORD_MILLIS = 30000;

    public ExtAudioRecorder recorder;
    public ImageView sendButton;
    public boolean startRecording = false;
    public String text = "";
    public int radius = 350;
    public float amplitudeLevel = 0;
    public long elapsedSeconds = 0;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final CountDownTimer dismissTimer = new CountDownTimer(RECORD_MILLIS, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds since the start: with 24500 ms left, (30000 − 24500) / 1000 = 5.
            elapsedSeconds = (RECORD_MILLIS - millisUntilFinished) / 1000;
            // Adding 999 rounds up, so 29990 ms left shows 30 s and 500 ms left shows 1 s.
            setText(getContext().getString(R.string.TIME_REMAINING) + ": "
                    + ((millisUntilFinished + 999) / 1000) + " s");
            int amplitude = recorder != null ? recorder.getMaxAmplitude() : 0;
            // Scaled to 0..1 against the 16-bit peak 32767, so 16384 gives about 0.5; a missing
            // recorder reads as 0.
            amplitudeLevel = Math.min(1f, amplitude / 32767f);
            if (getContext() instanceof VoiceRecorderActivity) {
                VoiceRecorderActivity activity = (VoiceRecorderActivity) getContext();
                // Adds at most one per tick, so the counter counts ticks at or above the
                // threshold.
                if (amplitude >= TAConfigurations.getInt("VoiceRecordMinimumAmplitude", 2000))
                    activity.secondsUserIsSpeaking++;
                if (elapsedSeconds >= TAConfigurations.getInt("VoiceRecordMinimumTime", 5))
                    activity.isRecordingLongerThanFiveSeconds = true;
            }
        }

        @Override
        public void onFinish() {
            amplitudeLevel = 0;
            // Clearing the flag before the click means a repeated onFinish call does not send a
            // second time.
            if (startRecording && sendButton != null) {
                startRecording = false;
                sendButton.performClick();
            }
        }
    };

    public TACountDownWaveView(Context context) {
        this(context, null);
    }

    public TACountDownWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.rgb(200, 40, 40));
        wavePaint.setColor(Color.argb(90, 200, 40, 40));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(50);
    }

    public CountDownTimer getDismissTimer() {
        return dismissTimer;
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
        // The circle never exceeds half the view's shorter side: a 400 by 300 view with radius 350
        // gives r = 150.
        float r = Math.min(radius, Math.min(cx, cy));
        canvas.drawCircle(cx, cy, r, wavePaint);
        // The inner circle grows from 0.63r when silent (0.7 × 0.9) to 0.9r at full amplitude.
        canvas.drawCircle(cx, cy, r * (0.7f + 0.3f * amplitudeLevel) * 0.9f, circlePaint);
        // Shifting the baseline by half of descent plus ascent (ascent is negative) centers the
        // text vertically on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
