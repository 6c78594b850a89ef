package com.obradex.android.utility.security;

/**
 * 按旧版 Android "Crypto" 提供者的 SHA1PRNG 算法由种子派生密钥<br/>
 * 该提供者在 Android N 中移除；同一种子总得到与它相同的密钥，旧版本加密的数据才能解开。
 * 这不是安全的密钥派生，只为兼容。
 * <p>
 * The generator runs SHA-1 over the seed bytes packed into a 16-word frame (words 0-15 of
 * {@code mSeed}, hash state at {@link #HASH_OFFSET}). Each 20-byte output block is the chained
 * hash after appending a 64-bit counter, an end flag and the bit length of the seed, word for
 * word as that provider did, including its odd placement of the counter word.
 */
public class InsecureSHA1PRNGKeyDerivator {

    private static final int H0 = 0x67452301;
    private static final int H1 = 0xEFCDAB89;
    private static final int H2 = 0x98BADCFE;
    private static final int H3 = 0x10325476;
    private static final int H4 = 0xC3D2E1F0;

    /** index of the count of bytes in the current frame */
    private static final int BYTES_OFFSET = 81;
    /** index of the five hash words */
    private static final int HASH_OFFSET = 82;
    private static final int DIGEST_LENGTH = 20;

    private static final int[] END_FLAGS = {0x80000000, 0x800000, 0x8000, 0x80};
    private static final int[] RIGHT1 = {0, 40, 48, 56};
    private static final int[] RIGHT2 = {0, 8, 16, 24};
    private static final int[] LEFT = {0, 24, 16, 8};
    private static final int[] MASK = {0xFFFFFFFF, 0x00FFFFFF, 0x0000FFFF, 0x000000FF};

    private static final int FRAME_LENGTH = 16;
    private static final int EXTRAFRAME_OFFSET = 5;
    private static final int FRAME_OFFSET = 21;
    private static final int MAX_BYTES = 48;

    /** 80 message words, the byte count and the hash */
    private final int[] mSeed = new int[HASH_OFFSET + EXTRAFRAME_OFFSET];
    /** a second frame when the length does not fit the first one, and a saved frame */
    private final int[] mCopies = new int[2 * FRAME_LENGTH + EXTRAFRAME_OFFSET];
    private long mSeedLength;

    /**
     * 由种子派生指定长度的密钥
     *
     * @param seed           种子
     * @param keySizeInBytes 密钥字节数
     * @return 密钥
     */
    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        InsecureSHA1PRNGKeyDerivator derivator = new InsecureSHA1PRNGKeyDerivator();
        derivator.setSeed(seed);
        byte[] key = new byte[keySizeInBytes];
        derivator.nextBytes(key);
        return key;
    }

    private InsecureSHA1PRNGKeyDerivator() {
        mSeed[HASH_OFFSET] = H0;
        mSeed[HASH_OFFSET + 1] = H1;
        mSeed[HASH_OFFSET + 2] = H2;
        mSeed[HASH_OFFSET + 3] = H3;
        mSeed[HASH_OFFSET + 4] = H4;
    }

    private void setSeed(byte[] seed) {
        if (seed.length != 0) {
            updateHash(mSeed, seed);
            mSeedLength += seed.length;
        }
    }

    private void nextBytes(byte[] bytes) {
        // (count + 7) >> 2: the provider meant 8-byte words here, and its result is kept
        int lastWord = mSeed[BYTES_OFFSET] == 0 ? 0 : (mSeed[BYTES_OFFSET] + 7) >> 2;

        for (int i = lastWord + 3; i < FRAME_LENGTH + 2; i++) {
            mSeed[i] = 0;
        }
        long bits = (mSeedLength << 3) + 64;
        if (mSeed[BYTES_OFFSET] < MAX_BYTES) {
            mSeed[14] = (int) (bits >>> 32);
            mSeed[15] = (int) bits;
        } else {
            mCopies[EXTRAFRAME_OFFSET + 14] = (int) (bits >>> 32);
            mCopies[EXTRAFRAME_OFFSET + 15] = (int) bits;
        }

        int n = mSeed[BYTES_OFFSET] & 0x03;
        long counter = 0;
        int done = 0;
        byte[] block = new byte[DIGEST_LENGTH];
        while (done < bytes.length) {
            if (n == 0) {
                mSeed[lastWord] = (int) (counter >>> 32);
                mSeed[lastWord + 1] = (int) counter;
                mSeed[lastWord + 2] = END_FLAGS[0];
            } else {
                mSeed[lastWord] |= (int) ((counter >>> RIGHT1[n]) & MASK[n]);
                mSeed[lastWord + 1] = (int) (counter >>> RIGHT2[n]);
                mSeed[lastWord + 2] = (int) ((counter << LEFT[n]) | END_FLAGS[n]);
            }
            if (mSeed[BYTES_OFFSET] > MAX_BYTES) {
                mCopies[EXTRAFRAME_OFFSET] = mSeed[FRAME_LENGTH];
                mCopies[EXTRAFRAME_OFFSET + 1] = mSeed[FRAME_LENGTH + 1];
            }
            computeHash(mSeed);
            if (mSeed[BYTES_OFFSET] > MAX_BYTES) {
                System.arraycopy(mSeed, 0, mCopies, FRAME_OFFSET, FRAME_LENGTH);
                System.arraycopy(mCopies, EXTRAFRAME_OFFSET, mSeed, 0, FRAME_LENGTH);
                computeHash(mSeed);
                System.arraycopy(mCopies, FRAME_OFFSET, mSeed, 0, FRAME_LENGTH);
            }
            counter++;

            for (int i = 0; i < EXTRAFRAME_OFFSET; i++) {
                int k = mSeed[HASH_OFFSET + i];
                block[i * 4] = (byte) (k >>> 24);
                block[i * 4 + 1] = (byte) (k >>> 16);
                block[i * 4 + 2] = (byte) (k >>> 8);
                block[i * 4 + 3] = (byte) k;
            }
            int len = Math.min(DIGEST_LENGTH, bytes.length - done);
            System.arraycopy(block, 0, bytes, done, len);
            done += len;
        }
    }

    /**
     * Appends the bytes to the frame (big-endian words); each full frame is hashed.
     */
    private static void updateHash(int[] intArray, byte[] input) {
        int index = intArray[BYTES_OFFSET];
        int wordIndex = index >> 2;
        int byteIndex = index & 0x03;
        int i = 0;
        int toByte = input.length - 1;

        intArray[BYTES_OFFSET] = (index + input.length) & 0x3F;

        if (byteIndex != 0) {
            for (; i <= toByte && byteIndex < 4; i++) {
                intArray[wordIndex] |= (input[i] & 0xFF) << ((3 - byteIndex) << 3);
                byteIndex++;
            }
            if (byteIndex == 4) {
                wordIndex++;
                if (wordIndex == 16) {
                    computeHash(intArray);
                    wordIndex = 0;
                }
            }
            if (i > toByte) {
                return;
            }
        }

        int maxWord = (toByte - i + 1) >> 2;
        for (int k = 0; k < maxWord; k++) {
            intArray[wordIndex] = ((input[i] & 0xFF) << 24) | ((input[i + 1] & 0xFF) << 16)
                    | ((input[i + 2] & 0xFF) << 8) | (input[i + 3] & 0xFF);
            i += 4;
            wordIndex++;
            if (wordIndex == 16) {
                computeHash(intArray);
                wordIndex = 0;
            }
        }

        int nBytes = toByte - i + 1;
        if (nBytes != 0) {
            int w = (input[i] & 0xFF) << 24;
            if (nBytes != 1) {
                w |= (input[i + 1] & 0xFF) << 16;
                if (nBytes != 2) {
                    w |= (input[i + 2] & 0xFF) << 8;
                }
            }
            intArray[wordIndex] = w;
        }
    }

    /**
     * One SHA-1 compression of words 0-15 into the hash words; words 16-79 are the schedule.
     */
    private static void computeHash(int[] w) {
        int a = w[HASH_OFFSET];
        int b = w[HASH_OFFSET + 1];
        int c = w[HASH_OFFSET + 2];
        int d = w[HASH_OFFSET + 3];
        int e = w[HASH_OFFSET + 4];

        for (int t = 16; t < 80; t++) {
            int temp = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            w[t] = (temp << 1) | (temp >>> 31);
        }
        for (int t = 0; t < 80; t++) {
            int f;
            if (t < 20) {
                f = ((b & c) | (~b & d)) + 0x5A827999;
            } else if (t < 40) {
                f = (b ^ c ^ d) + 0x6ED9EBA1;
            } else if (t < 60) {
                f = ((b & c) | (b & d) | (c & d)) + 0x8F1BBCDC;
            } else {
                f = (b ^ c ^ d) + 0xCA62C1D6;
            }
            int temp = ((a << 5) | (a >>> 27)) + f + e + w[t];
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }
        w[HASH_OFFSET] += a;
        w[HASH_OFFSET + 1] += b;
        w[HASH_OFFSET + 2] += c;
        w[HASH_OFFSET + 3] += d;
        w[HASH_OFFSET + 4] += e;
    }
}
