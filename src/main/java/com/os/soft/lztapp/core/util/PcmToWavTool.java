/*
 * The constructor reduces the recorder settings to a channel count and a sample width. pcmToWav
 * writes a 44-byte header built from them and the PCM file's size, then copies the raw bytes
 * behind it unchanged.
 */
package com.os.soft.lztapp.core.util;

import android.media.AudioFormat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps raw PCM recordings in a WAV header so that players can read them.
 */
public class PcmToWavTool {
    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample;

    public PcmToWavTool(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        // Any configuration other than stereo input is treated as mono, and any encoding other
        // than 8-bit as 16-bit.
        this.channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        this.bitsPerSample = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /**
     * Writes the PCM file as a WAV file; false when either file cannot be used.
     */
    public boolean pcmToWav(String pcmPath, String wavPath) {
        try (FileInputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            // The size is taken from the file before copying, so the header's length fields match
            // the bytes that follow.
            long dataLength = in.getChannel().size();
            out.write(header(dataLength));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] header(long dataLength) {
        // Bytes per second; e.g. 16000 Hz, mono, 16-bit gives 16000*1*16/8 = 32000.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        // The RIFF size counts everything after its own field: the remaining 36 header bytes plus
        // the data.
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, riffLength);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        // The fmt chunk body is 16 bytes long.
        putInt(h, 16, 16);
        // Audio format 1 marks uncompressed PCM.
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align is the bytes of one sample frame; e.g. 2 channels at 16 bits gives 4.
        putShort(h, 32, channels * bitsPerSample / 8);
        putShort(h, 34, bitsPerSample);
        put(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) text.charAt(i);
    }

    /**
     * Little-endian, lowest byte first, as WAV requires; only the low 32 bits of the value are
     * kept.
     */
    private static void putInt(byte[] h, int at, long value) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) (value >> (8 * i));
    }

    private static void putShort(byte[] h, int at, int value) {
        h[at] = (byte) value;
        h[at + 1] = (byte) (value >> 8);
    }
}
