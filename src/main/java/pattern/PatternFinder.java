/*
 * Gathers the corner points of two guard patterns in a binarized image into one eight-slot array.
 * scanRows searches for the first pattern from the top-left corner and for the second from the
 * first one's top end. findRowPatterns finds a pattern's first and last rows, matching each row
 * through findGuardPattern, which scores its runs of set and unset pixels with patternVariance.
 */
package pattern;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds start and stop guard patterns in a bit matrix and collects their corner points.
 */
public abstract class PatternFinder {
	/**
	 * A pattern's top start, top end, bottom start and bottom end points go to these result slots,
	 * in that order.
	 */
	public static final int[] firstRowOrder = {0, 4, 1, 5};
	public static final int[] secondRowOrder = {6, 2, 7, 3};
	/**
	 * Relative run widths, alternating set and unset and starting with set.
	 */
	public static final int[] firstRowWidths = {8, 1, 1, 1, 1, 1, 1, 3};
	public static final int[] secondRowWidths = {7, 1, 1, 3, 1, 1, 1, 2, 1};

	public static ArrayList scanRows(BitMatrix image) {
		ArrayList result = new ArrayList<>();
		int maxRows = image.getHeight();
		if (maxRows > 0) {
			ResultPoint[] allCrossPoints = new ResultPoint[8];
			int maxCols = image.getWidth();
			ResultPoint[] firstRowPoints = PatternFinder.findRowPatterns(image, maxRows, maxCols, 0, 0, firstRowWidths);
			int[] firstRowOrder = PatternFinder.firstRowOrder;
			for (int i = 0; i < 4; i++) {
				allCrossPoints[firstRowOrder[i]] = firstRowPoints[i];
			}
			// Slot 4 is the first pattern's top end; with no first pattern, the second search
			// starts at the origin.
			ResultPoint refPoint = allCrossPoints[4];
			int startRow;
			int startCol;
			if (refPoint != null) {
				startCol = (int) refPoint.getX();
				startRow = (int) refPoint.getY();
			} else {
				startRow = 0;
				startCol = 0;
			}
			ResultPoint[] secondRowPoints = PatternFinder.findRowPatterns(image, maxRows, maxCols, startRow, startCol, secondRowWidths);
			int[] secondRowOrder = PatternFinder.secondRowOrder;
			for (int i = 0; i < 4; i++) {
				allCrossPoints[secondRowOrder[i]] = secondRowPoints[i];
			}
			// findRowPatterns fills all four of its points or none, so the array is kept when
			// either pattern was found.
			if (allCrossPoints[0] != null || allCrossPoints[3] != null) {
				result.add(allCrossPoints);
			}
		}
		return result;
	}

	public static int[] findGuardPattern(BitMatrix image, int col, int row, int width, int[] pattern, int[] counters) {
		Arrays.fill(counters, 0, counters.length, 0);
		// step back over at most three set pixels before the start column
		int backSteps = 0;
		while (image.get(col, row) && col > 0) {
			int nextSteps = backSteps + 1;
			if (backSteps >= 3) {
				break;
			}
			col--;
			backSteps = nextSteps;
		}
		int patternLength = pattern.length;
		int start = col;
		int counterPosition = 0;
		// isWhite false means the current counter counts set pixels; an unset first pixel leaves
		// counter 0 empty.
		boolean isWhite = false;
		float bestVariance = 0.42f;
		for (; col < width; col++) {
			boolean pixel = image.get(col, row);
			if (pixel != isWhite) {
				counters[counterPosition]++;
			} else {
				if (counterPosition == patternLength - 1) {
					if (PatternFinder.patternVariance(counters, pattern) < bestVariance) {
						return new int[]{start, col};
					}
					// No match: drop the first two runs, advance start past them and shift the
					// rest left two places.
					start += counters[0] + counters[1];
					int shifted = counterPosition - 1;
					System.arraycopy(counters, 2, counters, 0, shifted);
					counters[shifted] = 0;
					counters[counterPosition] = 0;
					counterPosition--;
				} else {
					counterPosition++;
				}
				counters[counterPosition] = 1;
				isWhite = !isWhite;
			}
		}
		if (counterPosition == patternLength - 1 && PatternFinder.patternVariance(counters, pattern) < bestVariance) {
			return new int[]{start, col - 1};
		}
		return null;
	}

	/**
	 * minCount acts as the row limit and maxCount as the column limit; scanRows passes height then
	 * width.
	 */
	public static ResultPoint[] findRowPatterns(BitMatrix image, int minCount, int maxCount, int startRow, int startCol, int[] pattern) {
		ResultPoint[] patternInfo = new ResultPoint[4];
		int[] counters = new int[pattern.length];
		boolean found = false;
		while (startRow < minCount) {
			int[] prevCols = PatternFinder.findGuardPattern(image, startCol, startRow, maxCount, pattern, counters);
			if (prevCols != null) {
				// move up while the pattern is still found in the row above
				while (startRow > 0) {
					int nextRow = startRow - 1;
					int[] prevPos = PatternFinder.findGuardPattern(image, startCol, nextRow, maxCount, pattern, counters);
					if (prevPos == null) {
						break;
					}
					prevCols = prevPos;
					startRow = nextRow;
				}
				patternInfo[0] = new ResultPoint(prevCols[0], (float) startRow);
				patternInfo[1] = new ResultPoint(prevCols[1], (float) startRow);
				found = true;
				break;
			}
			startRow += 5;
		}
		int stopRow = startRow + 1;
		if (found) {
			int[] prevCols = {(int) patternInfo[0].getX(), (int) patternInfo[1].getX()};
			int skippedRows = 0;
			for (; stopRow < minCount; stopRow++) {
				int[] midPos = PatternFinder.findGuardPattern(image, prevCols[0], stopRow, maxCount, pattern, counters);
				// A row continues the pattern only if both of its ends lie within 4 pixels of the
				// last matching row's ends.
				if (midPos != null && Math.abs(prevCols[0] - midPos[0]) < 5 && Math.abs(prevCols[1] - midPos[1]) < 5) {
					prevCols = midPos;
					skippedRows = 0;
				} else {
					if (skippedRows > 25) {
						break;
					}
					skippedRows++;
				}
			}
			// Back up to the last matching row: e.g. last match 40, misses on 41 to 66, break at
			// 67 with 26 skipped gives 40.
			stopRow -= skippedRows + 1;
			patternInfo[2] = new ResultPoint(prevCols[0], (float) stopRow);
			patternInfo[3] = new ResultPoint(prevCols[1], (float) stopRow);
		}
		// Patterns under 10 rows tall are dropped; with none found, stopRow is startRow + 1, so
		// all points stay null.
		if (stopRow - startRow < 10) {
			Arrays.fill(patternInfo, null);
		}
		return patternInfo;
	}

	public static float patternVariance(int[] counters, int[] pattern) {
		int total = counters.length;
		int numCounters = 0;
		int patternWidth = 0;
		for (int i = 0; i < total; i++) {
			numCounters += counters[i];
			patternWidth += pattern[i];
		}
		if (numCounters < patternWidth) {
			return Float.POSITIVE_INFINITY;
		}
		// Example: firstRowWidths (17 units) against runs 16, 2, 2, 2, 2, 2, 2, 7 (35 pixels). A
		// unit is about 2.06, the deviations sum to about 1.65, so the score is 0.047, under the
		// 0.42 limit.
		float unitBarWidth = (float) numCounters / patternWidth;
		float maxIndividualVariance = 0.8F * unitBarWidth;
		float totalVariance = 0.0F;
		for (int i = 0; i < total; i++) {
			int counter = counters[i];
			float scaledPattern = pattern[i] * unitBarWidth;
			float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
			if (variance > maxIndividualVariance) {
				return Float.POSITIVE_INFINITY;
			}
			totalVariance += variance;
		}
		return totalVariance / numCounters;
	}
}
