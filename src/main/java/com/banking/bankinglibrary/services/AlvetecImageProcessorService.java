/*
 * Turns a captured camera frame of a check into processed image bytes and error codes, and hands
 * them to the session's ImageProcessingListener as an Intent. handleStart takes the frame from
 * CameraFragment and clears it there, loads the RDC settings, and reads the check side (plus a
 * rectangle for side 1002) into fields. processImageAsync snapshots those fields into a worker
 * thread. The worker decodes the frame and runs the ImageProcessing stages h, i, f and g while the
 * settings' error list stays empty, then sends either the result images or a scaled copy of the
 * frame with the errors. The service stops itself after each job.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.IBinder;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.alvetec.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import property.RdcProperty;

import listeners.ImageProcessingListener;

import app.data.AppSession;

public class AlvetecImageProcessorService extends Service {
    public byte[] imageData;
    public RdcProperty settings;
    public Bitmap bitmap;
    public ImageProcessing imageProcessing;
    public int checkSide;
    public Rect rectCheck;

    /**
     * Calls handleStart directly and not super, so the default route from onStartCommand to
     * onStart is skipped and each start is handled once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleStart(intent);
        return Service.START_STICKY_COMPATIBILITY;
    }

    /**
     * Runs only when called directly, since onStartCommand here does not forward to it.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        handleStart(intent);
    }

    public final synchronized void handleStart(Intent intent) {
        // Takes the captured bytes and empties the shared slot so the same frame is not processed
        // twice; if nothing was captured, imageData is null and the worker's decode step throws.
        imageData =  CameraFragment.getCapturedImage();
        settings = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        CameraFragment.setCapturedImage(null);
        // 1001 is the front side of the check, 1002 the back side
        checkSide = intent.getIntExtra("KEY_CHECK_SIDE", 0);
        // Only side 1001 passes true. A missing extra gives 0, which passes false but skips the
        // rectangle read below, leaving rectCheck as an earlier start set it.
        imageProcessing = new ImageProcessing(checkSide == 1001);

        if(checkSide == 1002){

            // Side 1002 needs at least four values in Rect order left, top, right, bottom, e.g.
            // {10, 20, 610, 300}; a missing extra throws NullPointerException here.
            int entireRect[] =  intent.getIntArrayExtra("KEY_RECT_CHECK");
            rectCheck = new Rect(entireRect[0], entireRect[1], entireRect[2], entireRect[3]);
        }
        Utils.logDebug("onStart", "onStart");
        processImageAsync();
    }

    public final void processImageAsync(){
        new Thread(new Runnable() {
            // Copies taken when the job is created, so a later start keeps its own values
            private byte[] imageData = AlvetecImageProcessorService.this.imageData;
            private final RdcProperty settings = AlvetecImageProcessorService.this.settings;
            private final ImageProcessing imageProcessing = AlvetecImageProcessorService.this.imageProcessing;
            private final int checkSide = AlvetecImageProcessorService.this.checkSide;
            private final Rect rectCheck = AlvetecImageProcessorService.this.rectCheck;
            private Bitmap bitmap;

            @Override
            public void run() {
                // Every response carries the side, so the listener can match it to its request
                // even when only errors come back.
                final Intent responseIntent = new Intent();
                responseIntent.putExtra("KEY_CHECK_SIDE", checkSide);
                // The list belongs to the settings object and the stages fill it in place. It is
                // taken before the try, so errors recorded before a failure are still reported at
                // the end.
                ArrayList<String> errorsList = settings.getErrorList();
                try {
                    Utils.logDebug("processImage", "processImage");

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;

                    Bitmap image = BitmapFactory.decodeByteArray(imageData, 0,
                                                             imageData.length, opt);
                    // Drops the references to the raw bytes before the heavy stages, so only the
                    // decoded bitmap stays in memory.
                    CameraFragment.setCapturedImage(null);
                    imageData = null;
                    System.gc();

                    boolean isFrontSide = checkSide == 1001 ? true : false;
                    errorsList.clear();
                    RectF minSize = settings.getMinSize();
                    Rect rect = settings.getCheckBounds();
                    Point[] corners = new Point[4];
                    // h fills the four-slot corners array and appends to errorsList; the check
                    // rectangle is passed only for the back side.
                    Bitmap imageStage2 =  imageProcessing.h(image, corners, errorsList, isFrontSide ? null : rectCheck, minSize,
                                                                                   rect);
                    Bitmap processed = null;
                    // When h returns null, processed stays null, no image is attached and only the
                    // recorded errors are sent.
                    if (imageStage2 != null) {
                        processed = imageProcessing.i( imageStage2, corners, errorsList, isFrontSide ? null : rectCheck);
                    }
                    else {
                        processed = imageStage2;
                    }

                    if (processed != null) {

                        // Later stages run only while no error has been recorded; with an error the
                        // frame taken goes back scaled down, beside the error array below.
                        if (errorsList.size() == 0)
                            imageProcessing.f(processed);

                        if (errorsList.size() == 0) {
                            // g may add the marker UpsideDown, which is removed before reporting
                            // so it never counts as an error. Only processed is rotated by 180
                            // degrees; bitmap is sent as g returned it.
                            bitmap = imageProcessing.g(errorsList);

                            if (errorsList.contains("UpsideDown")) {

                                errorsList.remove("UpsideDown");

                                // the image was detected upside down, rotate it
                                Matrix rotPFront = new Matrix();
                                rotPFront.postRotate(180f);
                                processed = Bitmap.createBitmap(processed, 0, 0, processed.getWidth(), processed.getHeight(), rotPFront, true);
                            }

                            if (processed != null) {

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // The corrected frame goes out as JPEG at quality 30 under the
                                // additional key. The main result below is PNG, which ignores the
                                // quality argument.
                                processed.compress(Bitmap.CompressFormat.JPEG, 30, baos);

                                responseIntent.putExtra("KEY_ADDITIONAL_IMAGE_DATA", baos.toByteArray());

                            }

                            if (bitmap != null) {

                                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bas);
                                imageData = bas.toByteArray();
                                bas.close();
                                responseIntent.putExtra("KEY_IMAGE_DATA", imageData);

                            } else {
                                // no result image, report a general error
                                responseIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
                            }
                        } else {
                            // On the error path, the decoded frame is shrunk by scaleImage and
                            // sent as JPEG in place of a result image.
                            Bitmap imgtoSend = scaleImage(image);
                            putCompressedImage(imgtoSend, responseIntent);
                            imgtoSend.recycle();
                        }
                    }

                    if(image != null) {
                        image.recycle();
                    }

                    if(processed != null) {
                        processed.recycle();
                    }

                    System.gc();

                } catch (OutOfMemoryError errorOutOfMemory) {
                    Utils.logDebug("OutOfMemoryError", "OutOfMemoryError");
                    responseIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
                } catch (IOException e) {
                    responseIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
                    Utils.logDebug("AlvetecImageProcessorService : IO Exception",  "Exception" + e.getLocalizedMessage());
                } catch (Exception e) {
                    responseIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
                    Utils.logDebug("AlvetecImageProcessorService : processIamge", "Exception" + e.getLocalizedMessage());
                }


                // Recorded errors are written last under the same key, so they replace any earlier
                // entry; e.g. a list of two errors becomes a two-element array that replaces
                // {"General"}.
                if (errorsList.toArray().length > 0) {
                    String[] errors = new String[errorsList.size()];
                    System.arraycopy(errorsList.toArray(), 0, errors, 0, errorsList.size());
                    responseIntent.putExtra(
                            "KEY_PROCESS_VERTIFY_ERROR", errors);
                }

                // The response is dropped when no connection is registered.
                ImageProcessingListener connection = AppSession.getInstance().getConnection();
                if (connection != null) {
                    connection.onImageProcessed(responseIntent);
                }
                Utils.logDebug("Vertify Service", "Image process notification send.");
                // stopSelf without a start id stops the service even if another start arrived
                // while this job ran.
                stopSelf(); // always

            }
        }).start();

    }

    /**
     * Also stores the JPEG bytes in the imageData field, under the same lock as handleStart.
     */
    public final synchronized void putCompressedImage(Bitmap imgtoSend, Intent responseIntent)
            throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imgtoSend.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        imageData = baos.toByteArray();
        responseIntent.putExtra("KEY_IMAGE_DATA", imageData);
        baos.close();
    }

    public final Bitmap scaleImage(Bitmap image) {

        Bitmap bitmapCopy = image;
        float scale = 0;
        // The scale is target width times multiplier divided by image width, capped at 1 so the
        // frame is only ever shrunk: a product of 1500 and a 750-pixel-wide image give 2, which is
        // capped to 1 and leaves the size unchanged.
        scale = settings.getTargetWidth() * settings.getWidthMultiplier() / image.getWidth();
        if(scale > 1)
            scale = 1;
        bitmapCopy = Bitmap.createScaledBitmap(bitmapCopy, (int) (bitmapCopy.getWidth() * scale), (int) (bitmapCopy.getHeight() * scale), false);
        return bitmapCopy;
    }

    /**
     * Binding is not supported; the service works only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
