/*
 * Evaluates one shape formula equation to a float, keeping no state of its own. calculateFucntion
 * splits the equation into a command name and up to three operands and resolves each operand
 * through getValueFromString. It then picks the arithmetic by comparing the name
 * case-insensitively against the F constants. Operands come from earlier formula results ("@n"),
 * adjustment values ("#n"), coordinate-space keywords read from the core attributes, or literal
 * numbers. Angles are fixed point: degrees times 65536.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilArray;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilMath;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VElementFormulasCmd {
	
	/**
	 * Command names, compared case-insensitively with the first token of an equation.
	 */
	public static final String FVAL = "val";
	public static final String FSUM = "sum";
	public static final String FPROD = "prod";
	public static final String FPRODUCT = "product";
	public static final String FMID = "mid";
	public static final String FABS = "abs";
	public static final String FMIN = "min";
	public static final String FMAX = "max";
	public static final String FIF = "if";
	public static final String FMOD = "mod";
	public static final String FATAN2 = "atan2";
	public static final String FSIN = "sin";
	public static final String FCOS = "cos";
	public static final String FCOSATAN2 = "cosatan2";
	public static final String FSINATAN2 = "sinatan2";
	public static final String FSQRT = "sqrt";
	public static final String FSUMANGLE = "sumangle";
	public static final String FELLIPSE = "ellipse";
	public static final String FTAN = "tan";
	
	/**
	 * Operand keywords; getValueFromString matches width, height, xcenter and ycenter by prefix.
	 */
	public static final String VWIDTH = "width";
	public static final String VHEIGHT = "height";
	public static final String VPIXELWIDTH = "pixelwidth";
	public static final String VPIXELHEIGHT = "pixelheight";
	public static final String VPIXELLINEWIDTH = "pixellinewidth";
	public static final String VEMUWIDTH = "emuwidth";
	public static final String VEMUHEIGHT = "emuheight";
	public static final String VEMUWIDTH2 = "emuwidth2"; 
	public static final String VEMUHEIGHT2 = "emuheight2";
	public static final String VXLIMO = "xlimo";
	public static final String VYLIMO = "ylimo";
	public static final String VXCENTER = "xcenter";
	public static final String VYCENTER = "ycenter";
	public static final String VHASFILL = "hasfill";
	public static final String VHASSTROKE = "hasstroke";
	
	
	public VElementFormulasCmd() {
		super();
	}
	
	/**
	 * Evaluates the specified formula.
	 * 
	 * @param pEquation 
	 * 		the formula to evaluate
	 * @param shapeValues 
	 * 		the values of the shape's adjustments
	 * @param formulaValues 
	 * 		the results of the previously calculated formulas
	 * @param coreAtts 
	 * 		shape core attribute set
	 * @param shapeAtts 
	 * 		shape attribute set
	 *
	 * @return the result of the calculation
	 */
	public static float calculateFucntion(String pEquation, ArrayList shapeValues, ArrayList formulaValues,
				VAttributeCore coreAtts, VAttributeShape shapeAtts) {
		// Stays 0 for an unknown command name or for an equation the pattern below rejects.
		float result = 0.0f;
		float[] shape = VUtilArray.toFloatArray(shapeValues);
		float[] formula = VUtilArray.toFloatArray(formulaValues);
		
		// Spaces become commas, so "sum #0 width 10" splits into sum, #0, width, 10. Two spaces in
		// a row leave an empty token, which resolves to 0 and shifts the later operands along.
		String equation = pEquation.replaceAll(" ", ",");
		// Without DOTALL the dot does not match line terminators, so an equation containing a
		// newline fails matches() and yields 0.
		Pattern pattern = Pattern.compile(".*[,]*");
		Matcher matcher = pattern.matcher(equation);
		if(matcher.matches()) {
			String[] values = equation.split(",");
			int valueCount = values.length;
			
			// All three operands are resolved before dispatch, even for commands that use fewer. A
			// bad reference in any of the first three operand positions therefore throws whatever
			// the command is. Absent operands are 0.
			float left = (valueCount > 1) ? getValueFromString(values[1], shape, formula, coreAtts, shapeAtts) : 0.0f;
			float right = (valueCount > 2) ? getValueFromString(values[2], shape, formula, coreAtts, shapeAtts) : 0.0f;
			float right2 = (valueCount > 3) ? getValueFromString(values[3], shape, formula, coreAtts, shapeAtts) : 0.0f;
			// In prod and product, a right2 of 0 yields infinity or NaN rather than throwing.
			// Ellipse gives NaN when |left| exceeds |right|, and sqrt gives NaN for a negative
			// left. The trig commands divide right by 65536 first, so right 1966080 means 30
			// degrees. Sumangle scales its degree operands up the same way, so "sumangle 0 90 0"
			// gives 5898240. Atan2 returns degrees times 65536.
			if(FVAL.compareToIgnoreCase(values[0]) == 0) {
				// value = left
				result = left;
			}
			else if(FSUM.compareToIgnoreCase(values[0]) == 0) {
				// value = left + right - right2
				result = (left + right - right2);
			}
			else if(FPROD.compareToIgnoreCase(values[0]) == 0) {
				// value = left * right / right2
				result = left * right / right2;
			}
			else if(FPRODUCT.compareToIgnoreCase(values[0]) == 0) {
				// value = left * right / right2
				result = left * right / right2;
			}
			else if(FMID.compareToIgnoreCase(values[0]) == 0) {
				// value = (left + right) / 2
				result = (left + right)/2;
			}
			else if(FABS.compareToIgnoreCase(values[0]) == 0) {
				// value = |left|
				result = Math.abs(left);
			}
			else if(FMIN.compareToIgnoreCase(values[0]) == 0) {
				// value = Minimum(left, right)
				result = Math.min(left, right);
			}
			else if(FMAX.compareToIgnoreCase(values[0]) == 0) {
				// value = Maximum(left, right)
				result = Math.max(left, right);
			}
			else if(FIF.compareToIgnoreCase(values[0]) == 0) {
				// value = if left > 0 , then right, else right2
				result = (left > 0.0f) ? right : right2;
			}
			else if(FMOD.compareToIgnoreCase(values[0]) == 0) {
				// value = sqrt(left*left + right*right + right2*right2)
				result = (float)Math.sqrt((left*left) + (right*right) + (right2*right2));
			}
			else if(FATAN2.compareToIgnoreCase(values[0]) == 0) {
				// value = atan2(right, left) in degrees and use fixed point notation
				result = (float)(65536.0 * VUtilMath.radianToDegree(Math.atan2(right, left)));
			}
			else if(FSIN.compareToIgnoreCase(values[0]) == 0) {
				// value = left * sin(right) in degrees and use fixed point notation
				result = (float)(left * Math.sin((float)VUtilMath.degreeToRadian(right/65536)));
			}
			else if(FCOS.compareToIgnoreCase(values[0]) == 0) {
				// value = left * cos(right) in degrees and use fixed point notation
				result = (float)(left * Math.cos((float)VUtilMath.degreeToRadian(right/65536)));
			}
			else if(FCOSATAN2.compareToIgnoreCase(values[0]) == 0) {
				// value = left * cos(atan2(right2, right))
				result = (float)(left * Math.cos(Math.atan2(right2, right)));
			}
			else if(FSINATAN2.compareToIgnoreCase(values[0]) == 0) {
				// value = left * sin(atan2(right2, right))
				result = (float)(left * Math.sin(Math.atan2(right2, right)));
			}
			else if(FSQRT.compareToIgnoreCase(values[0]) == 0) {
				// value = sqrt(left)
				result = (float)Math.sqrt(left);
			}
			else if(FSUMANGLE.compareToIgnoreCase(values[0]) == 0) {
				// value = left + right * 65536 - right2 * 65536
				result = (left + (right * 65536) - (right2 * 65536));
			}
			else if(FELLIPSE.compareToIgnoreCase(values[0]) == 0) {	
				// value = right2 * sqrt(1 - (left / right)^2)
				result = (float)(right2 * Math.sqrt(1 - Math.pow(left / right, 2f)));
			}
			else if(FTAN.compareToIgnoreCase(values[0]) == 0) {
				// value = left * tan(right) in degrees and use fixed point notation
				result = (float)(left * Math.tan((float)VUtilMath.degreeToRadian(right/65536)));
			}
		}
		return result;
	}
	
	public static float getValueFromString(String value, 
			float[] shape, 
			float[] formula, 
			VAttributeCore coreAtts,
			VAttributeShape shapeAtts) {
		float result = 0.0f;
		if(value != null && 0 < value.length()) {
			if(value.startsWith("@")) {
				// The digits after the prefix must parse as an int, or Integer.parseInt throws
				// NumberFormatException. An index past the array throws
				// ArrayIndexOutOfBoundsException, while a null array yields 0.
				int index = Integer.parseInt(value.substring(1, value.length()));
				result = (formula != null)? formula[index] : 0.0f;
			}
			else if(value.startsWith("#")) {
				int index = Integer.parseInt(value.substring(1, value.length()));
				result = (shape != null)? shape[index] : 0.0f;
			}
			else {
				// These are prefix tests, so "widthX" also reads as width, and coreAtts must be
				// non-null on these branches. Keywords such as pixelwidth or emuwidth do not start
				// with width and fall through to parseFloat.
				if(value.startsWith(VElementFormulasCmd.VWIDTH)) {
					result = coreAtts.getCoordSize().getWidth();
				}
				else if(value.startsWith(VElementFormulasCmd.VHEIGHT)) {
					result = coreAtts.getCoordSize().getHeight();
				}
				else if(value.startsWith(VElementFormulasCmd.VXCENTER)) {
					// The center is origin plus half the size: origin x 0 with width 21600 gives
					// 10800, and origin x 100 with width 200 gives 200.
					result = coreAtts.getCoordOrigin().getSx() + (coreAtts.getCoordSize().getWidth()/2);
				}
				else if(value.startsWith(VElementFormulasCmd.VYCENTER)) {
					result = coreAtts.getCoordOrigin().getSy() + (coreAtts.getCoordSize().getHeight()/2);
				}
				else {
					result = VUtilString.parseFloat(value);
				}
			}
		}
		return result;
	}
}
