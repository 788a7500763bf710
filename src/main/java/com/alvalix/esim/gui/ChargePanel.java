package com.alvalix.esim.gui;

import com.alvalix.esim.core.Charge;

import java.awt.GridLayout;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fields for the value and the position of a charge, filled from the given charge.
 */
@SuppressWarnings("serial")
public class ChargePanel extends JPanel
{
	private JTextField	chargeField	= null;
	private JTextField	xField		= null;
	private JTextField	yField		= null;

	public ChargePanel(Charge c)
	{
		super(new GridLayout(3, 2));
		chargeField = new JTextField("" + c.getCharge());
		xField = new JTextField("" + c.getX());
		yField = new JTextField("" + c.getY());
		add(new JLabel("Charge (C):"));
		add(chargeField);
		add(new JLabel("X (pixels):"));
		add(xField);
		add(new JLabel("Y (pixels):"));
		add(yField);
	}

	/**
	 * Puts the listener on every field, so Enter and Escape work in each.
	 */
	public void setKeyListener(KeyListener l)
	{
		chargeField.addKeyListener(l);
		xField.addKeyListener(l);
		yField.addKeyListener(l);
	}

	public double getChargeVal() throws NumberFormatException
	{
		return Double.parseDouble(chargeField.getText());
	}

	public double getXVal() throws NumberFormatException
	{
		return Double.parseDouble(xField.getText());
	}

	public double getYVal() throws NumberFormatException
	{
		return Double.parseDouble(yField.getText());
	}
}
