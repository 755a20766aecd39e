/*
 * Hosts one SurfaceView and starts a CameraSource on it only once a start has been requested and
 * the surface exists. setCameraSource raises the request, SurfaceCallback reports the surface, and
 * startIfReady, also run after every layout, starts the camera when both flags hold. Start
 * failures are not thrown but posted as CameraErrorEvent on the shared bus. onLayout sizes every
 * child to cover the view while keeping the preview's aspect ratio.
 */
package com.banking.bankinglibrary.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;

import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.images.Size;

import events.CameraErrorEvent;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {

    public CameraSource cameraSource;
    public SurfaceView surfaceView;
    public boolean startRequested=false;
    public boolean surfaceReady=false;

    public CameraSourcePreview(Context context, AttributeSet attr) {
        super(context, attr);

        this.surfaceView=new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(new SurfaceCallback());

        this.addView(this.surfaceView);
    }

    public void setCameraSource(CameraSource cameraSource) throws IOException, SecurityException
    {
        // A null source stops the current camera before being stored; a non-null one is stored
        // without stopping the previous source.
        if(cameraSource==null)
        {
            stopCamera();
        }
        this.cameraSource=cameraSource;
        if(this.cameraSource!=null)
        {
            this.startRequested=true;
            startIfReady();
        }
    }

    public final void startIfReady()
    {
        // startRequested is cleared only after a successful start, so a failed start is attempted
        // again on the next layout or surface creation.
        if(this.startRequested && this.surfaceReady)
        {
            try {
                this.cameraSource.start(this.surfaceView.getHolder());
                startRequested=false;

            } catch (SecurityException e) {
                Utils.getSharedCache().post((new CameraErrorEvent(QRCodeErrorEnum.PERMISSIONS_ERROR,e)));
            }
            catch (IOException e)
            {
                Utils.getSharedCache().post((new CameraErrorEvent(QRCodeErrorEnum.CAMERA_ERROR,e)));
            }

        }
    }

    public void stopCamera()
    {
        if(this.cameraSource!=null)
        {
            this.cameraSource.stop();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 320x320 is the fallback size when there is no source or no known preview size yet.
        int width=320;
        int height=320;
        if(this.cameraSource!=null)
        {
            Size size=cameraSource.getPreviewSize();
            if(size!=null)
            {
                // In portrait the preview's width and height are swapped, e.g. 1280x720 becomes
                // 720x1280.
                width=Utils.isLandscape()?size.getWidth():size.getHeight();
                height=Utils.isLandscape()?size.getHeight():size.getWidth();
            }
        }
        int layoutwidth=r-l;
        int layoutheight=b-t;

        // Scale the children to fill the layout while keeping the preview's aspect ratio
        float widthratio=(float)width/height;
        float layoutratio=(float)layoutwidth/layoutheight;

        // Example: a 720x1280 preview in a 1080x2000 layout gives ratios 0.5625 and 0.54, so the
        // else branch sets height 2000 and width (int)(720/0.64)=1125, wider than the layout.
        if(widthratio<layoutratio)
        {
            if(width!=layoutwidth)
            {
                height=(int)(height/((float)width/layoutwidth));
                width=layoutwidth;
            }
        }
        else
        {
            if(height!=layoutheight)
            {
                width=(int)(width/((float)height/layoutheight));
                height=layoutheight;
            }
        }

        for(int i=0;i<getChildCount();i++)
        {
            getChildAt(i).layout(0,0,width,height);
        }

        startIfReady();
    }

    public class SurfaceCallback implements SurfaceHolder.Callback
    {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady=true;
            startIfReady();

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag blocks startIfReady until surfaceCreated runs again.
            surfaceReady=false;
        }
    }
}
