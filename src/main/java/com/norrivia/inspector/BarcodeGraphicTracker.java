package com.norrivia.inspector;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tracker which is used for tracking or reading a barcode.  This is used to receive newly
 * detected items, add a graphical representation to an overlay, update the graphics as the item
 * changes, and remove the graphics when the item goes away.
 */
class BarcodeGraphicTracker extends Tracker<Barcode>
{
	private GraphicOverlay<BarcodeGraphic> mOverlay;
	private BarcodeGraphic mGraphic;
	private boolean mUseLanId;
	private boolean mSNet;

	BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic)
	{
		mOverlay = overlay;
		mGraphic = graphic;
		Context context = overlay.getContext();

		// Read once per tracker; preference changes apply only to trackers created afterwards.
		mUseLanId = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_use_lanid", true);
		mSNet = AppGlobals.getInstance().getPrefs1().getString(context.getString(R.string.pref_key_network), context.getString(R.string.network_ea)).equals(context.getString(R.string.network_synergynet));
	}

	/**
	 * Start tracking the detected item instance within the item overlay.
	 */
	@Override
	public void onNewItem(int id, Barcode item)
	{
		mGraphic.setId(id);
	}

	/**
	 * Update the position/characteristics of the item within the overlay.
	 */
	@Override
	public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item)
	{
		mGraphic.updateItem(item);

		if (!detectionResults.detectorIsOperational())
			return;

		//Logic to only recognize barcode within boundaries of barcode guide/camera preview only

		int[] location = {0, 0};
		mOverlay.getLocationInWindow(location);

		int barX = (int) mGraphic.getX();
		int barY = (int) mGraphic.getY();
		int gViewW = mOverlay.getWidth();
		int gViewH = mOverlay.getHeight();
		int actionBarHeight;
		BarcodeCaptureActivity activity = null;
		// The assignment to activity sits inside the condition, so activity stays null unless the
		// context is a BarcodeCaptureActivity with an action bar; results are then never
		// delivered.
		if (mOverlay.getContext() instanceof BarcodeCaptureActivity && ((BarcodeCaptureActivity) mOverlay.getContext()).getSupportActionBar() != null && (activity = (BarcodeCaptureActivity) mOverlay.getContext()).getSupportActionBar() != null)
			actionBarHeight = activity.getSupportActionBar().getHeight();
		else
			actionBarHeight = 0;

		//Detected barcode in confinement to guide rectangle
		if (barX >= -location[0] && barY >= -location[1] + actionBarHeight && barX <= gViewW + location[0] && barY <= gViewH + location[1])
		{
			if (activity != null)
			{
				if (mUseLanId)
				{
					Matcher m = Pattern.compile("(?<=-)[0-9]{10}").matcher(item.displayValue);
					String lanId;
					if(m.find())
						lanId = m.group();
					else
					{
						// Fallback for values with no hyphen-prefixed ten-digit run: search from
						// index 13 on. A displayValue shorter than 13 characters gives no LAN id.
						m = Pattern.compile("[0-9]{10}").matcher(item.displayValue.substring(Math.min(13, item.displayValue.length())));
						lanId = m.find() ? m.group() : "";
					}

					// SynergyNet form: the ten decimal digits become eight uppercase hex digits
					// after the fixed prefix, e.g. 0000000255 gives 00239B04000000FF and
					// 2200000001 gives 00239B0483215601.
					if(mSNet && !lanId.isEmpty())
						lanId = "00239B04" + String.format("%08x", Long.parseLong(lanId)).toUpperCase();

					// An empty lanId means no ten-digit run was found, so the scan continues on
					// later frames.
					if(!lanId.isEmpty())
					{
						mOverlay.add(mGraphic);
						activity.finishWithBarcode(lanId);
					}
				}
				else
				{
					Matcher m;
					// Patterns are tried in order and the first match wins: eight digits after G0,
					// then nine after 1NG, then any nine non-hyphen characters.
					if ((m = Pattern.compile("(?<=G0)[0-9]{8}").matcher(item.displayValue)).find())
					{
						mOverlay.add(mGraphic);
						activity.finishWithBarcode(m.group());
					}
					else if ((m = Pattern.compile("(?<=1NG)[0-9]{9}").matcher(item.displayValue)).find())
					{
						mOverlay.add(mGraphic);
						activity.finishWithBarcode(m.group());
					}
					else if ((m = Pattern.compile("([^-]){9}").matcher(item.displayValue)).find())
					{
						mOverlay.add(mGraphic);
						activity.finishWithBarcode(m.group());
					}
				}
			}
		}
		//Detected barcode outside confinement to guide rectangle
		else
			mOverlay.remove(mGraphic);
	}

	/**
	 * Frames in which the item is temporarily not detected are ignored.
	 */
	@Override
	public void onMissing(Detector.Detections<Barcode> detectionResults)
	{
	}

	/**
	 * Called when the item is assumed to be gone for good. Remove the graphic annotation from
	 * the overlay.
	 */
	@Override
	public void onDone()
	{
		mOverlay.remove(mGraphic);
	}
}
