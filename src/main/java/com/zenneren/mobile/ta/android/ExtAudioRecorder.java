/*
 * Drives one recording through setOutputFile, prepare, start, stop and release in that order. In
 * the uncompressed mode, start spawns a thread that keeps reading the microphone into a byte
 * buffer, tracks the largest sample and appends the bytes after a 44-byte WAV header; stop ends
 * the loop, waits for the thread and patches the two size fields. The compressed mode forwards
 * each call to the MediaRecorder.
 */
package com.zenneren.mobile.ta.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zenneren.mobile.ta.android.utilities.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Voice recorder of the report screen. Uncompressed it reads 16 kHz mono 16-bit PCM from an
 * AudioRecord into a WAV file; compressed it leaves the work to a MediaRecorder (AAC in MPEG-4).
 * getMaxAmplitude gives the loudest sample since the last call, for the count-down wave.
 */
public class ExtAudioRecorder {

    public static final int SAMPLE_RATE = 16000;

    public final boolean uncompressed;
    public AudioRecord audioRecord;
    public MediaRecorder mediaRecorder;
    public String filePath;
    public RandomAccessFile writer;
    public Thread readThread;
    public volatile boolean recording = false;
    /**
     * recording and maxAmplitude are volatile because the read thread and the caller share them:
     * the thread reads recording and raises maxAmplitude, while the caller clears recording in
     * stop and maxAmplitude in getMaxAmplitude.
     */
    public volatile int maxAmplitude = 0;
    public int payloadSize = 0;
    public int bufferSize;

    public static ExtAudioRecorder getInstanse(boolean uncompressed) {
        return new ExtAudioRecorder(uncompressed);
    }

    public ExtAudioRecorder(boolean uncompressed) {
        this.uncompressed = uncompressed;
        if (uncompressed) {
            // At least SAMPLE_RATE / 5 = 3200 bytes, which is 100 ms of 16-bit mono audio at 32000
            // bytes per second.
            bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } else {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
    }

    public void setOutputFile(String path) {
        filePath = path;
        // The MediaRecorder needs its file before prepare, so this must be called first.
        if (!uncompressed) mediaRecorder.setOutputFile(path);
    }

    /** Opens the output: a WAV header whose sizes stop() fills in, or the MediaRecorder's file. */
    public void prepare() {
        try {
            if (uncompressed) {
                writer = new RandomAccessFile(filePath, "rw");
                // Truncating first keeps no tail from an older, longer file at the same path.
                writer.setLength(0);
                writer.writeBytes("RIFF");
                writer.writeInt(0);
                writer.writeBytes("WAVEfmt ");
                // RandomAccessFile writes big-endian, so every number is byte-reversed to the
                // little-endian order WAV uses: fmt size 16, format 1 (PCM), 1 channel, the rate,
                // 32000 bytes per second, 2-byte frames and 16 bits.
                writer.writeInt(Integer.reverseBytes(16));
                writer.writeShort(Short.reverseBytes((short) 1));
                writer.writeShort(Short.reverseBytes((short) 1));
                writer.writeInt(Integer.reverseBytes(SAMPLE_RATE));
                writer.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
                writer.writeShort(Short.reverseBytes((short) 2));
                writer.writeShort(Short.reverseBytes((short) 16));
                writer.writeBytes("data");
                // Zero placeholders for the RIFF and data sizes, at offsets 4 and 40, which stop
                // overwrites.
                writer.writeInt(0);
                payloadSize = 0;
            } else {
                mediaRecorder.prepare();
            }
        } catch (IOException e) {
            Logger.e("ExtAudioRecorder", "prepare failed: " + e);
        }
    }

    public void start() {
        if (!uncompressed) {
            mediaRecorder.start();
            recording = true;
            return;
        }
        audioRecord.startRecording();
        recording = true;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read <= 0) continue;
                    // Samples are little-endian pairs: bytes 0x18, 0xFC give -1000 and an
                    // amplitude of 1000. An odd last byte is written to the file but not measured.
                    for (int i = 0; i + 1 < read; i += 2) {
                        int sample = Math.abs((short) ((buffer[i] & 0xFF) | (buffer[i + 1] << 8)));
                        if (sample > maxAmplitude) maxAmplitude = sample;
                    }
                    try {
                        writer.write(buffer, 0, read);
                        payloadSize += read;
                    } catch (IOException e) {
                        Logger.e("ExtAudioRecorder", "write failed: " + e);
                    }
                }
            }
        });
        readThread.start();
    }

    /** Loudest sample since the previous call (0 to 32767). */
    public int getMaxAmplitude() {
        if (!uncompressed) return recording ? mediaRecorder.getMaxAmplitude() : 0;
        int result = maxAmplitude;
        maxAmplitude = 0;
        return result;
    }

    public void stop() {
        // A repeat call does nothing, which lets release call stop again after an explicit stop.
        if (!recording) return;
        // Clearing the flag first lets the loop end; the join then makes sure no write is in
        // flight when the header is patched.
        recording = false;
        if (!uncompressed) {
            mediaRecorder.stop();
            return;
        }
        audioRecord.stop();
        try {
            readThread.join();
            writer.seek(4);
            // The RIFF size counts everything after offset 8, which is 36 header bytes plus the
            // data, so 2 s of audio (64000 bytes) stores 64036.
            writer.writeInt(Integer.reverseBytes(36 + payloadSize));
            writer.seek(40);
            writer.writeInt(Integer.reverseBytes(payloadSize));
            writer.close();
        } catch (IOException | InterruptedException e) {
            Logger.e("ExtAudioRecorder", "stop failed: " + e);
        }
    }

    public void release() {
        stop();
        try {
            if (writer != null) writer.close();
        } catch (IOException e) {
            Logger.e("ExtAudioRecorder", "close failed: " + e);
        }
        if (uncompressed) audioRecord.release();
        else mediaRecorder.release();
    }
}
