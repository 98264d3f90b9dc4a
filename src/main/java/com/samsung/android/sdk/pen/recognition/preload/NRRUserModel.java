/*
 * Keeps one user's handwritten-signature model, built from pen strokes with the recognition
 * engine's Trainer and checked with its Verifier, and stores it as text in signatures/model.dat
 * under the given base path. The constructor loads any saved model, which starts mState at
 * LOADED_FROM_FILE; otherwise it stays EMPTY until at least three accepted samples are trained,
 * which moves it to TRAINED_FROM_USER_INPUT. In the loaded state, new samples are verified instead
 * of trained. Successful training and successful verification both rewrite the file. The
 * synchronized methods change model, trainer, verifier and state together under the instance lock.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.Verifier;
import com.samsung.recognitionengine.StrictnessLevel;
import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.Signature;
import com.samsung.recognitionengine.Stroke;
import com.samsung.recognitionengine.TouchPoint;
import com.samsung.recognitionengine.Trainer;
import com.samsung.recognitionengine.RecognitionResult;
import com.samsung.recognitionengine.SimplicityLevel;
import com.samsung.recognitionengine.UserModel;
import com.samsung.recognitionengine.UserModelStringReader;
import com.samsung.recognitionengine.UserModelStringWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

@SuppressLint("DefaultLocale")
class NRRUserModel {
  private static final String LOG_TAG = NRRUserModel.class.getSimpleName();

  /**
   * Values held in mState; drop returns it to EMPTY.
   */
  public static final int EMPTY = 0;
  public static final int LOADED_FROM_FILE = 1;
  public static final int TRAINED_FROM_USER_INPUT = 2;

  /**
   * Joined by the constructor, so a base path of "/data/app" gives
   * "/data/app/signatures/model.dat".
   */
  private static final String FILES_DIR = "signatures";
  private static final String MODEL_FILE = "model.dat";

  public NRRUserModel(String basePath) {
    mDirPath = basePath + File.separator + FILES_DIR;
    mModelFileName = mDirPath + File.separator + MODEL_FILE;

    // A missing or unreadable file leaves mState at EMPTY from its field initializer.
    if (loadModelFromFile()) {
      mState = LOADED_FROM_FILE;
    }
  }

  public synchronized int getState() {
    return mState;
  }

  /**
   * Prefers the trained or loaded model, read through the verifier when one exists; during
   * training it falls back to the trainer's sample count, and to 0 when neither exists.
   */
  public synchronized int getSignaturesNumber() {
    UserModel userModel = getModel();

    if (userModel != null) {
      return (int) userModel.getSignaturesNumber();
    }

    if (mTrainer != null) {
      return (int) mTrainer.getSignaturesNumber();
    }

    return 0;
  }

  /**
   * The verifier may add extra signatures; on a match, its model replaces mModel and is written to
   * file.
   */
  public synchronized boolean verify(StrictnessLevel strictnessLevel, List<SpenObjectStroke> strokes) {

    if (mState == EMPTY) {
      return false;
    }

    if (!mModel.isValid()) {
      return false;
    }

    Verifier verifier = new Verifier(mModel);
    verifier.setStrictnessLevel(strictnessLevel);
    verifier.setAddExtraSignatures(true);
    final Signature signature = convertSpenObjectStrokesToSignature(strokes);

    if (verifier.isAuthentic(signature)) {
      mModel = verifier.getModel();
      saveModelToFile();
      return true;
    } else {
      return false;
    }
  }

  /**
   * After a load from file, a sample is checked at high strictness instead of trained. Otherwise
   * it is collected, and each accepted sample from the third on retrains the model and saves it.
   * True means the sample was accepted, even if training gave no valid model.
   */
  public synchronized boolean addSignature(List<SpenObjectStroke> strokes) {
    if (strokes == null) {
      return false;
    }

    if (mState == LOADED_FROM_FILE) {
      return verify(StrictnessLevel.StrictnessLevel_High, strokes);
    } else {
      if (mTrainer == null) {
        createTrainer();
      }
      final Signature signature = convertSpenObjectStrokesToSignature(strokes);
      final RecognitionResult result = mTrainer.addSignature(signature);
      if (result == RecognitionResult.RES_OK) {
        // With a minimum of 3, the third accepted sample is the first to train; later ones retrain
        // from all samples the trainer holds.
        if (mTrainer.getSignaturesNumber() >= NRRUserModel.getMinimumRequiredCount()) {
          mModel = mTrainer.trainModel();
          if (mModel != null && mModel.isValid()) {
            mState = TRAINED_FROM_USER_INPUT;
            mVerifier = new Verifier(mModel);

            saveModelToFile();
          }
        }

        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Same gating as addSignature, but it only collects samples; apply does the training.
   */
  public synchronized boolean add(List<SpenObjectStroke> strokes) {
    if (strokes == null) {
      return false;
    }

    if (mState == LOADED_FROM_FILE) {
      return verify(StrictnessLevel.StrictnessLevel_High, strokes);
    } else {
      if (mTrainer == null) {
        createTrainer();
      }
      final Signature signature = convertSpenObjectStrokesToSignature(strokes);
      final RecognitionResult result = mTrainer.addSignature(signature);
      return result == RecognitionResult.RES_OK;
    }
  }

  public synchronized boolean apply() {
    // Without a trainer from an earlier add or addSignature call in the trainer path, this
    // returns false. It is null after drop or a load from file.
    if (mTrainer != null && mTrainer.getSignaturesNumber() >= NRRUserModel.getMinimumRequiredCount()) {
      mModel = mTrainer.trainModel();
      if (mModel != null && mModel.isValid()) {
        mState = TRAINED_FROM_USER_INPUT;
        mVerifier = new Verifier(mModel);

        // Reloading parses the file just written back into mModel and a new mVerifier; the trainer
        // is kept.
        saveModelToFile();
        loadModelFromFile();

        return true;
      }
    }

    return false;
  }

  public synchronized void drop() {
    drop(true);
  }

  /**
   * Passing false keeps the file, so a new instance built on the same base path would load it
   * again.
   */
  public synchronized void drop(boolean dropfile) {
    mModel = null;
    mTrainer = null;
    mVerifier = null;
    mState = EMPTY;

    if (dropfile) {
      dropFile(mModelFileName);
    }
  }

  /**
   * UnsatisfiedLinkError is caught for a native library without this method, and mModel is then
   * returned instead.
   */
  private UserModel getModel() {
    // we want to support old library binaries too
    try {
      if (mVerifier != null) {
        return mVerifier.getModel();
      }
    } catch (java.lang.UnsatisfiedLinkError err) {
      Log.w(LOG_TAG,
          "Can not resolve native method getModel() in com.samsung.recognitionengine.Verifier. May be you are using old native library.", err);
    }

    return mModel;
  }

  private void dropFile(String fileName) {
    File file = new File(fileName);
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * Lines are rejoined with '\n', so the text always ends in a newline. mModel is assigned even
   * when invalid, but only a valid model gets a verifier and a true result. Any failure, including
   * a missing file, is logged and gives false.
   */
  private boolean loadModelFromFile() {
    BufferedReader reader = null;
    FileInputStream fis = null;
    boolean result = false;

    try {
      fis = new FileInputStream(mModelFileName);
      reader = new BufferedReader(new InputStreamReader(fis));

      String line = null;
      StringBuilder builder = new StringBuilder();
      while ((line = reader.readLine()) != null) {
        builder.append(line);
        builder.append('\n');
      }

      String serializedModel = builder.toString();

      UserModelStringReader userModelStringReader = new UserModelStringReader(serializedModel);
      mModel = UserModel.readModel(userModelStringReader);

      if (mModel != null && mModel.isValid()) {
        mVerifier = new Verifier(mModel);

        result = true;
      }
    } catch (Exception e) {
      result = false;
      Log.w(LOG_TAG, "Failed to read model from file " + mModelFileName + "!", e);
    } finally {
      close(reader, "Failed to close reader!");
      close(fis, "Failed to input stream!");
    }

    return result;
  }

  /**
   * mkdirs returns false when the directory already exists, so isDirectory accepts that case. The
   * file is opened and written only when writeModel succeeds, and its result is returned.
   */
  private boolean saveModelToFile() {
    FileOutputStream fos = null;
    BufferedWriter writer = null;

    try {
      File dir = new File(mDirPath);
      if (dir.mkdirs() || dir.isDirectory()) {
        UserModelStringWriter userModelWriter = new UserModelStringWriter();
        boolean res = mModel.writeModel(userModelWriter);
        if (res) {
          fos = new FileOutputStream(mModelFileName);
          writer = new BufferedWriter(new OutputStreamWriter(fos));
          writer.write(userModelWriter.getString());
        }

        return res;
      } else {
        Log.w(LOG_TAG, "Failed to create directory " + mDirPath);
        return false;
      }
    } catch (Exception e) {
      Log.w(LOG_TAG, "Can not open file " + mModelFileName + "!", e);

      return false;
    } finally {
      // The writer is closed first so its buffered text reaches the stream before the stream
      // closes.
      close(writer, "Failed to close writer!");
      close(fos, "Failed to close output streem!");
    }
  }

  private void close(Closeable closeable, String message) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException e) {
      Log.w(LOG_TAG, message, e);
    }
  }

  /**
   * The trainer validates each new signature as it is added; the simplicity settings are applied
   * after that.
   */
  private void createTrainer() {
    mTrainer = new Trainer();
    mTrainer.setValidateNextSignature(true);

    try {
      // Failures while enabling simplicity checking are ignored
      mTrainer.setSimplicityChecking(true);
      mTrainer.setSimplicityLevel(SimplicityLevel.SimplicityLevel_Medium);
    } catch (Exception ex) {
    }
  }

  /**
   * A stroke is skipped when its points are null or any per-point array differs in length from the
   * points. A stroke with zero points is still added, empty.
   */
  public static Signature convertSpenObjectStrokesToSignature(List<SpenObjectStroke> spenObjectStrokeList) {
    final int MAX_PENDOWN_PENUP_INTERVAL_MS = 10000;
    Signature sig = new Signature();
    // Carries across strokes and holds the latest timestamp kept so far.
    int currPenUpTimestamp = Integer.MIN_VALUE;

    for (int i = 0; i < spenObjectStrokeList.size(); i++) {
      SpenObjectStroke spenStroke = spenObjectStrokeList.get(i);

      PointF[] points = spenStroke.getPoints();
      if (points == null)
        continue;

      int nPoints = spenStroke.getPoints().length;

      float[] pressures = spenStroke.getPressures();
      if (pressures == null || nPoints != pressures.length)
        continue;

      int[] timestamps = spenStroke.getTimeStamps();
      if (timestamps == null || nPoints != timestamps.length)
        continue;

      float[] orientations = spenStroke.getOrientations();
      if (orientations == null || nPoints != orientations.length)
        continue;

      float[] tilts = spenStroke.getTilts();
      if (tilts == null || nPoints != tilts.length)
        continue;

      Stroke stroke = new Stroke();

      for (int j = 0; j < nPoints; j++) {
        TouchPoint point = new TouchPoint();

        point.setPoint(new PointF2(points[j].x, points[j].y));
        point.setPressure(pressures[j]);
        point.setOrientation(orientations[j]);
        point.setTilt(tilts[j]);

        int timestamp = timestamps[j];

        // After a stroke's first point, points more than 10000 ms from the latest kept time are
        // dropped; with a latest of 1000, a point at 12001 differs by 11001 and is skipped.
        if (j != 0 && Math.abs(timestamp - currPenUpTimestamp) > MAX_PENDOWN_PENUP_INTERVAL_MS) {
          continue;
        }

        // Backward times are clamped so the times stay non-decreasing: with a latest of 500, a
        // point at 480 is stamped 500 and the latest stays 500.
        if (timestamp < currPenUpTimestamp) {
          point.setTimestamp((double) currPenUpTimestamp);
        } else {
          point.setTimestamp((double) timestamp);
          currPenUpTimestamp = timestamp;
        }

        stroke.add(point);
      }

      sig.add(stroke);
    }

    return sig;
  }

  /**
   * Used by both addSignature and apply as the sample count that training needs.
   */
  public static int getMinimumRequiredCount() {
    return 3;
  }

  /**
   * Only checks that the file exists, not that it holds a valid model, and takes no lock.
   */
  public boolean checkRegistration() {
    if (TextUtils.isEmpty(mModelFileName)) {
      return false;
    }
    File file = new File(mModelFileName);
    return file.exists();
  }

  private final String mDirPath;
  private final String mModelFileName;
  /**
   * Set by training, loading or verification; it can hold an invalid model after a failed load
   * while mState is EMPTY.
   */
  private UserModel mModel;
  /**
   * Created only on the training path of add or addSignature, and cleared by drop.
   */
  private Trainer mTrainer;
  /**
   * Rebuilt from each valid trained or loaded model; getModel reads through it.
   */
  private Verifier mVerifier;
  private int mState = EMPTY;
}
