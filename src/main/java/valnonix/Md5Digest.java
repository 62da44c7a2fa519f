/*
 * Computes MD5 digests in plain Java. update and updateRange gather input into the 64-byte buffer
 * and pass each full block to transform. finish then pads, appends the bit length and writes the
 * 16-byte digest. state, bitCount and buffer are shared by these methods without synchronization,
 * so an instance serves one digest at a time. The four Md5Round subclasses provide the mixing
 * functions that step applies, and md5Hex runs the whole sequence for a string.
 */
package valnonix;

public class Md5Digest 
{
	/**
	 * MD5 F: for each bit it takes c where b is 1 and d where b is 0. The xor form equals (b & c)
	 * | (~b & d).
	 */
	private Md5Round roundF = new Md5Round(this) {
		int round(int b, int c, int d) {
			return d ^ (b & (c ^ d));
		}
	};

	/**
	 * MD5 G: takes b where d is 1 and c where d is 0.
	 */
	private Md5Round roundG = new Md5Round(this) {
		int round(int b, int c, int d) {
			return c ^ (d & (b ^ c));
		}
	};

	private Md5Round roundH = new Md5Round(this) {
		int round(int b, int c, int d) {
			return b ^ c ^ d;
		}
	};

	private Md5Round roundI = new Md5Round(this) {
		int round(int b, int c, int d) {
			return c ^ (b | ~d);
		}
	};

	int[] state = new int[4];

	/**
	 * Total input length in bits; bits 3 to 8 give the byte offset inside buffer. For example, 70
	 * bytes = 560 bits gives offset 6.
	 */
	long bitCount = 0;

	byte[] buffer = new byte[64];

	int[] words = new int[16];

	public Md5Digest() {
		// MD5 initial chaining values
		state[0] = 1732584193;
		state[1] = -271733879;
		state[2] = -1732584194;
		state[3] = 271733878;
	}

	/**
	 * One MD5 operation: adds the round function of b, c, d and x (message word plus step
	 * constant) to a, rotates left by k, then adds b. For example, with k = 7, 0x80000000 rotates
	 * to 0x40.
	 */
	private int step(Md5Round round, int a, int b, int c, int d, int x, int k) {
		a += round.round(b, c, d) + x;
		return (a << k | a >>> 32 - k) + b;
	}

	/**
	 * Encodes input with the platform default charset, hashes it in one update, and returns 32
	 * lowercase hex digits.
	 */
	public static String md5Hex(String input) {
		Md5Digest md5 = new Md5Digest();
		byte[] result = new byte[16];
		byte[] inputBytes = input.getBytes();
		md5.update(inputBytes, inputBytes.length);
		md5.finish(result);
		return toHex(result);
	}

	private void transform() {
		int[] words = new int[16];
		for (int i = 0, j = 0; j < 16; j++) {
			words[j] = readWord(buffer, i);
			i += 4;
		}
		int a = state[0];
		int b = state[1];
		int c = state[2];
		int d = state[3];

		a = step(roundF, a, b, c, d, words[0] - 680876936, 7); // 1
		d = step(roundF, d, a, b, c, words[1] - 389564586, 12); // 2
		c = step(roundF, c, d, a, b, words[2] + 606105819, 17); // 3
		b = step(roundF, b, c, d, a, words[3] - 1044525330, 22); // 4

		a = step(roundF, a, b, c, d, words[4] - 176418897, 7); // 5
		d = step(roundF, d, a, b, c, words[5] + 1200080426, 12); // 6
		c = step(roundF, c, d, a, b, words[6] - 1473231341, 17); // 7
		b = step(roundF, b, c, d, a, words[7] - 45705983, 22); // 8

		a = step(roundF, a, b, c, d, words[8] + 1770035416, 7); // 9
		d = step(roundF, d, a, b, c, words[9] - 1958414417, 12); // 10
		c = step(roundF, c, d, a, b, words[10] - 42063, 17); // 11
		b = step(roundF, b, c, d, a, words[11] - 1990404162, 22); // 12

		a = step(roundF, a, b, c, d, words[12] + 1804603682, 7); // 13
		d = step(roundF, d, a, b, c, words[13] - 40341101, 12); // 14
		c = step(roundF, c, d, a, b, words[14] - 1502002290, 17); // 15
		b = step(roundF, b, c, d, a, words[15] + 1236535329, 22); // 16

		a = step(roundG, a, b, c, d, words[1] - 165796510, 5); // 17
		d = step(roundG, d, a, b, c, words[6] - 1069501632, 9); // 18
		c = step(roundG, c, d, a, b, words[11] + 643717713, 14); // 19
		b = step(roundG, b, c, d, a, words[0] - 373897302, 20); // 20

		a = step(roundG, a, b, c, d, words[5] - 701558691, 5); // 21
		d = step(roundG, d, a, b, c, words[10] + 38016083, 9); // 22
		c = step(roundG, c, d, a, b, words[15] - 660478335, 14); // 23
		b = step(roundG, b, c, d, a, words[4] - 405537848, 20); // 24

		a = step(roundG, a, b, c, d, words[9] + 568446438, 5); // 25
		d = step(roundG, d, a, b, c, words[14] - 1019803690, 9); // 26
		c = step(roundG, c, d, a, b, words[3] - 187363961, 14); // 27
		b = step(roundG, b, c, d, a, words[8] + 1163531501, 20); // 28

		a = step(roundG, a, b, c, d, words[13] - 1444681467, 5); // 29
		d = step(roundG, d, a, b, c, words[2] - 51403784, 9); // 30
		c = step(roundG, c, d, a, b, words[7] + 1735328473, 14); // 31
		b = step(roundG, b, c, d, a, words[12] - 1926607734, 20); // 32

		a = step(roundH, a, b, c, d, words[5] - 378558, 4); // 33
		d = step(roundH, d, a, b, c, words[8] - 2022574463, 11); // 34
		c = step(roundH, c, d, a, b, words[11] + 1839030562, 16); // 35
		b = step(roundH, b, c, d, a, words[14] - 35309556, 23); // 36

		a = step(roundH, a, b, c, d, words[1] - 1530992060, 4); // 37
		d = step(roundH, d, a, b, c, words[4] + 1272893353, 11); // 38
		c = step(roundH, c, d, a, b, words[7] - 155497632, 16); // 39
		b = step(roundH, b, c, d, a, words[10] - 1094730640, 23); // 40

		a = step(roundH, a, b, c, d, words[13] + 681279174, 4); // 41
		d = step(roundH, d, a, b, c, words[0] - 358537222, 11); // 42
		c = step(roundH, c, d, a, b, words[3] - 722521979, 16); // 43
		b = step(roundH, b, c, d, a, words[6] + 76029189, 23); // 44

		a = step(roundH, a, b, c, d, words[9] - 640364487, 4); // 45
		d = step(roundH, d, a, b, c, words[12] - 421815835, 11); // 46
		c = step(roundH, c, d, a, b, words[15] + 530742520, 16); // 47
		b = step(roundH, b, c, d, a, words[2] - 995338651, 23); // 48

		a = step(roundI, a, b, c, d, words[0] - 198630844, 6); // 49
		d = step(roundI, d, a, b, c, words[7] + 1126891415, 10); // 50
		c = step(roundI, c, d, a, b, words[14] - 1416354905, 15); // 51
		b = step(roundI, b, c, d, a, words[5] - 57434055, 21); // 52

		a = step(roundI, a, b, c, d, words[12] + 1700485571, 6); // 53
		d = step(roundI, d, a, b, c, words[3] - 1894986606, 10); // 54
		c = step(roundI, c, d, a, b, words[10] - 1051523, 15); // 55
		b = step(roundI, b, c, d, a, words[1] - 2054922799, 21); // 56

		a = step(roundI, a, b, c, d, words[8] + 1873313359, 6); // 57
		d = step(roundI, d, a, b, c, words[15] - 30611744, 10); // 58
		c = step(roundI, c, d, a, b, words[6] - 1560198380, 15); // 59
		b = step(roundI, b, c, d, a, words[13] + 1309151649, 21); // 60

		a = step(roundI, a, b, c, d, words[4] - 145523070, 6); // 61
		d = step(roundI, d, a, b, c, words[11] - 1120210379, 10); // 62
		c = step(roundI, c, d, a, b, words[2] + 718787259, 15); // 63
		b = step(roundI, b, c, d, a, words[9] - 343485551, 21); // 64

		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}

	private void fillBytes(byte[] ary, byte v, int off, int len) {
		int k = off + len;
		for (int i = off; i < k; ++i) {
			ary[i] = v;
		}
	}

	private void clearWords(int[] ary) {
		fillWords(ary, 0, ary.length);
	}

	private void fillWords(int[] ary, int off, int len) {
		fillWordRange(ary, 0, off, len);
	}

	private void fillWordRange(int[] ary, int w, int off, int len) {
		int k = off + len;
		for (int i = off; i < k; ++i) {
			ary[i] = w;
		}
	}

	/**
	 * Little-endian read; masking with 0xff stops sign extension. For example, bytes 01 02 03 04
	 * give 0x04030201.
	 */
	private int readWord(byte[] array, int off) {
		return array[off + 0] & 0xff | (array[off + 1] & 0xff) << 8 | (array[off + 2] & 0xff) << 16 | (array[off + 3] & 0xff) << 24;
	}

	private void clearBytes(byte[] ary) {
		clearBytesRange(ary, 0, ary.length);
	}

	private void clearBytesRange(byte[] ary, int off, int len) {
		fillBytes(ary, (byte) 0, off, len);
	}

	private static String toHex(byte[] b) {
		StringBuffer res = new StringBuffer();

		for (int i = 0; i < b.length; i++) {
			if ((i % 32 == 0) && i != 0) {
				res.append("\n");
			}
			// A negative byte sign-extends, so -128 gives "ffffff80" and only the last two digits
			// are kept; 5 gives "5" and is padded to "05".
			String bi = Integer.toHexString(b[i]);
			if (bi.length() < 2) {
				bi = "0" + bi;
			}
			if (bi.length() > 2) {
				bi = bi.substring(bi.length() - 2);
			}
			res.append(bi);
		}
		return res.toString();
	}

	private void writeWord(byte[] array, int off, int val) {
		array[off + 0] = (byte) (val & 0xff);
		array[off + 1] = (byte) (val >> 8 & 0xff);
		array[off + 2] = (byte) (val >> 16 & 0xff);
		array[off + 3] = (byte) (val >> 24 & 0xff);
	}

	/**
	 * Must be the last call, because it zeroes state, buffer and bitCount, so further hashing
	 * needs a new instance. result needs at least 16 bytes.
	 */
	public void finish(byte[] result) {
		int off = (int) (bitCount >>> 3 & 0x3F);
		buffer[off++] = (byte) 0x80;
		// For example, 60 buffered bytes put 0x80 at index 60 and leave len = 3, too few for the 8
		// length bytes, so an extra block is processed. 55 bytes leave exactly 8.
		int len = 64 - off;
		// no room left for the length: pad this block and start a new one
		if (len < 8) {
			clearBytesRange(buffer, off, len);
			transform();
			clearBytesRange(buffer, 0, 56);
		} else {
			clearBytesRange(buffer, off, len - 8);
		}
		// The 64-bit bit count fills bytes 56 to 63, low word first.
		int word1 = (int) bitCount;
		int word2 = (int) (bitCount >>> 32);
		writeWord(buffer, 56, word1);
		writeWord(buffer, 60, word2);
		transform();
		writeWord(result, 0, state[0]);
		writeWord(result, 4, state[1]);
		writeWord(result, 8, state[2]);
		writeWord(result, 12, state[3]);
		clearBytes(buffer);
		clearWords(state);
		bitCount = 0;
		clearWords(words);
	}

	public void update(byte[] input, int inputLength) {
		updateRange(input, 0, inputLength);
	}

	/**
	 * indexTo is a byte count starting at indexAt, and off is taken before bitCount grows. For
	 * example, with 10 bytes buffered and 100 new, 54 complete and transform the block, and the
	 * last 46 go to the buffer start, matching 110 mod 64.
	 */
	public void updateRange(byte[] input, int indexAt, int indexTo) {
		int off = (int) bitCount;
		bitCount += indexTo << 3;
		off = off >>> 3 & 0x3F;
		if (off != 0) {
			int len = 64 - off;
			if (indexTo < len) {
				System.arraycopy(input, indexAt, buffer, off, indexTo);
				return;
			}
			System.arraycopy(input, indexAt, buffer, off, len);
			transform();
			indexAt += len;
			indexTo -= len;
		}
		while (indexTo >= 64) {
			System.arraycopy(input, indexAt, buffer, 0, 64);
			transform();
			indexAt += 64;
			indexTo -= 64;
		}
		System.arraycopy(input, indexAt, buffer, 0, indexTo);
	}
}
