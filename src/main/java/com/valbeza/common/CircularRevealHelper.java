/*
 * Plays a circular reveal on a view on Android 5.0 and later, and does nothing on older versions.
 */
package com.valbeza.common;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public class CircularRevealHelper {

	  public static void startCircularReveal(final View view) {

	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	      // Unsupported
	      return;
	    }
	    // Posted so that the size is read after the view has been laid out; before layout, width
	    // and height can be zero.
	    view.post(new Runnable() {
	      @Override
	      public void run() {
	        // get the center for the clipping circle
	        int cx = view.getWidth() / 2;
	        int cy = view.getHeight() / 2;

	        // get the final radius for the clipping circle
	        int finalRadius = view.getWidth();

	        // create and start the animator for this view
	        // (the start radius is zero)
	        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0,
	                finalRadius);

	        // The circle grows from radius zero at the centre to the view's full width over 1000
	        // ms.
	        anim.setDuration(1000);
	        anim.start();
	      }
	    });
	  }

}
