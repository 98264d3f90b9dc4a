package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Line geometry passed between Java and the native path builder. Fields prefixed line hold the
 * reference geometry that setRect scales from.
 */
public class SpenObjectLine$Properties {
   int type;
   int controlPointCount;
   PointF beginConnector;
   RectF beginShapeRect;
   float beginShapeDegree;
   PointF endConnector;
   RectF endShapeRect;
   float endShapeDegree;
   PointF[] controlPoints;
   int changedControlPointIndex;
   PointF changedControlPoint;
   float degree;
   int startDirection;
   RectF lineRect;
   PointF lineBeginPos;
   PointF lineEndPos;
   PointF[] lineControlPoints;

   SpenObjectLine$Properties() {
   }

   /**
    * referenceRect may be null; only point is required. The object keeps a reference to point
    * rather than a copy, so later changes to the caller's PointF show up here.
    */
   public void setBeginConnector(PointF point, RectF referenceRect, float rotation) {
      if (point == null) {
         throw new IllegalArgumentException("point can not be null.");
      } else {
         this.beginConnector = point;
         this.beginShapeRect = referenceRect;
         this.beginShapeDegree = rotation;
         // Resets the changed control point marker and clears rotation, so a changed connector is
         // read as unrotated.
         this.changedControlPointIndex = -1;
         this.degree = 0.0F;
      }
   }

   public void setEndConnector(PointF point, RectF referenceRect, float rotation) {
      if (point == null) {
         throw new IllegalArgumentException("point can not be null.");
      } else {
         this.endConnector = point;
         this.endShapeRect = referenceRect;
         this.endShapeDegree = rotation;
         this.changedControlPointIndex = -1;
         this.degree = 0.0F;
      }
   }

   /**
    * The index is checked against controlPointCount, which this class never sets itself.
    */
   public void setControlPoint(int index, PointF point) {
      if (index >= 0 && index < this.controlPointCount) {
         if (point == null) {
            throw new IllegalArgumentException("point can not be null.");
         } else {
            // Records only one pending change; a second call replaces the first instead of adding
            // to it.
            this.changedControlPointIndex = index;
            this.changedControlPoint = point;
         }
      } else {
         throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = " + this.controlPointCount + ")");
      }
   }

   /**
    * Needs lineRect, lineBeginPos, lineEndPos and, for each control point, lineControlPoints and
    * controlPoints to be set, as getProperties ensures for the first three.
    */
   public void setRect(RectF rect) {
      if (rect == null) {
         throw new IllegalArgumentException("rect can not be.");
      } else {
         // Widens a degenerate target rect by 1, changing the caller's RectF in place.
         if ((double)Math.abs(rect.left - rect.right) < 1.0D) {
            ++rect.right;
         }

         if ((double)Math.abs(rect.top - rect.bottom) < 1.0D) {
            ++rect.bottom;
         }

         float scaleX;
         // A zero-width reference rect gives scale 0, so every x collapses to rect.left instead of
         // dividing by zero.
         if (this.lineRect.right - this.lineRect.left != 0.0F) {
            scaleX = rect.right - rect.left;
            scaleX /= this.lineRect.right - this.lineRect.left;
         } else {
            scaleX = 0.0F;
         }

         float scaleY;
         if (this.lineRect.bottom - this.lineRect.top != 0.0F) {
            scaleY = rect.bottom - rect.top;
            scaleY /= this.lineRect.bottom - this.lineRect.top;
         } else {
            scaleY = 0.0F;
         }

         // Maps each point linearly from lineRect onto rect. With lineRect (0,0)-(10,10), rect
         // (0,0)-(20,5) and lineBeginPos (10,10), begin becomes (20,5).
         this.beginConnector.x = rect.left + (this.lineBeginPos.x - this.lineRect.left) * scaleX;
         this.beginConnector.y = rect.top + (this.lineBeginPos.y - this.lineRect.top) * scaleY;
         this.endConnector.x = rect.left + (this.lineEndPos.x - this.lineRect.left) * scaleX;
         this.endConnector.y = rect.top + (this.lineEndPos.y - this.lineRect.top) * scaleY;

         for(int i = 0; i < this.controlPointCount; ++i) {
            this.controlPoints[i].x = rect.left + (this.lineControlPoints[i].x - this.lineRect.left) * scaleX;
            this.controlPoints[i].y = rect.top + (this.lineControlPoints[i].y - this.lineRect.top) * scaleY;
         }

         // Marks control point 0 as changed with its new scaled position, where the control points
         // exist.
         this.changedControlPointIndex = 0;
         if (this.controlPoints != null) {
            this.changedControlPoint = this.controlPoints[0];
         }

      }
   }
}
