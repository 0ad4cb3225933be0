/*
 * Map view that clips its drawing to the bitmap of the "widget" WidgetView when it sits inside an
 * ancestor tagged "maket", using an offscreen layer and DST_IN blending. Touch down records the
 * press time in MiscUtils and sets Custom_Pager.touchActive, which up or cancel clears.
 */
package com.talvotro.motorcar.Navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.talvotro.motorcar.ViewPager.Custom_Pager;

import org.osmdroid.views.MapView;

import unnamed.MiscUtils;
import unnamed.WidgetView;

public class MyMapView extends MapView{
	
	
	  public final Rect destRect = new Rect();
	  public final Rect srcRect = new Rect();


	  public MyMapView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    new Paint();
	    
		  maskPaint = new Paint();
	      // DST_IN keeps the map pixels already drawn only where the mask is opaque, scaled by its
	      // alpha.
	      maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    
	  }

	public final Paint maskPaint;
	
	  @Override
	  public final void dispatchDraw(Canvas canvas) {
		  
		  	Bitmap maskBitmap= null;
		  	
		  	// Walk up to the "maket" container, accumulating this view's offset within it
		  	int left= this.getLeft();
		  	int top= this.getTop();
		  	ViewGroup parent= null;
		  	// Checks at most ten ancestors, stopping early at a non-ViewGroup parent or at the
		  	// maket container.
		  	for (int i=0; i<10; i++) {
		  		
		  		
		  		final ViewParent next= (parent== null) ? this.getParent() : parent.getParent();
		  		if (!(next instanceof ViewGroup)) break;
		  		parent= (ViewGroup) next;
		  		
		  		if (  parent.getTag()!=null) {
		  			if (parent.getTag().equals("maket")) {
		  				
		  				final WidgetView bitmapWidget= (WidgetView) parent.findViewWithTag("widget");
		  				if (bitmapWidget != null) {
		  					maskBitmap= bitmapWidget.getBitmap();
		  					
		  					// The offset is now relative to the widget. For example, the map at
		  					// (30,40) in maket with the widget at (10,10) reads the mask from
		  					// (20,30).
		  					left -= bitmapWidget.getLeft();
		  					top  -= bitmapWidget.getTop();
		  				}
		  				break;
		  			}
		  		}
		  		
		  		
			  	
			  	// Only ancestors below maket add their offset, because the break skips the
			  	// container's own.
			  	left+= parent.getLeft();
			  	top+= parent.getTop();
		  	}
		  	
	  	if (maskBitmap== null) {
	  		super.dispatchDraw(canvas);
	  	} else {
			  // destRect is the source region in the bitmap and srcRect is the canvas target, so
			  // the mask area under this view is stretched over the view's own bounds.
			  destRect.left= left;
			  destRect.top = top;
			  destRect.right= left+getWidth();
			  destRect.bottom = top+getHeight();
		      
			  srcRect.left =  0;
			  srcRect.top = 0;
			  srcRect.right = getWidth();
			  srcRect.bottom = getHeight();
			  
		      // The layer confines the DST_IN cut to the map's pixels instead of whatever lies
		      // beneath the view.
		      canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
		      super.dispatchDraw(canvas);
	      	  canvas.drawBitmap(maskBitmap, destRect, srcRect, maskPaint);
	      	  canvas.restore();
	  	}
		
	  }
	  @Override
	  public final void onDraw(Canvas canvas) {
		  
		  super.onDraw(canvas);
	  }
	  @Override
	  public final boolean dispatchTouchEvent(MotionEvent ev) {
		  final int action = ev.getActionMasked();
	      switch (action) {
	      case MotionEvent.ACTION_DOWN: {
	    	  MiscUtils.lastTimestamp= SystemClock.uptimeMillis();
	    	  Log.i("Widget_Base_onCreate343", "ACTION_DOWN");
	    	  Custom_Pager.touchActive= true;
	      }  break;
	      case MotionEvent.ACTION_UP: {
	    	  Custom_Pager.touchActive= false;
	    	  Log.i("Widget_Base_onCreate343", "ACTION_UP");
	    	   
	      }  break;
	      case MotionEvent.ACTION_CANCEL: {
	    	  Custom_Pager.touchActive= false;
	    	  Log.i("Widget_Base_onCreate343", "ACTION_CANCEL");
	    	  
	      }  break;
	      }
		  return super .dispatchTouchEvent(ev);
	  }
	  @Override
	  public final void draw(Canvas canvas) {
		  super.draw(canvas);
	  
	  }
	  
}
