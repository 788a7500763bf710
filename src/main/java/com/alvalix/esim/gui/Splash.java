/*
 * Builds a borderless, always-on-top 400 by 250 window centred on the screen, showing "Loading
 * E-Sim..." in 30-point italic. The constructor only builds it; the caller must show it and later
 * dispose of it.
 */
package com.alvalix.esim.gui;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class Splash extends JFrame  {

	private JLabel label = null;
	/**
	 * This is the default constructor
	 */
	public Splash() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		label = new JLabel();
		this.setUndecorated(true);
		this.setAlwaysOnTop(true);
		this.setSize(400,250);
		this.setFont(new Font("Dialog", Font.ITALIC, 30));
		label.setFont(this.getFont());
		label.setText("   Loading E-Sim...   ");
		label.setHorizontalAlignment(JLabel.CENTER);
		this.add(label, java.awt.BorderLayout.CENTER);
		this.setLocationRelativeTo(null);
	}

} // end Splash
