/*
 * Modal dialog that edits the charge currently selected in Launcher.win, using a ChargePanel for
 * the charge, x and y values. OK and Enter call okAction, which stores the values, updates the
 * scales and the window, and closes the dialog. Apply stores and updates the same way but leaves
 * the dialog open. Cancel or Escape only closes it and does not undo values already applied.
 */
package com.alvalix.esim.gui;

import com.alvalix.esim.core.Charge;
import com.alvalix.esim.core.Launcher;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EditCharge extends EFDialog
{

	private Charge			charge		= null;

	private ChargePanel		chargePanel	= null;

	private JButton			applyButton	= null;

	private JButton			cancelButton	= null;

	private JButton			okButton	= null;

	private JPanel			buttonsPanel	= null;

	
	/**
	 * This method initializes
	 * 
	 */
	public EditCharge(JFrame owner)
	{
		super(owner);
		if (Launcher.win.currentCharge == null)
			this.dispose();
		// changeCharge writes the entered values straight into this Charge object.
		this.charge = Launcher.win.currentCharge;
		chargePanel = new ChargePanel(this.charge);
		initialize();
	}

	/**
	 * Overrides EFDialog.actionPerformed to add the APPLY command; OK and CANCEL work the same as
	 * in the base class.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("CANCEL"))
		{
			cancelAction();
		}
		else if (e.getActionCommand().equals("OK"))
		{
			okAction();
		}
		else if (e.getActionCommand().equals("APPLY"))
		{
			if (changeCharge())
			{
				changeCharge();
				Launcher.win.updateAll();
			}
		}
	}

	public void initialize()
	{

		setSize(303, 141);
		// Modal, so the setVisible(true) call in the caller blocks until this dialog is disposed.
		this.setModal(true);
		chargePanel.setKeyListener(this);
		add(chargePanel, BorderLayout.NORTH);
		add(getButtonsPanel(), BorderLayout.SOUTH);
		addKeyListener(this);
		
		this.setLocationRelativeTo(Launcher.win);
		this.setTitle("Editing "+Launcher.win.currentCharge);

	}

	@Override
	protected void okAction()
	{
		if (changeCharge())
		{
			Launcher.win.updateAll();
			dispose();
			Launcher.win.EFPanel.repaint();
		}
	}

	/**
	 * Returns false after showing the error message, which keeps the dialog open in okAction and
	 * skips the window update in the Apply branch.
	 */
	private boolean changeCharge()
	{
			try
			{
				charge.setCharge(chargePanel.getChargeVal());
				charge.setX(chargePanel.getXVal());
				charge.setY(chargePanel.getYVal());

			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this,
						"Error!\nPlease check fields and try again.");
				return false;
			}
			// Scales are updated only after the charge, x and y setters have all run without
			// error.
			Launcher.dat.updateScales();
			return true;
	}

	private JButton getApplyButton()
	{
		if (applyButton == null)
		{
			applyButton = new JButton("Apply");
			applyButton.setName("Apply JButton");
			applyButton.setActionCommand("APPLY");
			applyButton.addActionListener(this);

		}
		return applyButton;
	}

	private JButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = new JButton("Cancel");
			cancelButton.setName("Cancel JButton");
			cancelButton.setActionCommand("CANCEL");
			cancelButton.addActionListener(this);

		}
		return cancelButton;
	}

	private JButton getOkButton()
	{
		if (okButton == null)
		{
			okButton = new JButton("OK");
			okButton.setName("OK JButton");
			okButton.setActionCommand("OK");
			okButton.addActionListener(this);

		}
		return okButton;
	}

	private JPanel getButtonsPanel()
	{
		if (buttonsPanel == null)
		{
			buttonsPanel = new JPanel();
			buttonsPanel.add(getOkButton(), null);
			buttonsPanel.add(getApplyButton(), null);
			buttonsPanel.add(getCancelButton(), null);
			// Registered on the buttons panel as well, so Enter and Escape also work while focus
			// is on that panel.
			buttonsPanel.addKeyListener(this);
		}
		return buttonsPanel;
	}
}
