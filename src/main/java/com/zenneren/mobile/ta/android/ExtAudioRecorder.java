/*
 * Callers create a recorder with getInstanse, then call setOutputFile, prepare, start, and later
 * stop and release, polling getMaxAmplitude while recording. In uncompressed mode, start launches
 * a background thread that streams samples into the file and tracks the peak. The volatile
 * recording and maxAmplitude fields carry state between that thread and the caller. stop clears
 * recording and then waits for the thread, so the WAV header is in place before it returns.
 * release stops first, then frees whichever platform recorder was made.
 */
package com.zenneren.mobile.ta.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Records the microphone either compressed (AAC in MPEG-4, through MediaRecorder) or
 * uncompressed (16-bit mono PCM in a WAV file, through AudioRecord), and reports the loudest
 * sample since the last getMaxAmplitude call in both modes.
 */
public class ExtAudioRecorder {

    private static final String TAG = "ExtAudioRecorder";
    private static final int SAMPLE_RATE = 44100;

    private final boolean compressed;
    private String outputFile;
    private MediaRecorder mediaRecorder;
    private AudioRecord audioRecord;
    private int bufferSize;
    private Thread recordingThread;
    /**
     * Cleared by stop to end the loop in writeWaveFile; volatile so the recording thread sees the
     * change.
     */
    private volatile boolean recording;
    /**
     * Written by the recording thread, then read and reset to 0 by getMaxAmplitude on the caller's
     * thread.
     */
    private volatile int maxAmplitude;

    private ExtAudioRecorder(boolean compressed) {
        this.compressed = compressed;
    }

    public static ExtAudioRecorder getInstanse(boolean compressed) {
        return new ExtAudioRecorder(compressed);
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * A failure is only logged; start then throws, which the caller reports.
     */
    public void prepare() {
        try {
            if (compressed) {
                mediaRecorder = new MediaRecorder();
                // MediaRecorder needs this order: source, then output format, then encoder and
                // output file, then prepare.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setOutputFile(outputFile);
                mediaRecorder.prepare();
            } else {
                // The smallest buffer the platform accepts for 44100 Hz mono 16-bit; the recording
                // thread reads in chunks of this size.
                bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare failed", e);
        }
    }

    public void start() {
        if (compressed) {
            mediaRecorder.start();
            recording = true;
            return;
        }
        audioRecord.startRecording();
        // recording is set before the thread starts, otherwise the loop in writeWaveFile could see
        // false and exit at once, leaving a file with only a header.
        recording = true;
        recordingThread = new Thread(this::writeWaveFile);
        recordingThread.start();
    }

    public void stop() {
        // This makes stop harmless when called twice or before start, as release may do.
        if (!recording)
            return;
        recording = false;
        if (compressed) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Thrown when stopped before any audio arrived; the file is then unusable anyway.
                Log.e(TAG, "stop failed", e);
            }
            return;
        }
        try {
            // Waiting for the thread means the header has been written by the time stop returns;
            // the AudioRecord is stopped only after the last read.
            recordingThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
    }

    public void release() {
        // Ends any active recording first. The fields are nulled so a second release does nothing
        // and compressed getMaxAmplitude returns 0.
        stop();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * The largest absolute sample (0 to 32767) since the previous call.
     */
    public int getMaxAmplitude() {
        if (compressed) {
            try {
                // MediaRecorder also resets its peak on each call; it throws IllegalStateException
                // when not recording, which is reported here as 0.
                return mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        int amplitude = maxAmplitude;
        maxAmplitude = 0;
        return amplitude;
    }

    /**
     * Runs on the recording thread: writes room for the header, the samples as they come, then the
     * header once the data length is known.
     */
    private void writeWaveFile() {
        byte[] buffer = new byte[bufferSize];
        int dataLength = 0;
        try (RandomAccessFile file = new RandomAccessFile(outputFile, "rw")) {
            // Truncates any earlier file at this path, then reserves 44 zero bytes that the final
            // header overwrites.
            file.setLength(0);
            file.write(new byte[44]);
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code; the loop stops, and the header is
                // still written for the data read so far.
                if (read < 0)
                    break;
                file.write(buffer, 0, read);
                dataLength += read;
                for (int i = 0; i + 1 < read; i += 2) {
                    // Samples are little-endian: the low byte is masked and the high byte keeps
                    // its sign. For bytes 0x00, 0x80 the short is -32768, whose absolute value
                    // 32768 is clamped to 32767. A trailing odd byte is skipped by the loop
                    // condition.
                    int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
                    if (sample > maxAmplitude)
                        maxAmplitude = Math.min(sample, Short.MAX_VALUE);
                }
            }
            file.seek(0);
            file.write(waveHeader(dataLength));
        } catch (IOException e) {
            Log.e(TAG, "writing " + outputFile + " failed", e);
        }
    }

    private static byte[] waveHeader(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes, which is 36 header bytes plus the
        // data. For example, one second gives 88200 data bytes and 88236 here; the byte rate is
        // 44100 × 2 = 88200.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1)               // PCM
                .putShort((short) 1)               // mono
                .putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE * 2)           // bytes per second
                .putShort((short) 2)               // bytes per sample frame
                .putShort((short) 16)              // bits per sample
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength);
        return header.array();
    }
}
