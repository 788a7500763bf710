package com.alvalix.esim.core;

import com.alvalix.esim.core.logging.AFileHandler;
import com.alvalix.esim.core.logging.ILogger;
import com.alvalix.esim.core.logging.SLogger;
import com.alvalix.esim.gui.MainWindow;
import com.alvalix.esim.gui.Messages;
import com.alvalix.esim.gui.Splash;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessControlException;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Entry point of the Electric Field Simulator.
 * This is a Program designed to draw various electric potential and fields.
 * 
 * The program loads persistent data from state.o
 * in the running directory.
 */
public class Launcher {
	public static SLogger critical = null;
	public static ILogger info = null;
	public static Data dat = null;
	public static final String version = Messages.getString("About.MajorVersion") + "."
			+ Messages.getString("About.MinorVersion");
	public static boolean LogOn = true;
	/** static handle to set java.util.logging File Handler */
	public static AFileHandler fileHandler = null;
	public static MainWindow win = null;
	public static boolean isApplet = false;

	/**
	 * Exit application. performs sutiable 'teardown'
	 *
	 * @param code the exit code for the JVM shutdown which is either Success or a specific error code
	 */
	public static void Exit(int code) {
		// In applet mode nothing is saved and the JVM is not exited. The window is disposed and
		// dat dropped instead.
		if (!isApplet) {
			if (code==0){
				// Only a normal exit with code 0 writes state.o.
				Save("state.o");
				if (LogOn)
					info.log(Level.INFO, "Standard Shutdown");
			}else{
				if (LogOn)
					critical.log(Level.SEVERE, "NON STANDARD SHUTDOWN STATE: " + code);
			}
			//force save file and close handles
			if (fileHandler != null) {
				fileHandler.flush();
				fileHandler.close();
			}
			//run any remaining finalizers
			System.runFinalization();
			System.exit(code);
		}else{
			//dispose of all applet resources
			win.dispose();
			dat = null;
		}
	}
	
	/**
	 * Load data from File
	 * @param fileName the file name to load from
	 * @return the loaded Data, or null on failure
	 */
	public static Data Load(String fileName) {
		// Every failure returns null: the start then falls back to a new Data, and File > Load keeps
		// the current one.
		if (isApplet) 
			return null;

		Object b = null;
		FileInputStream is = null;
		ObjectInputStream ois = null;

		// load file
		try {
			is = new FileInputStream(fileName);
		} catch (FileNotFoundException fnf) {
			if (LogOn)
				info.log(Level.FINE, "Failed to create FileInputStream", fnf);
			return null;
		}
		// create data reader
		try {
			ois = new ObjectInputStream(is);
		} catch (IOException e) {
			if (LogOn)
				info.log(Level.FINE, "Failed to create ObjectInputStream", e);
			try {
				is.close();
			} catch (IOException c) {
			}
			return null;
		}
		// read the stored data, then close the file
		try (ObjectInputStream in = ois) {
			b = in.readObject();
		} catch (IOException e) {
			if (LogOn)
				info.log(Level.WARNING, "Object Read failed", e);
			return null;
		} catch (ClassNotFoundException cnf) {
			if (LogOn)
				info.log(Level.FINE, "Failed to create Data object from File, invalid file or class version.", cnf);
			return null;
		}

		if (LogOn)
			info.log(Level.INFO, "Data loaded from file", b);
		return (Data) b;
	}

	/**
	 * Main launch method<br>
	 * Sets up logging, loads the saved state and shows the main window<br>
	 * @param args the jvm startup args
	 */
	public static void main(String[] args) {
		// NOLOG turns off all logging. APPLET skips the splash, file saving and System.exit.
		for (String s : args) {
			if (s.equals("NOLOG"))
				LogOn = false;
			if (s.equals("APPLET"))
				isApplet = true;
		}

		Splash s = null;
		if (!isApplet) {
			s = new Splash();
			s.setVisible(true);
		}

		// info and critical stay null when logging is off, which is why every log call checks
		// LogOn first.
		if (LogOn) {

			info = new ILogger("Info Log", null);
			critical = new SLogger("Critical Log", null);
			
			try {
				fileHandler = new AFileHandler("Log",10485760,10,true);
			} catch (SecurityException e) {
				e.printStackTrace();
				Exit(2);
			} catch (IOException e) {
				e.printStackTrace();
				Exit(2);
			}
			fileHandler.setFormatter(new SimpleFormatter());
			
			info.addHandler(fileHandler);
			critical.addHandler(fileHandler);
			info.log(Level.INFO, "E-Field Starting...");

		}

		Data loaded = null;
		try {
			// An AccessControlException during loading is treated the same as having no saved
			// state.
			loaded = Load("state.o");
		} catch (AccessControlException e) {
		}
		if (loaded != null) {
			dat = loaded;
		} else {
			dat = new Data();
		}
		
		// Static prefixes are not serialized, and deserializing Data does not run its constructor,
		// so a loaded Data needs this call too.
		dat.setupPrefixArray();
		
		// These take effect only for frames and dialogs created afterwards, so they must run
		// before MainWindow is built.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);

		try {
			win = new MainWindow();
		} catch (RuntimeException e) {
			if (LogOn)
				critical.log(Level.SEVERE, "Failed to create MainWindow Window",
						e);
			Launcher.Exit(1);
		}
		
		dat.rebuildAllShapes();

		win.setVisible(true);
		// The splash is hidden only once the main window is visible.
		if (s != null) {
			s.setVisible(false);
			s.dispose();
		}

	}

	/**
	 * Save data to File
	 * @param fileName filename to write
	 */
	public static void Save(String fileName) {
		// Failures are logged when logging is on and otherwise ignored. The caller is not told
		// whether the save succeeded.
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;

		// open file
		try {
			fos = new FileOutputStream(fileName);
		} catch (FileNotFoundException fnf) {
			if (LogOn)
				info.log(Level.FINE, "Failed to create FileOutputStream", fnf);
			return;
		}

		// create data writer
		try {
			oos = new ObjectOutputStream(fos);
		} catch (IOException e) {
			if (LogOn)
				info.log(Level.FINE, "Failed to create ObjectOutputStream", e);
			return;
		}

		// write the data, then flush and close the file
		try (ObjectOutputStream out = oos) {
			out.writeObject(Launcher.dat);
		} catch (IOException e) {
			if (LogOn)
				info.log(Level.WARNING, "IO error while saving data", e);
			return;
		}

		if (LogOn)
			info.log(Level.FINE, "Data written to file");
	}
	
	/**
	 * Adds n pairs of opposite-signed charges.
	 */
	private static void testSetup(int n) {
		for (int m = 0; m < n; m++) {
			PointCharge b = new PointCharge(0.05d, 500, 200 + 4 * m);
			dat.addCharge(b);
			b = new PointCharge(-0.05d, 600, 200 + 4 * m);
			dat.addCharge(b);
		}
	}
}
