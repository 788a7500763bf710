package com.alvalix.esim.gui.printing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;

public class EFDoc implements Printable{

	private Doc thisDoc = null;
	private DocFlavor myFormat = null;
	private PrintRequestAttributeSet aset = null;
	
	public EFDoc(int form){
		
		createAttrib();
		
		
	}
	
		public void createAttrib(){
			
			// SERVICE_FORMATTED.PRINTABLE means the print data is a Printable that the service
			// renders itself. Letter media goes into the same set used for lookup and printing, so
			// only services accepting it are listed.
			this.myFormat = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
            this.aset = new HashPrintRequestAttributeSet();
            this.aset.add(MediaSizeName.NA_LETTER);
            this.thisDoc = new PrintableDoc(this);
            
            
		}
	public PrintRequestAttributeSet getAset() {
		return aset;
	}

	public Doc getDoc() {
		return thisDoc;
	}

	public DocFlavor getDocFlavor() {
	
		return myFormat;
	}

	  /**
	   * Prints the page at the specified index into the specified
	   * {@link Graphics} context in the specified format. A PrinterJob
	   * calls the Printable interface to request that a page be
	   * rendered into the context specified by graphics.  The format of
	   * the page to be drawn is specified by pageFormat.  The zero based
	   * index of the requested page is specified by pageIndex.
	   * If the requested page does not exist then this method returns
	   * NO_SUCH_PAGE; otherwise PAGE_EXISTS is returned.
	   * The Graphics object  will be the Graphics2D
	   * object returned by getGraphics for Java 2D printing.
	   *
	   * @param graphics the context into which the page is drawn
	   * @param pageFormat the size and orientation of the page being drawn
	   * @param pageIndex the zero based index of the page to be drawn
	   *
	   * @return PAGE_EXISTS if the page is rendered successfully
	   *         or NO_SUCH_PAGE if pageIndex specifies a
	   *         non-existent page.
	   *
	   * @exception java.awt.print.PrinterException thrown when the print job is
	   *            terminated.
	   */
	  @Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	      throws PrinterException {
	    // Are we printing this page?
	    if (pageIndex == 0) {
	      // Set to landscape
	      pageFormat.setOrientation(PageFormat.LANDSCAPE);

	      // Draw top-to-bottom and left-to-right, starting at (0,0).
	      Graphics2D g = (Graphics2D) graphics;
	      // Shift the origin to the imageable area so the (10,10) text position falls inside the
	      // printable margins.
	      g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

	      // Set the paint color for the drawing, then draw
	      g.setColor(Color.black);
	      g.drawString("Test String", 10, 10);
	      // Only page 0 reports PAGE_EXISTS, so the job is one page and any later index ends it.
	      return Printable.PAGE_EXISTS;
	      
	    } else
	      return Printable.NO_SUCH_PAGE;
	  }

	  /**
	   * A <code>PrintableDoc</code> object implements the <code>Doc</code>
	   * interface to encapsulate the {@link java.awt.print.Printable}
	   * associated with the print job.
	   */
	  class PrintableDoc implements Doc {

	    /** The 2D Printable this document wraps. */
	    private Printable printable;

	    /**
	     * Wraps the given Printable as a Doc whose flavor matches the flavor EFDoc uses for
	     * lookup.
	     */
	    public PrintableDoc(Printable printable) {
	      this.printable = printable;
	    }

	    /**
	     * Null means the doc supplies no document-level attributes.
	     */
	    @Override
		public DocAttributeSet getAttributes() {
	      // Don't provide any document attributes
	      return null;
	    }

	    @Override
		public DocFlavor getDocFlavor() {
	      // Set the document flavor
	      return DocFlavor.SERVICE_FORMATTED.PRINTABLE;
	    }

	    @Override
		public Object getPrintData() throws IOException {
	      return printable;
	    }

		/**
		 * A service-formatted Printable has no text or byte form, so both readers return null.
		 */
		@Override
		public Reader getReaderForText() throws IOException {
			return null;
		}

		@Override
		public InputStream getStreamForBytes() throws IOException {
			return null;
		}
	  }
	  
	
	
}
