/*
 * Forwards a finished decode to the owning load task's image callback, reporting a null bitmap as
 * a failure.
 */
package com.norbeza.g.imageloader;

import android.graphics.Bitmap;

class CallbackBridge implements DecodeCallback
{
    final ImageLoadTask owner;

    CallbackBridge(ImageLoadTask parent)
    {
        owner = parent;
    }

    @Override
    public void onDecoded(Bitmap bitmap) {
    	// A cancelled task, an unset callback or one already garbage-collected drops the result,
    	// so neither onLoaded nor onFailed runs.
    	if(!owner.isCancelled()) {
	    	if(owner.callbackRef==null) return;
	    	if(owner.callbackRef.get()==null) return;
	    	
    		if(bitmap!=null) {
    			((ImageCallback)owner.callbackRef.get()).onLoaded(bitmap);
    		}
    		else {
    			((ImageCallback)owner.callbackRef.get()).onFailed();
    		}
    	}
    }
}
