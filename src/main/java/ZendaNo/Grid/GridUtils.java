package ZendaNo.Grid;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
* A Class containing a host of static methods for drawing text in specific
* alignments, truncating it to fit in a specific rectangle, adding ellipses to
* truncated text, and wrapping text to a bounding rectangle.
*/
public class GridUtils
{
	/**
	* Draw a left, centered or right justified String within a Rectangle. If the
	* String's width is larger than the Rectangle, it will be drawn off the left
	* or right side, depending on the justification.
	*
	* @param g
	*           the graphics device to draw to.
	* @param aString
	*           the String to draw.
	* @param aRect
	*           a rectangle surrounding and containing the String.
	* @param justification
	*           a flag indicating how the String should be aligned, where
	*           <code>LEFT = 1</code>, <code>CENTER = 2</code>,
	*           <code>RIGHT = 4</code>.
	*
	* @param aFontMetrics
	*           the font metrics to use when drawing the text. Sometimes,
	*           retrieving these over every cell in a large table will exact a
	*           serious penalty, so it is better to retrieve them in advance from
	*           the caller and pass them in.
	* @param baseLine
	*           the y coordinate for the baseline of the text. Use
	*           <code>yCoord + fontMetrics.getAscent() - 1</code>to determine
	*           the y of the bottom row of pixels for a non-descending character.
	* @param underlined
	*           whether the text should be underlined.
	*/
	public static final void drawJustString(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics, int baseLine, boolean underlined)
	{
		// This is measured once and used for both placement and underline length. A zero width,
		// such as an empty string, skips the underline.
		int width = aFontMetrics.stringWidth(aString);
		// Only JUST_LEFT, JUST_CENTER and JUST_RIGHT draw anything. Any other justification,
		// including combined bits, matches no case and draws nothing.
		switch (justification)
		{
		case GridPanelInterface.JUST_LEFT: // left
			g.drawString(aString, aRect.x, baseLine);
			if (underlined && (width > 0))
			{
				// The underline sits one pixel below the baseline and spans exactly the measured
				// text width.
				g.drawLine(aRect.x, baseLine + 1, aRect.x + width, baseLine + 1);
			}
			break;
		case GridPanelInterface.JUST_CENTER: // center
			// Integer division splits the spare width, e.g. rect width 100 and text width 61 give
			// an offset of 19. Wider text gives a negative offset, so it overhangs both sides.
			g.drawString(aString, aRect.x + (aRect.width - width) / 2, baseLine);
			if (underlined && (width > 0))
			{
				g.drawLine(aRect.x + ((aRect.width - width) / 2), baseLine + 1, aRect.x + ((aRect.width - width) / 2) + width, baseLine + 1);
			}
			break;
		case GridPanelInterface.JUST_RIGHT: // right
			// The text ends at the right edge, so text wider than the rect starts left of aRect.x.
			g.drawString(aString, aRect.x + aRect.width - width, baseLine);
			if (underlined && (width > 0))
			{
				g.drawLine(aRect.x + (aRect.width - width), baseLine + 1, aRect.x + (aRect.width - width) + width, baseLine + 1);
			}
			break;
		}
	}

	/**
	* @see #drawJustString(Graphics, String, Rectangle, int, FontMetrics, int,
	*      boolean)
	*/
	public static final void drawJustString(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics, int baseLine)
	{
		drawJustString(g, aString, aRect, justification, aFontMetrics, baseLine, false);
	}

	/**
	* Draw a block of text, word wrapped and aligned within the rectangle
	* provided. Lines that do not fit in the rectangle's height are not drawn.
	*
	* @param g
	*           the graphics device to draw to.
	* @param aString
	*           the String to draw.
	* @param aRect
	*           a rectangle surrounding the String.
	* @param justification
	*           a flag indicating how the String should be aligned, where
	*           <code>LEFT = 1</code>, <code>CENTER = 2</code>,
	*           <code>RIGHT = 4</code>.
	* @param aFontMetrics
	*           the font metrics to use when drawing the text. Sometimes,
	*           retrieving these over every cell in a large table will exact a
	*           serious penalty, so it is better to retrieve them in advance from
	*           the caller and pass them in.
	* @param underlined
	*           whether the text should be underlined.
	*/
	public static final void drawText(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics, boolean underlined)
	{
		String thisString;
		int start = 0, i, lineNum = 1, accumHeight = 0;
		// if single line fits, draw that and return...
		if ((aFontMetrics.stringWidth(aString) <= aRect.width) && (aString.indexOf('\n') == -1) && (aString.indexOf('\r') == -1))
		{
			// Fast path for one line with no line breaks that fits the width, drawn on the
			// baseline aRect.y + ascent - 1.
			drawJustString(g, aString, aRect, (justification & GridPanelInterface.JUST_FLAGS), aFontMetrics,
					(aRect.y + aFontMetrics.getAscent() - 1), underlined);
			return;
		}
		// draw the string, word wrapping on demand
		while ((start < aString.length()) && (accumHeight < aRect.height))
		{
			// Each pass draws one line until the text runs out or the drawn line heights reach
			// aRect.height. A line whose top is still inside the height is drawn even if its
			// bottom extends past it.
			i = getStringToFit(aFontMetrics, aString, start, aRect.width);
			// No progress. Stopping here prevents an endless loop.
			if (i == start)
			{
				break;
			}
			// The line break that ended this segment is not drawn.
			if ((aString.charAt(i - 1) == '\n') || (aString.charAt(i - 1) == '\r'))
			{
				thisString = aString.substring(start, i - 1);
			}
			else
			{
				thisString = aString.substring(start, i);
			}
			// The baseline of line n is y + ascent + height * (n - 1) - 1, e.g. y 10, ascent 12
			// and height 15 put line 3 at 51.
			drawJustString(g, thisString, aRect, justification, aFontMetrics, aRect.y + aFontMetrics.getAscent() + (aFontMetrics.getHeight() * (lineNum - 1)) - 1, underlined);
			accumHeight += aFontMetrics.getHeight();
			// Skip one space at the wrap point so the next line doesn't start with it. Further
			// spaces are kept.
			if ((i < aString.length()) && (aString.charAt(i) == ' '))
			{
				i++;
			}
			start = i;
			lineNum++;
		}
	}

	/**
	* @see #drawText(Graphics, String, Rectangle, int, FontMetrics, boolean)
	*/
	public static final void drawText(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics)
	{
		drawText(g, aString, aRect, justification, aFontMetrics, false);
	}

	/**
	* Draw a left, centered or right justified String within a Rectangle. If the
	* String's width is larger than the Rectangle, it will be truncated to fit,
	* adding an ellipse to show the remaining text.
	*
	* @param g
	*           the graphics device to draw to.
	* @param aString
	*           the String to draw.
	* @param aRect
	*           a rectangle surrounding the String.
	* @param justification
	*           a flag indicating how the String should be aligned, where
	*           <code>LEFT = 1</code>, <code>CENTER = 2</code>,
	*           <code>RIGHT = 4</code>.
	* @param aFontMetrics
	*           the font metrics to use when drawing the text. Sometimes,
	*           retrieving these over every cell in a large table will exact a
	*           serious penalty, so it is better to retrieve them in advance from
	*           the caller and pass them in.
	* @param underlined
	*           whether the text should be underlined.
	*/
	public static final void drawTruncString(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics, int baseLine, boolean underlined)
	{
		// want to truncate the string and add "..." if it's too long...
		if (aFontMetrics.stringWidth(aString) <= aRect.width)
			drawJustString(g, aString, aRect, (justification & GridPanelInterface.JUST_FLAGS), aFontMetrics, baseLine,
					underlined);
		else
		{
			final int ES_WID = aFontMetrics.stringWidth("...");
			// When not even the ellipsis fits, only "..." is drawn, possibly overflowing, and the
			// string is never measured.
			if (aRect.width <= ES_WID)
			{ // we don't want any of the string, just the ellipse - won't fit,
				// but no point stepping through finding out how much it will cut
				// off...
				drawJustString(g, "...", aRect, (justification & GridPanelInterface.JUST_FLAGS), aFontMetrics, baseLine, underlined);
			}
			else
			{
				int i;
				final int l = aString.length();
				final int width = aRect.width - ES_WID;
				final int start;
				// The prefix grows one character at a time while it stays strictly narrower than
				// the width left after the ellipsis. Each test remeasures the whole prefix, so
				// cost grows with the square of the length. A prefix of zero characters draws just
				// "...".
				for (i = start = 0; ((i < l) && (aFontMetrics.stringWidth(aString.substring(start, i + 1)) < width)); i++)
				;
				drawJustString(g, aString.substring(start, i) + "...", aRect, (justification & GridPanelInterface.JUST_FLAGS), aFontMetrics,
						baseLine, underlined);
			}
		}

	}

	/**
	* @see #drawJustString(Graphics, String, Rectangle, int, FontMetrics, int,
	*      boolean)
	*/
	public static final void drawTruncString(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics, int baseLine)
	{
		drawTruncString(g, aString, aRect, justification, aFontMetrics, baseLine, false);
	}

	/**
	* Draw a String word wrapped (WORD_WRAP), truncated with an ellipse
	* (TRUNC_STRING) or just aligned, using the alignment in the low bits of
	* <code>justification</code>.
	*/
	public static final void drawString(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics, boolean underlined)
	{
		// Wrapping is tested first, so it wins when both WORD_WRAP and TRUNC_STRING are set. Every path
		// passes on only the low three alignment bits.
		if ((justification & GridPanelInterface.WORD_WRAP) != 0)
		{
			drawText(g, aString, aRect, justification & GridPanelInterface.JUST_FLAGS, aFontMetrics, underlined);
		}
		else if ((justification & GridPanelInterface.TRUNC_STRING) != 0)
		{
			drawTruncString(g, aString, aRect, (justification & GridPanelInterface.JUST_FLAGS), aFontMetrics, aRect.y
					+ aFontMetrics.getAscent() - 1, underlined);
		}
		else
		{
			drawJustString(g, aString, aRect, (justification & GridPanelInterface.JUST_FLAGS), aFontMetrics, aRect.y
					+ aFontMetrics.getAscent() - 1, underlined);
		}
	}

	/**
	* @see #drawString(Graphics, String, Rectangle, int, FontMetrics, boolean)
	*/
	public static final void drawString(Graphics g, String aString, Rectangle aRect, int justification, FontMetrics aFontMetrics)
	{
		drawString(g, aString, aRect, justification, aFontMetrics, false);
	}

	/**
	* Returns the end index of the next line of text starting at
	* <code>start</code> that fits in <code>width</code>, breaking at a newline
	* or the last space where possible.
	*/
	static final int getStringToFit(FontMetrics aFontMetrics, String aString, int start, int width)
	{
		int i;
		final int l = aString.length();
		// The scan stops at a newline or at the first character that would make the prefix reach
		// the width. i is then the end of the longest prefix strictly narrower than width.
		for (i = start; ((i < l) && (aString.charAt(i) != '\n') && (aFontMetrics.stringWidth(aString.substring(start, i + 1)) < width)); i++)
		;
		if (i < l)
		{ // test for newline and add 1 to i if so
			// The newline is included in the range so the caller can strip it and start the next
			// line after it.
			if (aString.charAt(i) == '\n')
			{
				i++;
			}
			else
			{ // we're not at the end of the string or a newline
				// At least one character is taken even if it alone is too wide, so each line
				// advances.
				if (i == start)
					i++;
				// - it may or may not be at a space...
				if (i < l)
				{
					// Break at the last space before i and return its index so the caller skips
					// it. For example, "ab cd" with "ab c" fitting returns start + 2. With no
					// space after start the word is split mid-word, so the line still advances.
					int lastspace = aString.substring(start, i).lastIndexOf(' ');
					if (lastspace > 0)
						i = start + lastspace;
				}
			}
		}
		return i;
	}

	/**
	* Returns the number of lines which a String would run to, to fit inside the
	* width passed in. Will always return at least 1 line; this may cause problems
	* in some cases. For example, for multiple lines, always draw the first line
	* and step offset by <code>aFontMetrics.getHeight()</code>.
	*/
	static final int getNumLines(FontMetrics aFontMetrics, String aString, int width)
	{
		int j;
		int i, start;
		int lineCount = 0;

		// A non-positive width counts as one line without scanning.
		if (width <= 0)
			return 1;

		if ((aFontMetrics.stringWidth(aString) <= width) && (aString.indexOf('\n') == -1) && (aString.indexOf('\r') == -1))
		{
			return 1;
		}
		// This repeats the wrapping loop of drawText without the height limit, so both break lines
		// at the same places.
		for (i = 0, start = 0; start < aString.length();)
		{
			j = getStringToFit(aFontMetrics, aString, start, width);
			if (j == start)
				break;
			if ((aString.charAt(j - 1) == '\n') || (aString.charAt(j - 1) == '\r'))
			{
				i = j - 1;
			}
			else
			{
				i = j;
			}
			if ((j < aString.length()) && (aString.charAt(j) == ' '))
			{
				j++;
			}
			start = j;
			lineCount++;
		}
		// The result is at least 1.
		return lineCount > 0 ? lineCount : 1;
	}
}
