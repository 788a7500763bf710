package com.alvalix.esim.gui.printing;

import java.awt.print.PageFormat;

import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * APrintJob is the print job that drives the printing
 * It needs a printer and a document to do anything, so
 * its used purely as a helper to the dialog process
 * for grabbing a print job and running it
 * 
 */
public class APrintJob {

	public DocPrintJob pJob = null;
	public EFDoc pObj = null;
	public PageFormat pF = null;

	public APrintJob() {
		pObj = new EFDoc(5);
	}

	// attempts to print to the printer tied to this print job
	// with the current doc object
	public boolean Print() {
		if (pJob != null && pObj != null) {
			try {

				pJob.print(pObj.getDoc(), pObj.getAset());

			} catch (PrintException e) {

				e.printStackTrace();
				return false;
			}
		} else {
			System.out.println("Yeah..its broken..." + pJob);
			return false;
		}
		return true;
	}

	// attempts to create a print job based on the printer
	// they have selected in the dialog
	public boolean createPrintJob(int selectedIndex) {
		PrintService[] ps = getPrinterList();

		if (ps != null) {
			// The index must be valid for this fresh lookup. It matches the dialog's Choice only
			// while the set of printers is unchanged.
			pJob = ps[selectedIndex].createPrintJob();
			return true;
		}
		return false;
	}

	// query the system for a list of printers
	// that support this doc's supported doc flavor
	// and print request attribute set
	public PrintService[] getPrinterList() {

		// Looks up services for the doc's flavor and attribute set. An empty result becomes null,
		// which callers treat as "no printers".
		PrintService[] pService = PrintServiceLookup.lookupPrintServices(
				pObj.getDocFlavor(), pObj.getAset());

		if (pService.length > 0) {
			return pService;
		}
		return null;
	}
}
