package com.alvalix.esim.gui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class DoubleVerifier extends InputVerifier {

	/* (non-Javadoc)
	 * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
	 */
	public boolean verify(JComponent input) {
		// Accepts any text that parses as a double. Input must be a JTextComponent, else the cast
		// throws.
		try {
			Double.parseDouble(((JTextComponent) input).getText());
		} catch(NumberFormatException nfe) {
			return false;
		}
		return true;
	}

} // end DoubleVerifier
