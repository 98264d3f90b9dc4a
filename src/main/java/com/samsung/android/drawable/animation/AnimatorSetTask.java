/*
 * Drives property animators over a document's animation groups and writes their values into each
 * group's elements on every drawable tick. start builds one entry per group that has a path group
 * and adds the clip, stroke and fill elements the group lacks. It then schedules run, which starts
 * each entry, applies its animators' current values, restarts or drops it at the end of a pass,
 * and reschedules itself every interval until no entries remain. stop cancels every animator set
 * and empties the entry list, which start and run share.
 */
package com.samsung.android.drawable.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.samsung.android.drawable.patch.document.VectorDocument;
import com.samsung.android.animation.transform.BaseAnimation;
import com.samsung.android.drawable.patch.data.element.FillElement;
import com.samsung.android.drawable.patch.data.element.PathElement;
import com.samsung.android.drawable.patch.data.element.PathGroup;
import com.samsung.android.drawable.patch.data.element.StrokeElement;
import com.samsung.android.drawable.patch.data.element.TransformElement;
import com.samsung.android.drawable.patch.document.group.AnimationGroup;

import java.util.ArrayList;

public class AnimatorSetTask extends AbstractAnimationTask {
    /**
     * Raw list of AnimatorEntry, rebuilt by start and shrunk by run as entries finish.
     */
    private final ArrayList entries = new ArrayList();

    public AnimatorSetTask(Drawable d, VectorDocument doc)
    {
        super((byte) 1, d, doc);
    }

    @Override
    public void start()
    {
        // super.start calls the overridden stop when already running, so the old animator sets are
        // cancelled before the list is cleared.
        super.start();
        entries.clear();

        // One timestamp is shared, so every entry gets the same start time and the first tick is
        // scheduled for that time.
        long t = SystemClock.uptimeMillis();

        for (AnimationGroup group : (ArrayList<AnimationGroup>) document.getGroups()) {
            PathGroup pathGroup = null;
            TransformElement clipNode = null;
            FillElement fillNode = null;
            StrokeElement strokeNode = null;

            // Pick the elements of the group by their type code.
            for (PathElement element : (ArrayList<PathElement>) group.elements) {
                // If a group holds several elements with the same code, the last one wins.
                switch (element.type) {
                    case 97:
                        pathGroup = (PathGroup)element;
                        break;
                    case 64:
                        clipNode = (TransformElement)element;
                        break;
                    case 32:
                        strokeNode = (StrokeElement)element;
                        break;
                    case 35:
                        fillNode = (FillElement)element;
                        break;
                }
            }

            // Groups without a path group get no entry and are not animated.
            if (pathGroup != null) {
                AnimatorEntry entry = new AnimatorEntry(this);
                entry.animatorSet = new AnimatorSet();
                // The path group's children become the animators, and applyEntry casts each one to
                // BaseAnimation.
                entry.animatorSet.playTogether(pathGroup.getChildren());

                // For a missing element, a new one goes into the group's source, and a deep copy
                // becomes the group's working element.
                if (strokeNode == null) {
                    StrokeElement node = group.useDefaultStroke ?
                                       new StrokeElement() :
                                       new StrokeElement((byte)0, 0);
                    group.getSource().add(node);

                    try {
                        strokeNode = (StrokeElement)node.deepCopy();
                    } catch (CloneNotSupportedException e) {
                        // A failed copy is rethrown unchecked, which aborts start partway, before
                        // this task is scheduled.
                        throw new RuntimeException(e);
                    }

                    group.setElement(strokeNode);
                }

                if (fillNode == null) {
                    FillElement node = group.useDefaultFill ?
                                       new FillElement() :
                                       new FillElement((byte)0, 0);
                    group.getSource().add(node);

                    try {
                        fillNode = (FillElement)node.deepCopy();
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e);
                    }

                    group.setElement(fillNode);
                }

                if (clipNode == null) {
                    TransformElement node = new TransformElement();
                    group.getSource().add(node);

                    try {
                        clipNode = (TransformElement)node.deepCopy();
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e);
                    }

                    group.setElement(clipNode);
                }

                entry.clipNode = clipNode;
                entry.fillNode = strokeNode;
                entry.strokeNode = fillNode;
                entry.group = group;
                entry.startTime = t;
                // run compares duration with uptimeMillis differences, so it is read as
                // milliseconds.
                entry.duration = pathGroup.pivotY;
                // In run, 0 ends the entry after its current pass, a positive count is decremented
                // on each restart, and a negative count never reaches 0, so it repeats forever;
                // for example, 2 gives three passes.
                entry.repeatCount = pathGroup.flags;
                entries.add(entry);
            }
        }

        // The first tick runs at t, and entries start on the first tick whose time is later than
        // t.
        drawable.scheduleSelf(this, t);
    }

    @Override
    public void stop()
    {
        // super.stop unschedules the task before each set is cancelled.
        super.stop();
        for (Object o : entries)
            ((AnimatorEntry)o).animatorSet.cancel();
        entries.clear();
    }

    @Override
    public void onReset()
    {
        // Each entry's transform is recomputed from its animators' current values with reverse
        // false.
        super.onReset();
        for (Object o : entries) {
            AnimatorEntry e = (AnimatorEntry)o;
            applyEntry(e, false);
        }
    }

    /**
     * Gathers every animator's value for this tick into the shared transform and then writes the
     * flagged parts into the clip matrix, the colors and the group alpha. It returns true if any
     * animator reported a change.
     */
    public boolean applyEntry(AnimatorEntry entry, boolean reverse)
    {
        entry.transform.reverse = reverse;
        // The flags are cleared so only animators that set them on this call affect the output.
        entry.transform.hasTranslation = entry.transform.hasRotation = entry.transform.hasScale =
        entry.transform.hasColor = entry.transform.hasTextColor = false;
        // Alpha is seeded from the group, so it keeps its value when no animator changes it.
        entry.transform.alpha = entry.group.alpha;

        boolean changed = false;

        for (Animator anim : entry.animatorSet.getChildAnimations()) {
            changed |= ((BaseAnimation)anim).applyFrame(entry.transform);
        }

        // The clip node is reset before composing, so the post operations below start from the
        // reset state rather than from the previous tick's result.
        entry.clipNode.reset();

        if (entry.transform.hasTranslation)
            entry.clipNode.matrix.postScale(entry.transform.translationX,
                                            entry.transform.translationY,
                                            entry.transform.translationStartX,
                                            entry.transform.translationStartY);

        if (entry.transform.hasRotation)
            entry.clipNode.matrix.postRotate(entry.transform.rotation,
                                             entry.transform.pivotX,
                                             entry.transform.pivotY);

        if (entry.transform.hasScale)
            entry.clipNode.matrix.postTranslate(entry.transform.scaleX,
                                                entry.transform.scaleY);

        if (entry.transform.hasColor)
            entry.fillNode.color = entry.transform.color;

        if (entry.transform.hasTextColor)
            entry.strokeNode.color = entry.transform.textColor;

        // Alpha is written back on every call, even when no animator touched it.
        entry.group.alpha = entry.transform.alpha;
        return changed;
    }

    @Override
    public void run()
    {
        // With no entries the task just marks itself stopped, with no reschedule or invalidate.
        if (entries.size() == 0) {
            running = false;
        } else {
            long t = SystemClock.uptimeMillis();

            for (int i = 0; i < entries.size(); i++) {
                AnimatorEntry entry = (AnimatorEntry)entries.get(i);
                boolean redraw = false;

                // A started entry whose duration has passed gets a final apply with reverse true
                // before its set is cancelled.
                if (entry.started) {
                    if (t > entry.startTime + entry.duration) {
                        redraw = applyEntry(entry, true);
                        entry.animatorSet.cancel();

                        if (entry.repeatCount == 0) {
                            // Removing at i shifts later entries down, so i-- keeps the next one
                            // from being skipped.
                            entries.remove(i);
                            i--;
                            continue;
                        }

                        entry.animatorSet.start();
                        // A restart measures from the current tick, so a late tick does not
                        // shorten the next pass.
                        entry.startTime = t;
                        if (entry.repeatCount > 0)
                            entry.repeatCount--;
                    } else {
                        redraw = applyEntry(entry, false);
                    }
                    // The document is updated only when some animator reported a change.
                    if (redraw)
                        entry.group.applyTo(document);
                } else {
                    // The start is deferred to the first tick strictly after the scheduled time.
                    if (t > entry.startTime) {
                        entry.animatorSet.start();
                        entry.startTime = t;
                        entry.started = true;
                    }
                }
            }

            // Rescheduling stops once no entries remain, and the task is then stopped.
            if (entries.size() > 0)
                drawable.scheduleSelf(this, t + interval);
            else
                running = false;

            // The drawable is invalidated on every tick, whether or not any entry changed.
            drawable.invalidateSelf();
        }
    }
};
