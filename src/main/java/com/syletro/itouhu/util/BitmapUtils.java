/*
 * Decodes image files into bitmaps no larger than needed, and encodes bitmaps as PNG bytes. Both
 * loaders first read only the image bounds, pick a subsampling factor through
 * calculateInSampleSize, then decode once with that factor. They return null for an empty path, a
 * missing file or an OutOfMemoryError.
 */
package com.syletro.itouhu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {
	
    @SuppressWarnings("unused")
	private final static String TAG = BitmapUtils.class.getSimpleName();
	
    /**
     * Load the bitmap from a file, scaled down so that its longer side is at most 800 pixels
     * @param filePath
     * @return the scaled bitmap, or null if the file is missing or decoding fails
     */
	public static Bitmap loadScaledBitmap(String filePath) {
		// Cap for the longer side. An image at or under 800 on both sides keeps inSampleSize 1 and
		// decodes at full size.
		final int max_size = 800;
		Bitmap scaledBitmap = null;
		if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();	
			// Bounds-only pass, which fills outWidth and outHeight without allocating any pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			double width = options.outWidth;
			double height = options.outHeight;
			BitmapFactory.Options scaledOptions = new BitmapFactory.Options();		
			// Portrait case. Example: 1200x2600 gives round(2600/800)=3, but the decoder would use
			// 2 and leave a height of 1300, so the loop raises it to 4 and the height becomes 650.
			if (width < height && height > max_size) {
				scaledOptions.inSampleSize = calculateInSampleSize(options, max_size);
				// BitmapFactory rounds inSampleSize down to a power of two, so the check uses
				// highestOneBit to test the size the decoder will actually produce.
				while (height / Integer.highestOneBit(scaledOptions.inSampleSize) > max_size) {
					scaledOptions.inSampleSize++;
				}
				scaledOptions.outHeight = max_size;
				scaledOptions.outWidth = (int) (width * max_size / height);		
			} else if (width >= height && width > max_size) {
				scaledOptions.inSampleSize = calculateInSampleSize(options, max_size);
				while (width / Integer.highestOneBit(scaledOptions.inSampleSize) > max_size) {
					scaledOptions.inSampleSize++;
				}
				scaledOptions.outWidth = max_size;
				scaledOptions.outHeight = (int) (height * max_size / width);
			}
			scaledOptions.inJustDecodeBounds = false;
			scaledOptions.inInputShareable = true;
			scaledOptions.inPurgeable = true;
			try {
				scaledBitmap = BitmapFactory.decodeFile(filePath, scaledOptions);
		    } catch(OutOfMemoryError e) {
		    		e.printStackTrace();
		    }
		}
		return scaledBitmap;
	}
	
	public static Bitmap loadThumbnail(String filePath) {
		final int thumbnail_size = 100;
		Bitmap thumbnail = null;
		if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();	
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			int width = options.outWidth;
			int height = options.outHeight;
			BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
			// There is no power-of-two loop here, so the result can exceed 100: 1000x600 gives 10,
			// decoded as 8, about 125x75. Images under 100 px can give 0, which the decoder treats
			// as 1.
			int sampleSize = calculateInSampleSize(options, thumbnail_size);
			thumbOptions.inSampleSize = sampleSize;
			thumbOptions.outHeight = thumbnail_size;
			thumbOptions.outWidth = thumbnail_size;
			thumbOptions.inJustDecodeBounds = false;
			thumbOptions.inInputShareable = true;
			thumbOptions.inPurgeable = true;
			try {
				thumbnail = BitmapFactory.decodeFile(filePath, thumbOptions);
		    } catch(OutOfMemoryError e) {
		    		e.printStackTrace();
		    }
		}
		return thumbnail;
	}
	
    /**
     * Divides by the width only for landscape images over the limit; in every other case,
     * including a wide image already under the limit, it divides by the height. Example: 90x50
     * with max 100 uses round(50/100)=1, and 40x30 gives 0.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int max_size) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int sample_size = 1;

        if (width > height && width > max_size) {
            sample_size = Math.round((float) width / (float) max_size);
        } else {
        		sample_size = Math.round((float) height / (float) max_size);
        }
        return sample_size;
    }

    /**
     * The bitmap as PNG bytes, e.g. for a share thumbnail; null gives null.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
