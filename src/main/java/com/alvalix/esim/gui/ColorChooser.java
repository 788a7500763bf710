package com.alvalix.esim.gui;

import com.alvalix.esim.core.Launcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Modal dialog that picks one of the colours in Launcher.dat. sel names which: 1 background, 2
 * positive charge, 3 negative charge, 4 text, 5 potential line. Cancel stores nothing.
 */
@SuppressWarnings("serial")
public class ColorChooser extends EFDialog
{
	public JColorChooser	jColorChooser	= new JColorChooser();
	public int				sel				= 0;

	public ColorChooser(Frame owner)
	{
		super(owner);
		setModal(true);
		setTitle("Choose Colour");
		add(jColorChooser, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(getButton("OK"));
		buttons.add(getButton("Cancel"));
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	protected void okAction()
	{
		Color c = jColorChooser.getColor();
		switch (sel)
		{
			case 1:
				Launcher.dat.backgroundColor = c;
				break;
			case 2:
				Launcher.dat.posColor = c;
				break;
			case 3:
				Launcher.dat.negColor = c;
				break;
			case 4:
				Launcher.dat.text = c;
				break;
			case 5:
				Launcher.dat.potentialColor = c;
				break;
		}
		dispose();
	}
}
