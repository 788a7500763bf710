package com.alvalix.esim.gui;

import com.alvalix.esim.core.Launcher;
import com.alvalix.esim.core.PointCharge;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog that adds a new point charge with the typed value and position.
 */
@SuppressWarnings("serial")
public class AddCharge extends EFDialog
{
	private ChargePanel		chargePanel	= null;

	/**
	 * Starts with the position at the centre of the field.
	 */
	public AddCharge(JFrame owner)
	{
		this(owner, Launcher.win.getEFWidth() / 2, Launcher.win.getEFHeight() / 2);
	}

	/**
	 * Starts with the position at (x, y), such as the point that was right-clicked.
	 */
	public AddCharge(JFrame owner, int x, int y)
	{
		super(owner);
		chargePanel = new ChargePanel(new PointCharge(0.05, x, y));
		setSize(303, 141);
		setModal(true);
		setTitle("Add Point Charge");
		chargePanel.setKeyListener(this);
		add(chargePanel, BorderLayout.NORTH);
		JPanel buttons = new JPanel();
		buttons.add(getButton("OK"));
		buttons.add(getButton("Cancel"));
		add(buttons, BorderLayout.SOUTH);
		setLocationRelativeTo(owner);
	}

	/**
	 * The dialog stays open when a field does not parse, so the user can correct it.
	 */
	@Override
	protected void okAction()
	{
		PointCharge c;
		try
		{
			c = new PointCharge(chargePanel.getChargeVal(), chargePanel.getXVal(),
					chargePanel.getYVal());
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this,
					"Error!\nPlease check fields and try again.");
			return;
		}
		Launcher.dat.addCharge(c);
		Launcher.dat.updateScales();
		dispose();
	}
}
