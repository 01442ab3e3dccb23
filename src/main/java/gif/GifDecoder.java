/*
 * Decodes a whole GIF stream into a list of full-canvas frames, each with its delay, then hands
 * them out in a loop. decode resets state; readHeader reads the signature, screen size and global
 * color table; readContents walks the blocks, with readGraphicControlExt setting transparency,
 * delay and disposal for the next image and readImage decompressing and compositing that image.
 * Any problem sets status, which stops the block loop and becomes decode's result.
 */
package gif;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder {
	
	/**
	 * 0 while reading succeeds, 1 after any format or read failure, 2 when decode is given a null
	 * stream.
	 */
	protected int status;
	
	protected InputStream in;
	
	protected int width;
	protected int height;
	protected boolean hasGlobalColorTable;
	protected int globalColorTableSize;
	protected int[] globalColorTable;
	protected int[] activeColorTable;
	protected int[] localColorTable;
	
	protected int backgroundIndex;
	protected int pixelAspect;
	
	protected boolean hasLocalColorTable;
	protected boolean interlace;
	protected int localColorTableSize;
	
	protected int frameLeft;
	protected int frameTop;
	protected int frameWidth;
	protected int frameHeight;
	
	protected int frameCount;
	
	protected Bitmap currentImage;
	protected Bitmap previousImage;
	
	protected byte[] pixelIndices;
	
	protected int frameIndex = -1;
	
	protected int lastFrameLeft, lastFrameTop;
	protected int lastFrameWidth, lastFrameHeight;
	
	protected int bgColor;
	protected int previousBgColor;
	
	/**
	 * A sub-block length byte is at most 255, so 256 bytes always hold one sub-block.
	 */
	protected byte[] blockBuffer = new byte[256];
	protected int blockSize = 0;
	
    /**
     * prefix and suffix form the LZW string table of up to 4096 codes; pixelStack holds one
     * decoded string in reverse order.
     */
    protected byte[] pixelStack;
    protected short[] prefix;
    protected byte[] suffix;
    
	protected int disposalMethod = 0;
	protected int lastDisposalMethod = 0;
	
	protected boolean hasTransparency = false;
	protected int transparentIndex;
	
	protected int delay = 0;
	
	protected Vector frames;
	
	/**
	 * At end of stream the -1 from the stream is returned as is; status changes only when the read
	 * throws.
	 */
	private int read() {
		int curByte = 0;
		try {
			curByte = in.read();
		} catch (Exception e) {
			status = 1;
		}
		return curByte;
	}
	
	private int readShort() {
		// Little-endian: bytes 0x10 then 0x01 give 0x0110, which is 272.
		return (read() | (read() << 8));
	}
	
	private boolean hasError() {
		return status != 0;
	}
	
	/**
	 * Reads one length-prefixed sub-block into blockBuffer and returns the bytes read; a length of
	 * 0 ends a block chain, and fewer bytes than the length set status to 1.
	 */
	private int readBlock() {
		int count;
		blockSize = read();
		count = 0;
		if (blockSize > 0) {
			try {
				int n = 0;
				while (count < blockSize) {
					n = in.read(blockBuffer, count, blockSize - count);
					if (n == -1)
						break;
					count += n;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count < blockSize) {
				status = 1;
			}
		}
		return count;
	}
	
	/**
	 * Turns ncolors RGB triples into opaque ARGB ints, so bytes ff 00 80 become 0xFFFF0080;
	 * returns null with status 1 if the stream ends early.
	 */
	private int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			int count = 0;
			while (n < nbytes && (count = in.read(c, n, nbytes - n)) != -1) {
				n += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = 1;
		} else {
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = c[j++] & 0xff;
				int g = c[j++] & 0xff;
				int b = c[j++] & 0xff;
				
				tab[i++] = 0xff << 24 | r << 16 | g << 8 | b;
			}
		}
		
		return tab;
	}
	
	private void readContents() {
		
		boolean done = false;
		while (!(done || hasError() || abort)) {
			int code = read();
			switch (code) {
				case 0x2C: // image separator
					readImage();
					break;
				
				case 0x21: // extension
					code = read();
					switch (code) {
						case 0xf9: // graphics control extension
							readGraphicControlExt();
							break;
						
						case 0xff: // application extension
							readBlock();
							// The first 11 bytes of an application extension name it; only the
							// NETSCAPE2.0 block is read further, for its loop count.
							String app = "";
							for (int i = 0; i < 11; i++) {
								app += (char) blockBuffer[i];
							}
							if (app.equals("NETSCAPE2.0")) {
								readNetscapeExt();
							} else
								skipBlock(); // don't care
							break;
						
						default: // uninteresting extension
							skipBlock();
					}
					break;
				
				case 0x3b: // terminator
					done = true;
					break;
				
				case 0x00: // bad byte, but keep going and see what happens
					break;
				default:
					status = 1;
			}
		}
	}
	
	private void readGraphicControlExt() {
		read(); // block size
		int packed = read(); // packed fields
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		if (disposalMethod == 0) {
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		hasTransparency = (packed & 1) != 0;
		// Stored in hundredths of a second, so 5 becomes 50 ms.
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = read(); // transparent color index
		read(); // block terminator
	}
	
	private void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) read();
		}
		// Only the first three of the six signature and version bytes are checked.
		if (!id.startsWith("GIF")) {
			status = 1;
			return;
		}
		
		readLSD();
		if (hasGlobalColorTable && !hasError()) {
			globalColorTable = readColorTable(globalColorTableSize);
			if (globalColorTable != null && backgroundIndex >= 0 && backgroundIndex < globalColorTable.length) {
				bgColor = globalColorTable[backgroundIndex];
			}
		}
	}
	
	private void readImage() {
		frameLeft = readShort(); // (sub)image position & size
		frameTop = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		
		int packed = read();
		hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table flag
		interlace = (packed & 0x40) != 0; // 2 - interlace flag
		// The low three bits give the size as a power of two: 3 gives 2 << 3 = 16 entries.
		localColorTableSize = 2 << (packed & 7); // 6-8 - local color table size
		
		if (hasLocalColorTable) {
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable;
			// With the global table, a background index equal to the transparent index makes the
			// background fully transparent.
			if (backgroundIndex == transparentIndex) {
				bgColor = 0;
			}
		}
		
		if (activeColorTable == null) {
			status = 1; // no color table defined
		}
		
		if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = 1;
		}
		
		if (hasError())
			return;
		
		int save = 0;
		// The transparent entry is zeroed for this image and restored from save once the frame is
		// built.
		if (hasTransparency && transparentIndex >= 0 && transparentIndex < activeColorTable.length) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0; // set transparent color if specified
		} else {
			hasTransparency = false;
		}
		
		int npix = frameWidth * frameHeight;
		
		if ((pixelIndices == null) || (pixelIndices.length < npix)) {
			pixelIndices=new byte[npix];
		}
		if (prefix == null) {
			prefix = new short[4096];
		}
		if (suffix == null) {
			suffix = new byte[4096];
		}
		if (pixelStack == null) {
			pixelStack = new byte[4097];
		}
		
		int dataSize, clear, end_of_information, top, bi, maxCode;
		int available, old_code, code_size, in_code, datum, code;
		int bits, count, first, pi, i;
		dataSize = read();
		if (dataSize < 0 || dataSize > 11) {
			if (hasTransparency) {
				activeColorTable[transparentIndex] = save;
			}
			status = 1;
			return;
		}
		// For dataSize 2: clear code 4, end code 5, first free code 6, starting width 3 bits and
		// mask 7.
		clear = 1 << dataSize;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = -1;
		code_size = dataSize + 1;
		maxCode = (1 << code_size) - 1;
		for (code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		
		datum = bits = count = first = top = bi = 0;
		
		for (pi = 0; pi < npix;) {
			if (top == 0) {
				// Codes are packed least significant bit first across sub-blocks; bytes are
				// shifted into datum until a whole code is there.
				if (bits < code_size) {
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (blockBuffer[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				code = datum & maxCode;
				datum >>= code_size;
				bits -= code_size;
				// A code beyond the next free one, or the end code, stops decoding; remaining
				// pixels are zeroed below.
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					code_size = dataSize + 1;
					maxCode = (1 << code_size) - 1;
					available = clear + 2;
					old_code = -1;
					continue;
				}
				// The first code after a reset is a single color index and is emitted as is.
				if (old_code == -1) {
					pixelStack[top] = suffix[code];
					top++;
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				// A code equal to the next free one is not yet in the table; its string is the
				// previous string followed by that string's first byte.
				if (code == available) {
					pixelStack[top] = (byte) first;
					top++;
					code = old_code;
				}
				// Walks the prefix chain, pushing suffix bytes in reverse, until it reaches a root
				// code.
				while (code > clear) {
					pixelStack[top] = suffix[code];
					top++;
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				if (available >= 4096) {
					break;
				}
				pixelStack[top] = (byte) first;
				top++;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				// The width grows when the next free code reaches a power of two: available 8 with
				// mask 7 gives width 4 and mask 15. Once 4096 codes exist, the width stops
				// growing.
				if (((available & maxCode) == 0) && (available < 4096)) {
					code_size++;
					maxCode += available;
				}
				old_code = in_code;
			}
			
			// Each pass of the outer loop pops one byte of the decoded string as the next pixel.
			top--;
			pixelIndices[pi] = pixelStack[top];
			pi++;
		}
		
		for (i = pi; i < npix; i++) {
			pixelIndices[i] = 0; // clear missing pixels
		}
		
		skipBlock();
		
		if (hasError())
			return;
		
		frameCount++;
		
		currentImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		int[] frameData = new int[width * height];
		
		// start from the previous frame according to the last disposal method
		if (lastDisposalMethod > 0) {
			// Disposal 3 restores the frame before the last: with frameCount 4 after this image is
			// counted, n is 2 and frames[1] is used; with n of 0 or less the canvas starts empty.
			if (lastDisposalMethod == 3) {
				// use image before last
				int n = frameCount - 2;
				if (n > 0) {
					Bitmap currBitmap = null;
					int tmpn = n - 1;
					if (tmpn >= 0 && tmpn < frameCount)
						currBitmap = ((GifFrame) frames.elementAt(tmpn)).bitmap;
					previousImage = currBitmap;
				} else {
					previousImage = null;
				}
			}
			
			if (previousImage != null) {
				previousImage.getPixels(frameData, 0, width, 0, 0, width, height);
				// Disposal 2 clears the last image's rectangle, clipped to the canvas, to the
				// previous background color, or to 0 when this image has transparency.
				if (lastDisposalMethod == 2) {
					// fill last image rect area with background color
					int c = 0;
					if (!hasTransparency) {
						c = previousBgColor;
					}
					for (int y = 0; y < lastFrameHeight; y++) {
						
						int row = lastFrameTop + y;
						if (row >= height) {
							break;
						}
						int pointer = lastFrameLeft + width
								* row;
						int end = pointer + lastFrameWidth;
						int rowEnd = width * (row + 1);
						if (end > rowEnd) {
							end = rowEnd;
						}
						for (; pointer < end; pointer++)
							frameData[pointer] = c;
					}
				}
			}
		}
		
		// interlaced images store their rows in four passes
		int pass = 1;
		// Passes start at rows 0, 4, 2 and 1 with steps 8, 8, 4 and 2; for a height of 10 the
		// order is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
		int inc = 8;
		int line = 0;
		for (int y = 0; y < frameHeight; y++) {
			int row;
			if (interlace) {
				if (line >= frameHeight) {
					pass++;
					switch (pass) {
						case 2:
							line = 4;
							break;
						case 3:
							line = 2;
							inc = 4;
							break;
						case 4:
							line = 1;
							inc = 2;
							break;
						default:
							break;
					}
				}
				row = line;
				line += inc;
			} else {
				row = y;
			}
			row += frameTop;
			// Rows below the canvas are skipped, and each row is cut off at the canvas's right
			// edge.
			if (row < height) {
				int lineStart = row * width;
				int pointer = lineStart + frameLeft;
				int end = pointer + frameWidth;
				if (lineStart + width < end) {
					end = lineStart + width;
				}
				int l = frameWidth * y;
				for (; pointer < end; pointer++) {
					byte b = pixelIndices[l++];
					int v = b & 0xff;
					v = activeColorTable[v];
					// A color of 0, which covers the zeroed transparent entry and unused table
					// slots, leaves the canvas pixel underneath showing.
					if (v != 0)
						frameData[pointer] = v;
				}
			}
		}
		currentImage = Bitmap.createBitmap(frameData, width, height, Bitmap.Config.ARGB_8888);
		frames.addElement(new GifFrame(this, currentImage, delay));
		if (hasTransparency) {
			activeColorTable[transparentIndex] = save;
		}
		
		lastDisposalMethod = disposalMethod;
		lastFrameLeft = frameLeft;
		lastFrameTop = frameTop;
		lastFrameWidth = frameWidth;
		lastFrameHeight = frameHeight;
		previousImage = currentImage;
		previousBgColor = bgColor;
		
		disposalMethod = 0;
		hasTransparency = false;
		delay = 0;
		localColorTable = null;
	}
	
	private void readLSD() {
		
		// logical screen size
		width = readShort();
		height = readShort();
		// The screen must be nonempty and its pixel count must fit an int; otherwise status
		// becomes 1.
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
			status = 1;
		}
		
		// packed fields
		int packed = read();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
		
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorTableSize = 2 << (packed & 7);
		
		backgroundIndex = read(); // background color index
		pixelAspect = read(); // pixel aspect ratio
	}
	
	private void readNetscapeExt() {
		do {
			readBlock();
			// Sub-block id 1 carries the loop count as a little-endian 16-bit value in bytes 1 and
			// 2.
			if (blockBuffer[0] == 1) {
				// loop count sub-block
				loopCount = (blockBuffer[1] & 0xff) | ((blockBuffer[2] & 0xff) << 8);
				
			}
		} while ((blockSize > 0) && !hasError());
		
	}
	
	private void skipBlock() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}
	
	/**
	 * 0 success 1 formatError 2 inputStream null
	 * */
	public final int decode(InputStream inputstream) {
		
		// Resets per-stream state so one decoder can read another stream; done is set only when
		// decoding succeeds.
		status = 0;
		frameCount = 0;
		frames = new Vector();
		globalColorTable = null;
		localColorTable = null;
		done = false;
		abort = false;
		if (inputstream != null) {
			in = inputstream;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = 1;
				}
			}
		} else {
			status = 2;
		}
		try {
			inputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status == 0)
			done = true;
		return status;
	}
	
	boolean done = false,abort = false;
	
	protected int loopCount = 1;
	
	public final Bitmap getNextBitmap() {
		// frameIndex starts at -1, so the first call returns frame 0, and after the last frame it
		// wraps back to 0.
		frameIndex++;
		if (frameIndex > frames.size() - 1) {
			frameIndex = 0;
		}
		
		return ((GifFrame) frames.elementAt(frameIndex)).bitmap;
	}
	
	public final int getNextDelay() {
		// Delay in milliseconds of the frame last returned by getNextBitmap, so getNextBitmap must
		// be called first.
		return ((GifFrame) frames.elementAt(frameIndex)).delay;
	}
	
}
