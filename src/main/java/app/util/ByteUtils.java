/*
 * Groups small static helpers: byte arrays to lowercase hex, int or long arrays turned into long
 * arrays, a byte-prefix test, and thin wrappers over android.system.Os descriptor calls and
 * MediaMetadataRetriever's data-source setter.
 */
package app.util;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public class ByteUtils {
    public static String toHexString(byte[] bytes) {
        // Each byte becomes exactly two hex digits, so capacity is twice the length; for example
        // {0x0A, (byte) 0xFF} gives "0aff", because %02x treats a negative byte as unsigned.
        StringBuilder result = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            result.append(String.format("%02x", bytes[i]));
        }

        return result.toString();
    }

    public static long[] toLongArray(Object arg) {
        if (arg instanceof int[]) {
            int[] intArg = (int[]) arg;
            long[] longArg = new long[intArg.length];
            for (int argidx = 0; argidx < intArg.length; argidx++) {
                longArg[argidx] = intArg[argidx];
            }
            return longArg;
        }

        // A long[] comes back as the same array, not a copy, so writes to the result change the
        // caller's array; any other type, including null, yields null.
        if (arg instanceof long[]) {
            return (long[]) arg;
        }

        return null;
    }

    public static boolean startsWith(byte[] target, byte[] seq) {
        if (target == null || seq == null) return false;

        if (target.length < seq.length) return false;

        for (int i = 0; i < seq.length; i++) {
            if (target[i] != seq[i]) return false;
        }

        return true;
    }


    public static class FileDescriptorOs {
        public static void close(FileDescriptor fd) throws ErrnoException {
            Os.close(fd);
        }

        public static FileDescriptor dup(FileDescriptor oldFd) throws ErrnoException {
            return Os.dup(oldFd);
        }

        public static long seek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
            return Os.lseek(fd, offset, whence);
        }
    }

    public static class MetadataRetrieverCompat {
        public static void attachDataSource(MediaMetadataRetriever retriever, MediaDataSource source) {
            retriever.setDataSource(source);
        }
    }
}
