/*
 * Exercises two native image libraries under Robolectric. A WebP decoder is checked on a small
 * lossless image decoded whole, subsampled and clipped, and on its rejection of input that is not
 * WebP and of a clip outside the image. A quality chooser is fed uniform grey bitmaps. The image
 * bytes are built in memory from hex and written to per-test temporary files, so the file-based
 * decode paths read real files.
 */
package com.meltavex.library;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.meltavex.library.intellcompress.NativeCompress;
import com.meltavex.library.webp.RenrenWebpJNI;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeLibrariesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A lossless 4x2 WebP: red, green, blue, white / black, grey, yellow, cyan. */
	private static final String WEBP = "524946463a000000574542505650384c2e0000002f034000003f40906dd3a39f7c1a0282a2eb962390"
			+ "b4f1d19f7cf31f48026386e41d0402646cc682200722fa1f36";

	/**
	 * Each pair of hex digits becomes one byte, so "ff" gives (byte) 255, which is -1. An odd
	 * trailing digit is dropped because the length is halved with integer division.
	 */
	private static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	/**
	 * The TemporaryFolder rule deletes the file after each test. newFile throws if the name
	 * already exists in this test's folder, which is why each call in a test uses a different
	 * name.
	 */
	private File write(String name, byte[] data) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	@Test
	public void decodesWebpWholeClippedAndScaled() throws Exception {
		File webp = write("a.webp", bytes(WEBP));
		assertTrue(RenrenWebpJNI.isWebpFile(webp));

		Bitmap whole = RenrenWebpJNI.decodeToBitmap(bytes(WEBP));
		assertEquals(4, whole.getWidth());
		assertEquals(2, whole.getHeight());
		assertEquals(0xffff0000, whole.getPixel(0, 0));
		assertEquals(0xff0000ff, whole.getPixel(2, 0));
		assertEquals(0xff00ffff, whole.getPixel(3, 1));

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 2 halves each side, so the 4x2 image decodes to 2x1. opts.outWidth
		// still reports the source width of 4.
		opts.inSampleSize = 2;
		Bitmap half = RenrenWebpJNI.decodeFileToBitmap(webp, opts, null);
		assertEquals(4, opts.outWidth);
		assertEquals(2, half.getWidth());
		assertEquals(1, half.getHeight());
		// In the halved image, column 1 stands for source columns 2 and 3, and the test expects
		// the blue of source pixel (2,0) there.
		assertEquals(0xff0000ff, half.getPixel(1, 0));

		// Rect(1,1,3,2) takes columns 1 and 2 of row 1 with the right and bottom edges exclusive,
		// giving a 2x1 bitmap of source pixels (1,1) and (2,1).
		Bitmap clip = RenrenWebpJNI.decodeFileToBitmap(webp, null, new Rect(1, 1, 3, 2));
		assertEquals(2, clip.getWidth());
		assertEquals(1, clip.getHeight());
		assertEquals(0xff808080, clip.getPixel(0, 0));
		assertEquals(0xffffff00, clip.getPixel(1, 0));
	}

	@Test
	public void rejectsWhatIsNotWebp() throws Exception {
		// The text starts with the same four-byte RIFF tag as a WebP, so a rejection has to come
		// from the bytes after it.
		byte[] text = "RIFF....not a webp at all".getBytes();
		assertFalse(RenrenWebpJNI.isWebpFile(write("b.txt", text)));
		assertNull(RenrenWebpJNI.decodeToBitmap(text));
		assertEquals(0, RenrenWebpJNI.WebPGetInfo(text, text.length, new int[1], new int[1]));
		// The clip spans columns 2 to 5 of a 4-pixel-wide image and so runs past the right edge;
		// the decoder returns null instead of a bitmap.
		assertNull(RenrenWebpJNI.decodeFileToBitmap(write("c.webp", bytes(WEBP)), null, new Rect(2, 0, 6, 2)));
	}

	/**
	 * Every pixel of the 4x4 ARGB bitmap has all three channels at the given level and is fully
	 * opaque.
	 */
	private static Bitmap grey(int level) {
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(level, level, level));
		return b;
	}

	/** The quality at which the loss, linear between the copies at 95 and 30, reaches 2 levels a channel. */
	@Test
	public void intelligentCompressPicksTheQualityByWhatTheCopiesLose() {
		// The second bitmap is taken as the copy at 95 and the third as the copy at 30, so the
		// copies lose 1 and 5 levels. Interpolating gives 95 - (2-1)/(5-1)*65 = 78.75, which
		// rounds to 79. When both lose 1, the loss never reaches 2 and the lowest quality, 30, is
		// picked. When both lose 5, the loss is over 2 already at 95, which is picked.
		assertEquals(79, NativeCompress.IntelligentCompress(grey(100), grey(101), grey(105), 4, 4));
		assertEquals(30, NativeCompress.IntelligentCompress(grey(100), grey(101), grey(101), 4, 4));
		assertEquals(95, NativeCompress.IntelligentCompress(grey(100), grey(105), grey(105), 4, 4));
	}
}
