// Stand-in for android-ndk-gif's GifEncoder (com.waynejo.androidndkgif, a native library not served
// here), in plain Java: writes a looping GIF89a, one full frame per encodeFrame call. Colours map
// to a fixed 6x7x6 RGB palette (the global colour table); pixels are LZW-compressed as GIF wants.
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class GifEncoder {
    public enum EncodingType {
        ENCODING_TYPE_NORMAL_LOW_MEMORY
    }

    private static final int CLEAR = 256;
    private static final int END = 257;

    private OutputStream out;
    private int width;
    private int height;
    private int[] table;
    private final byte[] block = new byte[255];
    private int blockLength;
    private int bits;
    private int bitCount;

    /**
     * encodingType is never read here, unlike android-ndk-gif, whose native encoder works by the
     * type chosen; the enum here also holds just one type, where the library offers several.
     */
    public void init(int width, int height, String path, EncodingType encodingType) throws FileNotFoundException {
        this.width = width;
        this.height = height;
        this.table = new int[4096 << 8];
        out = new BufferedOutputStream(new FileOutputStream(path));
        try {
            out.write("GIF89a".getBytes(StandardCharsets.US_ASCII));
            writeShort(width);
            writeShort(height);
            out.write(new byte[] {(byte) 0xF7, 0, 0}); // 256-colour global table, 8-bit colour
            for (int i = 0; i < 256; i++) {
                boolean used = i < 6 * 7 * 6;
                out.write(used ? i / 42 * 255 / 5 : 0);
                out.write(used ? i / 6 % 7 * 255 / 6 : 0);
                out.write(used ? i % 6 * 255 / 5 : 0);
            }
            out.write(new byte[] {0x21, (byte) 0xFF, 11});
            out.write("NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[] {3, 1, 0, 0, 0}); // loop forever
        } catch (IOException e) {
            close();
            throw new UncheckedIOException(e);
        }
    }

    /** Adds the bitmap (scaled to the GIF's size if it differs) as a frame shown for delayMs. */
    public boolean encodeFrame(Bitmap bitmap, int delayMs) {
        if (out == null) {
            return false;
        }
        Bitmap frame = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        if (frame != bitmap) {
            frame.recycle();
        }
        try {
            writeFrame(pixels, delayMs);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        if (out == null) {
            return;
        }
        try {
            out.write(0x3B);
            out.close();
        } catch (IOException ignored) {
            // The file stays cut short; there is no one to tell.
        }
        out = null;
    }

    private void writeFrame(int[] argb, int delayMs) throws IOException {
        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int r = (argb[i] >> 16 & 0xFF) * 5 + 127;
            int g = (argb[i] >> 8 & 0xFF) * 6 + 127;
            int b = (argb[i] & 0xFF) * 5 + 127;
            indices[i] = (byte) (r / 255 * 42 + g / 255 * 6 + b / 255);
        }
        out.write(new byte[] {0x21, (byte) 0xF9, 4, 0x04}); // graphic control: keep the frame
        writeShort(Math.max(0, (delayMs + 5) / 10));
        out.write(new byte[] {0, 0, 0x2C, 0, 0, 0, 0});
        writeShort(width);
        writeShort(height);
        out.write(new byte[] {0, 8}); // no local table; LZW minimum code size 8
        compress(indices);
    }

    private void compress(byte[] indices) throws IOException {
        Arrays.fill(table, -1);
        int next = END + 1;
        int size = 9;
        writeCode(CLEAR, size);
        int prefix = indices.length > 0 ? indices[0] & 0xFF : 0;
        for (int i = 1; i < indices.length; i++) {
            int key = prefix << 8 | indices[i] & 0xFF;
            if (table[key] >= 0) {
                prefix = table[key];
                continue;
            }
            writeCode(prefix, size);
            // The decoder widens its codes once its own table (one entry behind ours) is full.
            if (next >= 1 << size && size < 12) {
                size++;
            }
            if (next < 4096) {
                table[key] = next++;
            } else {
                writeCode(CLEAR, size);
                Arrays.fill(table, -1);
                next = END + 1;
                size = 9;
            }
            prefix = indices[i] & 0xFF;
        }
        writeCode(prefix, size);
        if (next >= 1 << size && size < 12) {
            size++;
        }
        writeCode(END, size);
        if (bitCount > 0) {
            writeByte(bits);
        }
        bits = 0;
        bitCount = 0;
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        bits |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bits & 0xFF);
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == block.length) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
            blockLength = 0;
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write(value >> 8 & 0xFF);
    }
}
