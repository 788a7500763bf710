/*
 * Builds a modal About dialog, centred on its owner, that shows the program name and version above
 * a single OK button; okAction only disposes it, so nothing is stored.
 */
package com.alvalix.esim.gui;

import com.alvalix.esim.core.Launcher;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog with the program's name and version.
 */
@SuppressWarnings("serial")
public class About extends EFDialog
{
	public About(JFrame owner)
	{
		super(owner);
		setModal(true);
		setTitle("About");
		setSize(320, 120);
		JLabel label = new JLabel(Messages.getString("About.Name") + " " + Launcher.version,
				JLabel.CENTER);
		add(label, BorderLayout.CENTER);
		JButton ok = getButton("OK");
		// Key presses made while OK has focus go to the dialog's own listener.
		ok.addKeyListener(this);
		JPanel panel = new JPanel();
		panel.add(ok);
		add(panel, BorderLayout.SOUTH);
		setLocationRelativeTo(owner);
	}

	@Override
	protected void okAction()
	{
		dispose();
	}
}
