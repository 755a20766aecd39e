/*
 * Shows one side of a deposited check full screen, with the deposit amount and posted date in a
 * status line, and lets the user switch sides and pan or pinch-zoom the image. onCreateView binds
 * the views and the touch listener. onActivityCreated then reads the selected transaction and the
 * starting side from the host intent extras, fills the status line and shows that side. The two
 * show methods decode the Base64 image strings held by the session's image data container and
 * disable the button of the side on view. onTouch keeps a saved matrix, a start point and a mode
 * between events, so each move is applied relative to where the gesture began.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.RDCHistoryDetailFragment.CURRENT_CHECK_SIDE;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import app.support.DateTimeUtils;
import app.support.RdcUtils;

import java.util.Date;

import app.data.AppSession;

public class RDCHistoryDetailFullImageFragment extends BaseBankingFragment implements OnTouchListener {
	/**
	 * Matrix applied to the image during a gesture; savedMatrix holds the matrix as it was when
	 * the current drag or pinch began, and every move rebuilds from it rather than adding onto the
	 * last move.
	 */
	public Matrix currentMatrix = new Matrix();
	public Matrix savedMatrix = new Matrix();
	private final static int NONE = 0;
	private final static int DRAG = 1;
	private final static int ZOOM = 2;
	public int touchMode = NONE;
	public float startDistance;
	public PointF midPoint = new PointF();
	public String logTag = RDCHistoryDetailFullImageFragment.class.getSimpleName();
	public ImageView imageView;
	public Button frontButton;
	public Button backButton;
	public TextView statusText;
	public PointF startPoint = new PointF();
	/**
	 * Scale the image had at the first touch; zoom is bounded between this and twice this. It,
	 * maxScale and the translate limits are set only once per fragment, so they are not recomputed
	 * when the other side's bitmap is shown.
	 */
	public float initialScale;
	public float[] matrixValues = new float[9];
	public float minScale = 1;
	public float maxScale = 3;
	public float minZoom = 0.2f;
	public float currentScale = 1;
	public boolean isFirstTouch = true;
	/**
	 * Replaced on the first touch by one third of the view's width and height, using integer
	 * division, so a 1000 px wide view gives 333.
	 */
	public float translateLimitX = 500;
	public float translateLimitY = 300;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isSessionActive()) {
			requestDialog(0);
		}

		// A missing side extra yields null, which, like any value other than CHECK_FRONT, leads to
		// the back image being shown below.
		RemoteDepositTransaction transaction = (RemoteDepositTransaction) (getHostIntent().getExtras()).get("RDC_SELECTED_TRANSACTION");
		CURRENT_CHECK_SIDE checkSide = (CURRENT_CHECK_SIDE) (getHostIntent().getExtras()).get("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE");

		String statusStringValue = "";

		// Process
		if (transaction != null) {
			// The current amount takes precedence and the submitted amount is used only when there
			// is no current amount; with neither, the status holds only the date part.
			if (transaction.getCurrentAmount() != null) {
				statusStringValue += Utils.formatCurrency(transaction.getCurrentAmount().getAmount());
			}else if (transaction.getSubmittedAmount() != null) {
				statusStringValue += Utils.formatCurrency(transaction.getSubmittedAmount().getAmount());
			}
		}

		Date date = null;
		if (transaction != null) {
			date = transaction.getTransactionDate();
		}

		if (date != null) {
			try {
						// Appends " | <posted label> <month and day>" after the amount; a
						// formatting failure is logged and the status keeps only the amount.
						statusStringValue += String.format(" | %s %s", Utils.getStringOrNull(R.string.Txt_chk_posted), DateTimeUtils.formatMonthDay(date));
			} catch (IllegalArgumentException e) {
				Utils.logDebug(logTag, "Error formatting transaction date: " + e.getMessage());
			}
		}

		statusText.setText(statusStringValue);

		frontButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		if (checkSide == CURRENT_CHECK_SIDE.CHECK_FRONT) {
			showFrontImage();
		} else {
			showBackImage();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rdc_front_button) {
			showFrontImage();
		} else if (id == R.id.rdc_back_button) {
			showBackImage();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.rdc_check_history_detail_full_image_fragment,	null);
		imageView = (ImageView) fragmentView.findViewById(R.id.Img_checkImage_detail);
		frontButton = (Button) fragmentView.findViewById(R.id.rdc_front_button);
		backButton = (Button) fragmentView.findViewById(R.id.rdc_back_button);
		statusText = (TextView) fragmentView.findViewById(R.id.rdc_fullimage_status);

		imageView.setOnTouchListener(this);

		return fragmentView;
	}

	// one finger pans the image, two fingers zoom it, both within fixed limits
	public boolean onTouch(View view, MotionEvent event) {

		ImageView imageView = (ImageView) view;
		// Starts from the matrix the view currently displays, so a new gesture continues from the
		// last pan or zoom.
		currentMatrix = imageView.getImageMatrix();

		// The first touch reads the scale at which the view shows the image, as laid out by the
		// FIT_CENTER set in the show methods, and treats it as the baseline zoom.
		if (isFirstTouch) {
			float[] values = new float[9];
			currentMatrix.getValues(values);
			initialScale = values[Matrix.MSCALE_X];
			isFirstTouch = false;
			maxScale = 3 * initialScale;
			Utils.logDebug(logTag, "initialScale " + initialScale);
			translateLimitX = imageView.getWidth()/3;
			translateLimitY = imageView.getHeight()/3;
		}

		// Masking drops the pointer index bits, so a second finger's down and up events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(currentMatrix);
				startPoint.set(event.getX(), event.getY());
				Utils.logDebug(logTag, "mode=DRAG");
				touchMode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = RdcUtils.getPinchDistance(event);
				Utils.logDebug(logTag, "oldDist=" + startDistance);
				// A pinch that starts with the fingers 10 px or less apart keeps the drag mode, so
				// startDistance, later used as a divisor, is never tiny.
				if (startDistance > 10f) {
					savedMatrix.set(currentMatrix);
					midPoint = RdcUtils.getPinchCenter(event);
					touchMode = ZOOM;
					Utils.logDebug(logTag, "mode=ZOOM");
				}
				break;
			// Lifting any finger ends the gesture, so after a pinch the remaining finger does not
			// resume dragging until a new gesture starts.
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				Utils.logDebug(logTag, "mode=NONE");
				touchMode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == DRAG) {
					currentMatrix = new Matrix();
					currentMatrix.set(savedMatrix);
					float[] pointValues = new float[9];
					currentMatrix.getValues(pointValues);
					float pointX = pointValues[Matrix.MTRANS_X];
					float pointY = pointValues[Matrix.MTRANS_Y];

					// These four checks reject a move whose resulting translation leaves the
					// allowed band, rather than clamping it. With a 900 px wide view
					// translateLimitX is 300, and the horizontal translation tx = pointX + dx is
					// accepted only while -600 <= tx <= 600; the same holds vertically with the
					// height.
					if ((event.getX() + pointX - startPoint.x) < (translateLimitX - imageView.getWidth())) {
						return true;
					}
					if ((pointX + event.getX() - startPoint.x + translateLimitX) > imageView.getWidth()) {
						return true;
					}
					if ((event.getY() + pointY - startPoint.y) < (translateLimitY - imageView.getHeight())) {
						return true;
					}
					if ((pointY + event.getY() - startPoint.y + translateLimitY) > imageView.getHeight()) {
						return true;
					}

					// The MATRIX scale type is required for setImageMatrix to affect the displayed
					// image.
					currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
					imageView.setScaleType(ScaleType.MATRIX);
					imageView.setImageMatrix(currentMatrix);

				} else if (touchMode == ZOOM) {
					float newDist = RdcUtils.getPinchDistance(event);
					Utils.logDebug(logTag, "newDist=" + newDist);

					currentMatrix = new Matrix();
					if (newDist > 10f) {
						currentMatrix.set(savedMatrix);
						currentMatrix.getValues(matrixValues);

						Utils.logDebug(logTag, "scale values[0]==" + matrixValues[0]);
						// The pinch ratio is first clamped to [minZoom, maxScale], then the
						// resulting absolute scale must lie within [initialScale, 2 *
						// initialScale] or the move is ignored. With initialScale 0.5 and a saved
						// scale of 0.5, a ratio of 1.6 gives 0.8 and is applied, while 2.2 gives
						// 1.1 and is skipped.
						currentScale = newDist / startDistance;
						currentScale = Math.max(minZoom,Math.min(currentScale, maxScale));
						Utils.logDebug(logTag, "scale= " + currentScale + "     " + (currentScale * matrixValues[0]));
						if ((currentScale * matrixValues[0]) > (2 * initialScale)) {
							return true;
						}
						if ((currentScale * matrixValues[0]) < (initialScale)) {
							return true;
						}

						// Scaling about the midpoint captured at pointer-down keeps the spot
						// between the fingers where it was.
						currentMatrix.postScale(currentScale, currentScale, midPoint.x, midPoint.y);
						imageView.setScaleType(ScaleType.MATRIX);
						imageView.setImageMatrix(currentMatrix);
					}

				}
				break;
		}
		// Every event is consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Back closes the host screen directly instead of taking the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishHost();
			return true;
		}
		return super.handleKeyEvent(keyCode, event);
	}
	public final void showBackImage() {
		// FIT_CENTER drops any pan or zoom from the previous side. If the container or the back
		// image string is missing, nothing else changes and the buttons keep their state.
		imageView.setScaleType(ScaleType.FIT_CENTER);

		RDCGetImageDataContainer dataContainer = (RDCGetImageDataContainer) AppSession.getInstance().getDataContainer( RDCGetImageDataContainer.class.getName());
		if (dataContainer == null) {
			return;
		}

		if (dataContainer.getmBackImage() != null) {
			// The stored image is a Base64 string; the decoded bytes go to BitmapFactory, which
			// returns null for bytes it cannot decode.
			byte[] decodedString = android.util.Base64.decode(dataContainer.getmBackImage().getBytes(), android.util.Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,

			decodedString.length);
			imageView.setImageBitmap(decodedByte);

			// Disabling the button of the side on view leaves only the other side selectable.
			frontButton.setEnabled(true);
			backButton.setEnabled(false);
		}
	}

	public final void showFrontImage() {
		// Same steps as showBackImage, using the front image string and leaving only the back
		// button enabled.
		imageView.setScaleType(ScaleType.FIT_CENTER);
		RDCGetImageDataContainer dataContainer = (RDCGetImageDataContainer) AppSession.getInstance()
				.getDataContainer(RDCGetImageDataContainer.class.getName());

		if (dataContainer == null) {
			return;
		}

		if (dataContainer.getmFrontImage() != null) {
			byte[] decodedString = android.util.Base64.decode(dataContainer.getmFrontImage().getBytes(), android.util.Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			imageView.setImageBitmap(decodedByte);

			backButton.setEnabled(true);
			frontButton.setEnabled(false);
		}
	}
}
