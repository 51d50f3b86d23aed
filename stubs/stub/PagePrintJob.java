package stub;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Stand-in for a printer's java.awt.PrintJob, since these machines have no printer and
 * Toolkit.getPrintJob gives none. Pages are Letter size at 72 dpi (612 x 792). Each getGraphics
 * starts a fresh white page image and keeps it; the pages stay readable after end.
 */
public class PagePrintJob extends PrintJob {

	private final Vector<BufferedImage> fPages = new Vector<BufferedImage>();
	private boolean fEnded = false;

	public Graphics getGraphics() {
		if (fEnded)
			return null;
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 612, 792);
		g.setColor(Color.black);
		fPages.addElement(page);
		return g;
	}

	public Dimension getPageDimension() {
		return new Dimension(612, 792);
	}

	public int getPageResolution() {
		return 72;
	}

	public boolean lastPageFirst() {
		return false;
	}

	public void end() {
		fEnded = true;
	}

	/** The printed pages, in the order they were started. */
	public Vector<BufferedImage> getPages() {
		return fPages;
	}
}
