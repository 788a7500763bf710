/*
 * Accepts a text component's contents only when they parse as an int above zero: "7" passes, while
 * "", "0", "-3", "1.5" or a value beyond the int range fail.
 */
package com.alvalix.esim.gui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class WholeNumVerifier extends InputVerifier {

	/* (non-Javadoc)
	 * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
	 */
	public boolean verify(JComponent input) {
		int tmp = 0;
		String str = ((JTextComponent) input).getText();
		if (str.equals("")) return false;
		try {
			tmp=Integer.parseInt(str);
		} catch(NumberFormatException nfe) {
			return false;
		}
		if (tmp <= 0) return false;
		return true;
	}

} // end WholeNumVerifier
