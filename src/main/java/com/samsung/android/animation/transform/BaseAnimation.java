/*
 * Defines the shared base for transform animations: a ValueAnimator that decodes its timing and
 * easing from a PathDataReader stream and then writes its current value into a TransformState.
 * readFrom reads a common header in this order: an interpolator code with a length-prefixed
 * parameter payload, start delay, duration, repeat mode and repeat count. Subclasses override
 * readFrom to call this version first and then read their own endpoint values, so the stream
 * layout follows that call order. The interpolator code picks one of four setters, which install
 * the matching interpolator and record the code and its parameters in private fields. applyFrame
 * guards applyToState, which each subclass implements to fill its part of the state.
 */
package com.samsung.android.animation.transform;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.samsung.android.easing.BackEaseIn;
import com.samsung.android.easing.BackEaseInOut;
import com.samsung.android.easing.BackEaseOut;
import com.samsung.android.easing.BounceEaseIn;
import com.samsung.android.easing.BounceEaseInOut;
import com.samsung.android.easing.BounceEaseOut;
import com.samsung.android.easing.CircEaseIn;
import com.samsung.android.easing.CircEaseInOut;
import com.samsung.android.easing.CircEaseOut;
import com.samsung.android.easing.CubicEaseIn;
import com.samsung.android.easing.CubicEaseInOut;
import com.samsung.android.easing.CubicEaseOut;
import com.samsung.android.easing.ElasticEaseIn;
import com.samsung.android.easing.ElasticEaseInOut;
import com.samsung.android.easing.ElasticEaseOut;
import com.samsung.android.easing.ExpoEaseIn;
import com.samsung.android.easing.ExpoEaseInOut;
import com.samsung.android.animation.core.interpolator.easing.ExpoEaseOut;
import com.samsung.android.animation.core.interpolator.easing.QuadEaseIn;
import com.samsung.android.animation.core.interpolator.easing.QuadEaseInOut;
import com.samsung.android.animation.core.interpolator.easing.QuadEaseOut;
import com.samsung.android.animation.core.interpolator.easing.QuarticEaseIn;
import com.samsung.android.animation.core.interpolator.easing.QuarticEaseInOut;
import com.samsung.android.animation.core.interpolator.easing.QuarticEaseOut;
import com.samsung.android.animation.core.interpolator.easing.QuinticEaseIn;
import com.samsung.android.animation.core.interpolator.easing.QuinticEaseInOut;
import com.samsung.android.easing.QuinticEaseOut;
import com.samsung.android.easing.SegmentedEaseA;
import com.samsung.android.easing.SegmentedEaseB;
import com.samsung.android.easing.SegmentedEaseC;
import com.samsung.android.easing.SegmentedEaseD;
import com.samsung.android.easing.SegmentedEaseE;
import com.samsung.android.easing.SegmentedEaseF;
import com.samsung.android.easing.SegmentedEaseG;
import com.samsung.android.easing.SegmentedEaseH;
import com.samsung.android.easing.SegmentedEaseI;
import com.samsung.android.easing.SegmentedEaseJ;
import com.samsung.android.easing.SineEaseIn;
import com.samsung.android.easing.SineEaseInOut;
import com.samsung.android.easing.SineEaseOut;
import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Each subclass passes a one-byte kind code to the constructor, and the subclasses here use 1 to
 * 6, one each. Cloneable is declared so that clone below can return a copy typed as this class.
 */
public abstract class BaseAnimation extends ValueAnimator implements Cloneable {
    /**
     * Set once from the subclass constructor to that subclass's constant.
     */
    public final byte type;
    /**
     * Refers to this same instance and is never reassigned; because clone copies fields, a clone's
     * self still refers to the instance it was cloned from.
     */
    protected final BaseAnimation self;
    
    /**
     * Holds the last applied interpolator code. It starts at 1, the code that setInterpolatorType
     * maps to AccelerateDecelerateInterpolator, which is also ValueAnimator's default, so a fresh
     * instance's field agrees with its actual interpolator.
     */
    private byte interpolatorType = 1;
    /**
     * Parameter for code 6 only, passed to CycleInterpolator.
     */
    private float cycleCount = 0f;
    /**
     * Parameter for codes 10 to 12 only, passed to the Back easing constructors.
     */
    private float tension = 0f;
    /**
     * controlX and controlY are the two parameters for codes 22 to 24, passed to the Elastic
     * easing constructors.
     */
    private float controlX = 0f;
    private float controlY = 0f;
    
    protected BaseAnimation(byte type) {
        this.type = type;
        this.self = this;
    }
    
    /**
     * Reads the common header in a fixed order, so subclasses must call this before reading their
     * own fields. Example: code 22 with length 8 and eight payload bytes gives controlX from bytes
     * 0 to 3 and controlY from bytes 4 to 7, both read in ByteBuffer's default big-endian order,
     * and then ElasticEaseIn(controlX, controlY) is installed.
     */
    public void readFrom(PathDataReader data) throws IOException {
        // The code is stored before it is checked, so an unknown code stays in the field even
        // though the setter below then throws.
        interpolatorType = data.readByte();

        // The payload length is always read and that many bytes are consumed, even for codes that
        // take no parameter, which keeps the stream aligned for the fields after it. A negative
        // length makes the array allocation throw.
        int datalength = data.readInt();
        byte[] buffer = new byte[datalength];
        data.readFully(buffer, 0, datalength);

        if (interpolatorType == 6) {
            // A payload shorter than four bytes makes getFloat throw BufferUnderflowException; any
            // bytes past those read are ignored.
            cycleCount = ByteBuffer.wrap(buffer).getFloat();
            setCycleInterpolator(interpolatorType, cycleCount);
        } else if (interpolatorType >= 10
                && interpolatorType <= 12) {
            tension = ByteBuffer.wrap(buffer).getFloat();
            setTensionInterpolator(interpolatorType, tension);
        } else if (interpolatorType >= 22
                && interpolatorType <= 24) {
            ByteBuffer controls = ByteBuffer.wrap(buffer);
            controlX = controls.getFloat();
            controlY = controls.getFloat();
            setControlInterpolator(interpolatorType, controlX, controlY);
        } else {
            // Any other code, such as 30, discards the payload and installs a parameterless
            // interpolator.
            setInterpolatorType(interpolatorType);
        }

        // Start delay and duration are both read as ints before either one is applied.
        int startDelay = data.readInt();

        int duration = data.readInt();

        setStartDelay(startDelay);
        // ValueAnimator.setDuration throws IllegalArgumentException for a negative value.
        setDuration(duration);

        // Repeat mode byte: 1 selects REVERSE, and 2 or any other value selects RESTART.
        switch (data.readByte()) {
            case 1:
                setRepeatMode(ValueAnimator.REVERSE);
                break;
            case 2:
                setRepeatMode(ValueAnimator.RESTART);
                break;
            default:
                setRepeatMode(ValueAnimator.RESTART);
        }

        // The repeat count passes straight to ValueAnimator, where 0 plays once and
        // ValueAnimator.INFINITE (-1) repeats forever.
        int repeatCount = data.readInt();

        setRepeatCount(repeatCount);
    }

    /**
     * ValueAnimator.clone returns an object of the same runtime class, so the cast succeeds, and
     * the subclass's primitive fields are carried over by the field copy.
     */
    @Override
    public BaseAnimation clone() {
        return (BaseAnimation) super.clone();
    }

    /**
     * Synchronises on this instance, so only one thread applies a frame at a time. It leaves the
     * state untouched and returns false while the play time is not above zero and state.reverse is
     * false; otherwise it returns whatever applyToState returns.
     */
    public boolean applyFrame(TransformState state) {
        synchronized (this) {
            // Nothing is applied before the animation has started, unless it is reversed
            if (getCurrentPlayTime() > 0 || state.reverse) {
                return applyToState(state);
            } else {
                return false;
            }
        }
    }

    /**
     * Implementations set their has flag and values in the state, and in reverse they write the
     * end value instead of the animated one. The two color subclasses return true and the others
     * return false.
     */
    public abstract boolean applyToState(TransformState state);

    /**
     * Maps a code to a new parameterless interpolator. Codes with no case, including 0, 2, 6 and
     * anything above 49, throw RuntimeException before the field is updated.
     */
    public void setInterpolatorType(byte interpolatorType) {
        switch (interpolatorType) {
            case 1:
                setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case 3:
                setInterpolator(new AnticipateInterpolator());
                break;
            // Code 4 gives the anticipate-overshoot interpolator.
            case 4:
                setInterpolator(new AnticipateOvershootInterpolator());
                break;
            case 5:
                setInterpolator(new BounceInterpolator());
                break;
            case 7:
                setInterpolator(new DecelerateInterpolator());
                break;
            case 8:
                setInterpolator(new LinearInterpolator());
                break;
            case 9:
                setInterpolator(new OvershootInterpolator());
                break;
            // Here codes 10 to 12 and 22 to 24 use default parameters; readFrom sends those codes
            // to the parameterised setters instead.
            case 10:
                setInterpolator(new BackEaseIn());
                break;
            case 11:
                setInterpolator(new BackEaseOut());
                break;
            case 12:
                setInterpolator(new BackEaseInOut());
                break;

            case 13:
                setInterpolator(new BounceEaseIn());
                break;
            case 14:
                setInterpolator(new BounceEaseOut());
                break;
            case 15:
                setInterpolator(new BounceEaseInOut());
                break;

            case 16:
                setInterpolator(new CircEaseIn());
                break;
            case 17:
                setInterpolator(new CircEaseOut());
                break;
            case 18:
                setInterpolator(new CircEaseInOut());
                break;

            case 19:
                setInterpolator(new CubicEaseIn());
                break;
            case 20:
                setInterpolator(new CubicEaseOut());
                break;
            case 21:
                setInterpolator(new CubicEaseInOut());
                break;

            case 22:
                setInterpolator(new ElasticEaseIn());
                break;
            case 23:
                setInterpolator(new ElasticEaseOut());
                break;
            case 24:
                setInterpolator(new ElasticEaseInOut());
                break;

            case 25:
                setInterpolator(new ExpoEaseIn());
                break;
            case 26:
                setInterpolator(new ExpoEaseOut());
                break;
            case 27:
                setInterpolator(new ExpoEaseInOut());
                break;

            case 28:
                setInterpolator(new QuadEaseIn());
                break;
            case 29:
                setInterpolator(new QuadEaseOut());
                break;
            case 30:
                setInterpolator(new QuadEaseInOut());
                break;

            case 31:
                setInterpolator(new QuarticEaseIn());
                break;
            case 32:
                setInterpolator(new QuarticEaseOut());
                break;
            case 33:
                setInterpolator(new QuarticEaseInOut());
                break;

            case 34:
                setInterpolator(new QuinticEaseIn());
                break;
            case 35:
                setInterpolator(new QuinticEaseOut());
                break;
            case 36:
                setInterpolator(new QuinticEaseInOut());
                break;

            case 37:
                setInterpolator(new SineEaseIn());
                break;
            case 38:
                setInterpolator(new SineEaseOut());
                break;
            case 39:
                setInterpolator(new SineEaseInOut());
                break;

            // Segmented ease
            case 40:
                setInterpolator(new SegmentedEaseA());
                break;
            case 41:
                setInterpolator(new SegmentedEaseB());
                break;
            case 42:
                setInterpolator(new SegmentedEaseC());
                break;
            case 43:
                setInterpolator(new SegmentedEaseD());
                break;
            case 44:
                setInterpolator(new SegmentedEaseE());
                break;
            case 45:
                setInterpolator(new SegmentedEaseF());
                break;
            case 46:
                setInterpolator(new SegmentedEaseG());
                break;
            case 47:
                setInterpolator(new SegmentedEaseH());
                break;
            case 48:
                setInterpolator(new SegmentedEaseI());
                break;
            case 49:
                setInterpolator(new SegmentedEaseJ());
                break;

            default:
                throw new RuntimeException("Unexpected interpolatorType : " + interpolatorType);
        }

        // The code is recorded only after setInterpolator has succeeded.
        this.interpolatorType = interpolatorType;
    }

    /**
     * Accepts only code 6. The cycle count goes to CycleInterpolator; for example, 2.0 gives two
     * full sine cycles over the duration.
     */
    public void setCycleInterpolator(byte interpolatorType, float cycleCount) {
        switch (interpolatorType) {
            case 6:
                setInterpolator(new CycleInterpolator(cycleCount));
                break;
            default:
                throw new RuntimeException("Unexpected interpolatorType : " + interpolatorType);
        }

        this.interpolatorType = interpolatorType;
        this.cycleCount = cycleCount;
    }

    /**
     * Accepts only codes 10 to 12 and builds the Back easing with the given tension; any other
     * code throws before either field changes.
     */
    public void setTensionInterpolator(byte interpolatorType, float tension) {
        switch (interpolatorType) {
            case 10:
                setInterpolator(new BackEaseIn(tension));
                break;
            case 11:
                setInterpolator(new BackEaseOut(tension));
                break;
            case 12:
                setInterpolator(new BackEaseInOut(tension));
                break;
            default:
                throw new RuntimeException("Unexpected interpolatorType : " + interpolatorType);
        }

        this.interpolatorType = interpolatorType;
        this.tension = tension;
    }

    /**
     * Accepts only codes 22 to 24 and builds the Elastic easing from the two control values; any
     * other code throws before any field changes.
     */
    public void setControlInterpolator(byte interpolatorType, float controlX, float controlY) {
        switch (interpolatorType) {
            case 22:
                setInterpolator(new ElasticEaseIn(controlX, controlY));
                break;
            case 23:
                setInterpolator(new ElasticEaseOut(controlX, controlY));
                break;
            case 24:
                setInterpolator(new ElasticEaseInOut(controlX, controlY));
                break;
            default:
                throw new RuntimeException("Unexpected interpolatorType : " + interpolatorType);
        }

        this.interpolatorType = interpolatorType;
        this.controlX = controlX;
        this.controlY = controlY;
    }
}
