package com.velrono.android.base.general.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Routines the app once ran as native code, here in plain Java: an SNTP query for network time
 * and the bspatch step of incremental updates.
 */
public class NativeUtils {

    private static final int NTP_PORT = 123;
    private static final int NTP_TIMEOUT_MS = 3000;
    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01. */
    private static final long NTP_TO_UNIX = 2208988800L;

    /**
     * Asks an NTP server ("host" or "host:port") for the time (SNTP, RFC 4330). A failed query
     * gives a result with {@code mResult == false}.
     */
    public static NtpResult GetNtpTime(String host) {
        NtpResult result = new NtpResult();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(NTP_TIMEOUT_MS);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            int port = NTP_PORT;
            int colon = host.indexOf(':');
            if (colon > 0) {
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            }
            InetAddress address = InetAddress.getByName(host);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            if (response.getLength() < 48) {
                return result;
            }
            long seconds = readUnsigned32(buffer, 40);
            long fraction = readUnsigned32(buffer, 44);
            if (seconds == 0) {
                return result;
            }
            result.mTime_s = seconds - NTP_TO_UNIX;
            result.mTime_f = (fraction * 1000000L) >>> 32;
            result.mResult = true;
        } catch (Exception e) {
            result.mResult = false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return result;
    }

    private static long readUnsigned32(byte[] b, int offset) {
        return ((long) (b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
                | ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
    }

    /**
     * Applies a bsdiff patch: builds {@code newFile} from {@code oldFile} and {@code patchFile}.
     * The patch is "BSDIFF40" with its three blocks (control, diff, extra) bzip2-compressed.
     */
    public static boolean BSPatch(String oldFile, String patchFile, String newFile) throws IOException {
        byte[] old = readAll(new File(oldFile));
        byte[] patch = readAll(new File(patchFile));
        if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a bsdiff patch: " + patchFile);
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length) {
            throw new IOException("corrupt bsdiff header: " + patchFile);
        }
        byte[] ctrl = BZip2.decompress(patch, 32, (int) ctrlLen);
        byte[] diff = BZip2.decompress(patch, 32 + (int) ctrlLen, (int) diffLen);
        int extraStart = 32 + (int) ctrlLen + (int) diffLen;
        byte[] extra = BZip2.decompress(patch, extraStart, patch.length - extraStart);

        byte[] out = new byte[(int) newSize];
        int newPos = 0;
        int oldPos = 0;
        int ctrlPos = 0;
        int diffPos = 0;
        int extraPos = 0;
        while (newPos < newSize) {
            if (ctrlPos + 24 > ctrl.length) {
                throw new IOException("corrupt bsdiff control block");
            }
            long add = offtin(ctrl, ctrlPos);
            long copy = offtin(ctrl, ctrlPos + 8);
            long seek = offtin(ctrl, ctrlPos + 16);
            ctrlPos += 24;
            if (add < 0 || newPos + add > newSize || diffPos + add > diff.length) {
                throw new IOException("corrupt bsdiff patch");
            }
            for (int i = 0; i < add; i++) {
                int o = oldPos + i;
                byte base = (o >= 0 && o < old.length) ? old[o] : 0;
                out[newPos + i] = (byte) (diff[diffPos + i] + base);
            }
            newPos += add;
            oldPos += add;
            diffPos += add;
            if (copy < 0 || newPos + copy > newSize || extraPos + copy > extra.length) {
                throw new IOException("corrupt bsdiff patch");
            }
            System.arraycopy(extra, extraPos, out, newPos, (int) copy);
            newPos += copy;
            extraPos += copy;
            oldPos += seek;
        }
        FileOutputStream fos = new FileOutputStream(newFile);
        try {
            fos.write(out);
        } finally {
            fos.close();
        }
        return true;
    }

    /** bsdiff's signed 64-bit little-endian number: sign in the top bit, magnitude in the rest. */
    private static long offtin(byte[] b, int offset) {
        long y = b[offset + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (b[offset + i] & 0xff);
        }
        return (b[offset + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * A small bzip2 decoder (the block format: Huffman-coded MTF/RLE symbols over a
     * Burrows-Wheeler transform), enough to read bsdiff's blocks.
     */
    static final class BZip2 {
        private final byte[] data;
        private int bytePos;
        private final int end;
        private long bitBuf;
        private int bitCount;

        private BZip2(byte[] data, int offset, int length) {
            this.data = data;
            this.bytePos = offset;
            this.end = offset + length;
        }

        static byte[] decompress(byte[] data, int offset, int length) throws IOException {
            BZip2 d = new BZip2(data, offset, length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A bsdiff block may hold several concatenated bzip2 streams; decode them all.
            while (d.bytePos < d.end || d.bitCount >= 8) {
                if (!d.decodeStream(out)) {
                    break;
                }
            }
            return out.toByteArray();
        }

        private int bits(int n) throws IOException {
            while (bitCount < n) {
                if (bytePos >= end) {
                    throw new IOException("bzip2: unexpected end of data");
                }
                bitBuf = (bitBuf << 8) | (data[bytePos++] & 0xff);
                bitCount += 8;
            }
            bitCount -= n;
            return (int) ((bitBuf >>> bitCount) & ((1L << n) - 1));
        }

        private boolean decodeStream(ByteArrayOutputStream out) throws IOException {
            // A new stream starts on a byte boundary.
            bitCount -= bitCount % 8;
            if (bytePos >= end && bitCount < 32) {
                return false;
            }
            if (bits(8) != 'B' || bits(8) != 'Z' || bits(8) != 'h') {
                throw new IOException("bzip2: bad stream header");
            }
            int level = bits(8) - '0';
            if (level < 1 || level > 9) {
                throw new IOException("bzip2: bad block size");
            }
            int[] tt = new int[level * 100000];
            while (true) {
                long magic = ((long) bits(24) << 24) | bits(24);
                bits(32); // crc
                if (magic == 0x177245385090L) {
                    return true; // end of stream
                }
                if (magic != 0x314159265359L) {
                    throw new IOException("bzip2: bad block header");
                }
                decodeBlock(tt, out);
            }
        }

        private void decodeBlock(int[] tt, ByteArrayOutputStream out) throws IOException {
            if (bits(1) != 0) {
                throw new IOException("bzip2: randomised blocks are not supported");
            }
            int origPtr = bits(24);
            // Symbol map: which of the 256 byte values are used.
            int used = bits(16);
            byte[] seqToUnseq = new byte[256];
            int inUse = 0;
            for (int i = 0; i < 16; i++) {
                if ((used & (0x8000 >>> i)) != 0) {
                    int bitsRow = bits(16);
                    for (int j = 0; j < 16; j++) {
                        if ((bitsRow & (0x8000 >>> j)) != 0) {
                            seqToUnseq[inUse++] = (byte) (i * 16 + j);
                        }
                    }
                }
            }
            if (inUse == 0) {
                throw new IOException("bzip2: no symbols");
            }
            int alphaSize = inUse + 2;
            int nGroups = bits(3);
            int nSelectors = bits(15);
            if (nGroups < 2 || nGroups > 6 || nSelectors < 1) {
                throw new IOException("bzip2: bad tables");
            }
            byte[] mtfGroups = new byte[nGroups];
            for (int i = 0; i < nGroups; i++) {
                mtfGroups[i] = (byte) i;
            }
            byte[] selectors = new byte[nSelectors];
            for (int i = 0; i < nSelectors; i++) {
                int j = 0;
                while (bits(1) == 1) {
                    j++;
                    if (j >= nGroups) {
                        throw new IOException("bzip2: bad selector");
                    }
                }
                byte v = mtfGroups[j];
                System.arraycopy(mtfGroups, 0, mtfGroups, 1, j);
                mtfGroups[0] = v;
                selectors[i] = v;
            }
            // Code lengths per table, then canonical Huffman decoding tables.
            int[][] limit = new int[nGroups][21];
            int[][] base = new int[nGroups][21];
            int[][] perm = new int[nGroups][alphaSize];
            int[] minLen = new int[nGroups];
            for (int t = 0; t < nGroups; t++) {
                int[] len = new int[alphaSize];
                int curr = bits(5);
                for (int i = 0; i < alphaSize; i++) {
                    while (true) {
                        if (curr < 1 || curr > 20) {
                            throw new IOException("bzip2: bad code length");
                        }
                        if (bits(1) == 0) {
                            break;
                        }
                        curr += bits(1) == 0 ? 1 : -1;
                    }
                    len[i] = curr;
                }
                int min = 32;
                int max = 0;
                for (int i = 0; i < alphaSize; i++) {
                    min = Math.min(min, len[i]);
                    max = Math.max(max, len[i]);
                }
                minLen[t] = min;
                int pp = 0;
                for (int l = min; l <= max; l++) {
                    for (int s = 0; s < alphaSize; s++) {
                        if (len[s] == l) {
                            perm[t][pp++] = s;
                        }
                    }
                }
                int[] count = new int[22];
                for (int i = 0; i < alphaSize; i++) {
                    count[len[i] + 1]++;
                }
                int[] start = new int[22];
                for (int i = 1; i < 22; i++) {
                    start[i] = start[i - 1] + count[i];
                }
                int code = 0;
                for (int l = min; l <= 20; l++) {
                    int n = start[l + 1] - start[l];
                    base[t][l] = start[l] - code; // index into perm = code - (code of first) + start
                    code += n;
                    limit[t][l] = code - 1;
                    code <<= 1;
                }
            }
            // Huffman + MTF + run-length (RUNA/RUNB) decoding into tt.
            byte[] mtf = new byte[256];
            for (int i = 0; i < 256; i++) {
                mtf[i] = (byte) i;
            }
            int[] unzftab = new int[256];
            int eob = inUse + 1;
            int count = 0;
            int groupIndex = -1;
            int groupLeft = 0;
            int table = 0;
            int runLength = 0;
            int runBit = 1;
            while (true) {
                if (groupLeft == 0) {
                    groupIndex++;
                    if (groupIndex >= nSelectors) {
                        throw new IOException("bzip2: selectors exhausted");
                    }
                    table = selectors[groupIndex];
                    groupLeft = 50;
                }
                groupLeft--;
                int l = minLen[table];
                int code = bits(l);
                while (l <= 20 && code > limit[table][l]) {
                    l++;
                    code = (code << 1) | bits(1);
                }
                if (l > 20) {
                    throw new IOException("bzip2: bad Huffman code");
                }
                int sym = perm[table][code + base[table][l]];
                if (sym == 0 || sym == 1) { // RUNA, RUNB
                    runLength += (sym + 1) * runBit;
                    runBit <<= 1;
                    continue;
                }
                if (runLength > 0) {
                    int b = seqToUnseq[mtf[0] & 0xff] & 0xff;
                    if (count + runLength > tt.length) {
                        throw new IOException("bzip2: block overflow");
                    }
                    unzftab[b] += runLength;
                    while (runLength-- > 0) {
                        tt[count++] = b;
                    }
                    runLength = 0;
                    runBit = 1;
                }
                if (sym == eob) {
                    break;
                }
                int idx = sym - 1;
                byte v = mtf[idx];
                System.arraycopy(mtf, 0, mtf, 1, idx);
                mtf[0] = v;
                int b = seqToUnseq[v & 0xff] & 0xff;
                if (count >= tt.length) {
                    throw new IOException("bzip2: block overflow");
                }
                unzftab[b]++;
                tt[count++] = b;
            }
            if (origPtr >= count) {
                throw new IOException("bzip2: bad origin pointer");
            }
            // Inverse Burrows-Wheeler transform.
            int[] cftab = new int[257];
            for (int i = 0; i < 256; i++) {
                cftab[i + 1] = cftab[i] + unzftab[i];
            }
            for (int i = 0; i < count; i++) {
                int b = tt[i] & 0xff;
                tt[cftab[b]++] |= i << 8;
            }
            int pos = tt[origPtr] >>> 8;
            // Undo the initial run-length step: 4 equal bytes are followed by a repeat count.
            int last = -1;
            int run = 0;
            for (int i = 0; i < count; i++) {
                int entry = tt[pos];
                int b = entry & 0xff;
                pos = entry >>> 8;
                if (run == 4) {
                    for (int k = 0; k < b; k++) {
                        out.write(last);
                    }
                    run = 0;
                    last = -1;
                    continue;
                }
                if (b == last) {
                    run++;
                } else {
                    run = 1;
                    last = b;
                }
                out.write(b);
            }
        }
    }
}
