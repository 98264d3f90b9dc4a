package com.samsung.android.sdk.pen.document;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.util.SpenError;
import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.Signature;
import com.samsung.recognitionengine.SignatureEngine;
import com.samsung.recognitionengine.Stroke;
import com.samsung.recognitionengine.TouchPoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class provides a function to lock or unlock NoteDoc file with signature.<br>
 * It is possible to add a signature to NoteDoc file and unlock the NoteDoc file with a signature.
 * 
 */
public class SpenNoteFileSignature {
	private static boolean flagLoadLibrary = false;
	private static final String SIGNATURE_LIBRARY_NAME = "SPenRecognitionNRRSignature";
	private static final int SIGNATURE_REGISTRATION_MAX = 3;

	private SpenNoteFileSignature() {
	}

	private Context mContext = null;
	private String mFilePath = null;

	private SignatureEngine mEngine = null;
	private boolean mInitFlag = false;

	/**
	 * <p>
	 * Initialize SpenNoteFileSignature instance.
	 * </p>
	 * 
	 * @param context
	 *            The context of the application.
	 * @param filePath
	 *            A note file path.
	 * @throws IllegalArgumentException
	 *             Either <code>context</code> or <code>filePath</code> is <code>null</code>.
	 * @throws IllegalStateException
	 *             When signature Engine library is not loaded. 
	 */
	public SpenNoteFileSignature(Context context, String filePath) {
		if (context == null || filePath == null) {
			throw new IllegalArgumentException("context or filePath is null");
		}

		if (!loadSignatureLibrary()) {
			throw new IllegalStateException("Signature Engine library is not loaded.");
		}

		mEngine = new SignatureEngine();
		mContext = context;
		mFilePath = filePath;
	}

	/**
	 * <p>
	 * Reset signature registration.
	 * </p>
	 */
	public void resetRegister() {
		mEngine.initRegister();
		mInitFlag = true;
	}

	/**
	 * <p>
	 * Register the signature.<br>
	 * The signature must be registered at least {@link #SIGNATURE_REGISTRATION_MAX} before locking or unlocking a file.
	 * </p>
	 * 
	 * @param signature
	 *            Signature data to set.
	 * @throws IllegalArgumentException
	 *             <code>signature</code> can not be <code>null</code> and fails to register.
	 */
	public void register(ArrayList signature) {
		// The first register call on a new instance resets the engine's registration state, so
		// registration starts from zero.
		if (!mInitFlag) {
			resetRegister();
		}

		if (signature == null) {
			throw new IllegalArgumentException("signature is null");
		}

		// Read before registering so the count can be compared afterwards.
		int count = mEngine.getRegisteredCount();
		if (mEngine.registerSignature(convertSpenObjectStrokesToSignature(signature)) == false) {
			throw new IllegalArgumentException("fail to register the signature");
		}

		// A call that returns true can still leave the count unchanged. That counts as a failure
		// only while fewer than SIGNATURE_REGISTRATION_MAX are registered; once the limit is
		// reached, an extra signature is accepted without error.
		if (count == mEngine.getRegisteredCount() && count < SIGNATURE_REGISTRATION_MAX) {
			throw new IllegalArgumentException("fail to register the signature");
		}
	}

	/**
	 * <p>
	 * Get the count of registered signatures.
	 * </p>
	 * 
	 * @return The count of signature
	 */
	public int getRegisteredCount() {
		return mEngine.getRegisteredCount();
	}

	/**
	 * <p>
	 * Lock a note file with a signature.<br>
	 * Signature data must be registered at least {@link #SIGNATURE_REGISTRATION_MAX} before locking a note file.
	 * </p>
	 * 
	 * @throws SpenUnsupportedTypeException
	 *             <code>filePath</code> does not correspond to the SPD.
	 * @throws IOException
	 *             When a fail to write file.
	 * @throws IllegalStateException
	 *             When SIGNATURE_REGISTRATION_MAX is not satisfied. 
	 */
	public void lock() throws SpenUnsupportedTypeException, IOException {
		// Locking needs at least SIGNATURE_REGISTRATION_MAX registered signatures. The engine's
		// model is taken only after this check.
		if (mEngine.getRegisteredCount() < SIGNATURE_REGISTRATION_MAX) {
			throw new IllegalStateException("Registered signatures are not enough.");
		}

		String model = mEngine.getModel();
		boolean rv = NoteFileSignature_lock(mContext.getFilesDir().getAbsolutePath(), mFilePath, model);
		if (rv == false) {
			// Error 11 maps to IOException and 13 to an unsupported file type; any other code
			// becomes an unchecked exception chosen by SpenError.
			switch (SpenError.getError()) {
			case 11:
				throw new IOException();
			case 13:
				throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + mFilePath
						+ "] does not correspond to the SPD file format");
			default:
				SpenError.ThrowUncheckedException(SpenError.getError());
				break;
			}
		}
	}

	/**
	 * <p>
	 * Unlock a note file with signature.
	 * </p>
	 * 
	 * @param signature
	 *            Signature data that was set.
	 * @throws SpenUnsupportedTypeException
	 *             When <code>filePath</code> does not correspond to the SPD.
	 * @throws IOException
	 *             When a fail to write file.
	 * @throws IllegalArgumentException
	 *             <code>signature</code> is <code>null</code>.
	 * @throws SpenInvalidPasswordException
	 *             <code>signature</code> is not corresponding.
	 */
	public void unlock(ArrayList signature) throws SpenUnsupportedTypeException, IOException {
		if (signature == null) {
			throw new IllegalArgumentException("signature is null");
		}

		String str = mContext.getFilesDir().getAbsolutePath();
		String result = NoteFileSignature_getSignatureData(str, mFilePath);
		// A null result with an error other than 11 or 13 is reported as a file not locked by
		// signature.
		if (result == null) {
			switch (SpenError.getError()) {
			case 11:
				throw new IOException();
			case 13:
				throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + mFilePath
						+ "] does not correspond to the SPD file format");
			default:
				throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the file isn't locked by signature.");
			}
		}

		// The engine checks the signature against the stored data before the file is touched, so a
		// wrong signature leaves the file locked.
		if (mEngine.verify(result, convertSpenObjectStrokesToSignature(signature)) == false) {
			throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong"); 
		}
		
		boolean rv = NoteFileSignature_unlock(str, mFilePath, result);
		if (rv) {
			return;
		} else {
			switch (SpenError.getError()) {
			case 11:
				throw new IOException();
			case 13:
				throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + mFilePath
						+ "] does not correspond to the SPD file format");
			// Error 17 from the native unlock also counts as a wrong signature.
			case 17:
				throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
			default:
				SpenError.ThrowUncheckedException(SpenError.getError());
			}
		}
	}

	/**
	 * <p>
	 * Get a state whether a note file is locked or not.
	 * </p>
	 * 
	 * @return A state whether a note file is locked or not.
	 * @param filePath
	 *            A encryption file path.
	 * @throws IllegalStateException
	 *             When signature library is not loaded.
	 */
	public static boolean isLocked(String filePath) {
		// Loads the library on first use, because this static method can run before any instance
		// exists.
		if (!loadSignatureLibrary()) {
			throw new IllegalStateException("Signature Engine library is not loaded.");
		}

		return NoteFileSignature_isLocked(filePath);
	}

	static String verifySignature(Context context, String filePath, ArrayList signature)
			throws SpenUnsupportedTypeException, IOException {
		if (!loadSignatureLibrary()) {
			throw new IllegalStateException("Signature Engine library is not loaded.");
		}

		if (signature == null) {
			throw new IllegalArgumentException("signature is null");
		}
		
		String str = context.getFilesDir().getAbsolutePath();
		String result = NoteFileSignature_getSignatureData(str, filePath);
		if (result == null) {
			switch (SpenError.getError()) {
			case 11:
				throw new IOException();
			case 13:
				throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + filePath
						+ "] does not correspond to the SPD file format");
			default:
				throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the file isn't locked by signature.");
			}
		}
		
		// A fresh engine is used here, so verification depends only on the stored data and not on
		// any registrations in an instance.
		SignatureEngine engine = new SignatureEngine();
		if (engine.verify(result, convertSpenObjectStrokesToSignature(signature)) == false) {
			throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
		}
		
		// The stored signature data is returned only after it has matched the given strokes.
		return result;
	}

	private static boolean loadSignatureLibrary() {
		String libraryPath;
		boolean result = true;

		// The flag is set only after a successful load, so a failed attempt is retried on the next
		// call. The flag is not synchronized.
		if (!SpenNoteFileSignature.flagLoadLibrary) {
			// The library file inside the Spen package's data directory is preferred; if it is
			// absent or loading it throws an Exception or an UnsatisfiedLinkError, the normal library
			// search by name is used. An UnsatisfiedLinkError from either load is caught as well, so
			// a failed load makes this method return false.
			libraryPath = "/data/data/" + Spen.getSpenPackageName() + "/lib/lib" + SIGNATURE_LIBRARY_NAME + ".so";
			File libFile = new File(libraryPath);
			boolean exist = libFile.exists();

			if (exist) {
				try {
					System.load(libraryPath);
					SpenNoteFileSignature.flagLoadLibrary = true;
					return result;
				} catch (Exception e) {
					e.printStackTrace();
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
				}
			}

			try {
				System.loadLibrary(SIGNATURE_LIBRARY_NAME);
				SpenNoteFileSignature.flagLoadLibrary = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				result = false;
			}
		}

		return result;
	}

	private static List convertSpenObjectStrokesToTouchPoints(List spenObjectStrokes) {
		List strokes = new ArrayList(spenObjectStrokes.size());
		// Starts at the lowest int so the first accepted point always sets it; afterwards it
		// carries over between strokes instead of resetting.
		int lastTimestamp = Integer.MIN_VALUE;

		for (Object object : spenObjectStrokes) {
			int timestamp;
			SpenObjectBase base = (SpenObjectBase) object;
			// 1 is the stroke object type
			if (base.getType() != 1) {
				throw new IllegalArgumentException("An object which is not an SpenObjectStroke is included");
			}

			SpenObjectStroke strokeObject = (SpenObjectStroke) base;
			int strokePointCount = strokeObject.getPoints().length;
			Stroke stroke = new Stroke();

			PointF[] points = strokeObject.getPoints();
			float[] pressures = strokeObject.getPressures();
			int[] timestamps = strokeObject.getTimeStamps();
			float[] azimuths = strokeObject.getOrientations();
			float[] altitudes = strokeObject.getTilts();

			// Orientation and tilt data are required for every stroke; pressures and timestamps
			// are indexed for the same count of points.
			if (azimuths != null && altitudes != null) {
				for (int i = 0; i < strokePointCount; i++) {
					TouchPoint point = new TouchPoint();
					point.setPoint(new PointF2(points[i].x, points[i].y));
					point.setPressure(pressures[i]);
					point.setOrientation(azimuths[i]);
					point.setTilt(altitudes[i]);
					timestamp = timestamps[i];

					// Points more than 1000 away from the last accepted timestamp are dropped,
					// except the first point of each stroke. A backwards step within that window
					// is clamped, so accepted timestamps never decrease across the whole
					// signature. For example, with a last value of 500, a point at 480 is kept
					// with timestamp 500, while 1600 is skipped.
					if (i == 0 || Math.abs(timestamp - lastTimestamp) <= 1000) {
						if (timestamp < lastTimestamp) {
							point.setTimestamp((double) lastTimestamp);
						} else {
							point.setTimestamp((double) timestamp);
							lastTimestamp = timestamp;
						}
						stroke.add(point);
					}

				}
				// A stroke is added even if only its first point was kept.
				strokes.add(stroke);
			} else {
				throw new IllegalArgumentException("The informations for this stroke is not enough.");
			}
		}

		return strokes;
	}

	private static Signature convertSpenObjectStrokesToSignature(List spenObjectStrokes) {
		Signature signature = new Signature();
		List<Stroke> strokes = convertSpenObjectStrokesToTouchPoints(spenObjectStrokes);

		for (Stroke stroke : strokes) {
			signature.add(stroke);
		}

		return signature;
	}

	private static native boolean NoteFileSignature_isLocked(String filePath);

	private static native boolean NoteFileSignature_lock(String str, String filePath, String model);

	private static native boolean NoteFileSignature_unlock(String str, String filePath, String result);

	private static native String NoteFileSignature_getSignatureData(String str, String filePath);
}
