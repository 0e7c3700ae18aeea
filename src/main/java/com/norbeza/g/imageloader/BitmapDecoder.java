package com.norbeza.g.imageloader;

import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapDecoder {

	
    /**
     * -1 disables either the minimum side length or the pixel budget. A ratio up to 8 rounds up
     * to a power of two (3 gives 4). A larger ratio rounds up to a multiple of 8 (13 gives 16,
     * 17 gives 24). A ratio of 1 or less gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
    	final int roundingStep = 8;
        final int ratio = computeSampleRatio(options,minSideLength,maxNumOfPixels);
        int scale = 1;
        if(ratio<=roundingStep) {
        	// round up to the next power of two
        	while (scale < ratio)
            {
                scale <<= 1;
            }
        }
        else {
        	// round up to the next multiple of 8
        	scale = ((ratio+roundingStep-1)/roundingStep)*roundingStep;
        }
        
        return scale;
    }
    
    public static DecodeTask decodeAsync(DecodeCallback callback, File file, int minSideLength, int maxNumOfPixels) {
    	DecodeTask decodeTask = new DecodeTask(callback, file, minSideLength, maxNumOfPixels);
    	decodeTask.executeOnExecutor(DecodeTask.executor, new String[] {} );
    	return decodeTask;
    }
    
    
    /**
     * options must already hold outWidth/outHeight from a bounds-only decode. lowerBound is the
     * smallest ratio that fits the pixel budget: 4000x3000 with 1,000,000 pixels gives
     * ceil(sqrt(12)) = 4. upperBound is the largest ratio that keeps both sides at least
     * minSideLength.
     */
    public static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // With no overlap the pixel budget wins over the minimum side.
        if (upperBound < lowerBound)
        {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1))
        {
            return 1;
        }
        else if (minSideLength == -1)
        {
            return lowerBound;
        }
        else
        {
            return upperBound;
        }
    }
}
