/*
 * A modal AWT dialog that lets the user pick a printer and print the document held by an
 * APrintJob. The constructor creates the APrintJob before building the widgets, because the
 * printer list shown in the Choice comes from that job's printer lookup. When Print is pressed,
 * the Choice's selected index is handed back to the job, which repeats the lookup and takes the
 * printer at that position. On success the dialog closes; on failure only Cancel is enabled again.
 */
package com.alvalix.esim.gui.printing;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;

public class PrintDialog extends Dialog implements ActionListener {
	
	private APrintJob apj = null;
	
	public PrintDialog(Frame owner) {
		super(owner);
		// Must come before initialize(), since getChoice() reads the printer list from apj.
		apj = new APrintJob();
		initialize();
		this.setTitle("Print");
		this.setLocationRelativeTo(owner);
	}
		
	
	private Button cancelButton = null;
	private Button printButton = null;
	private Choice choice = null;
	private Label label = null;
	private Panel buttonPanel = null;
	private Panel printerPanel = null;
	public void actionPerformed(ActionEvent e) {    
		if (e.getActionCommand().equals("Cancel")) {
			this.dispose();
			this.setVisible(false);
		}
		if (e.getActionCommand().equals("Print")) {
			// All controls are disabled first, so a second click cannot start another job while
			// this one is being created and sent.
			this.choice.setEnabled(false);
			this.cancelButton.setEnabled(false);
			this.printButton.setEnabled(false);
			
			// The && means Print() runs only after a job was created; with no printers the lookup
			// gives null, so createPrintJob returns false and the else branch runs.
			if(this.apj.createPrintJob(this.choice.getSelectedIndex()) && this.apj.Print()){
				this.dispose();
				this.setVisible(false);
			}else{
				System.out.println("error creating print job");
				// Only Cancel comes back, so the user can close the dialog but not retry.
				this.cancelButton.setEnabled(true);
			}
		}
	}
	private Button getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new Button();
			cancelButton.setLabel("Cancel");
			cancelButton.setName("CancelButton");
			cancelButton.setActionCommand("Cancel");
			cancelButton.addActionListener(this);
		}
		return cancelButton;
	}
	
	private Choice getChoice() {
		if (choice == null) {
			
			this.choice = new Choice();
			
			PrintService[] ps = this.apj.getPrinterList();
			// no printers available leaves the choice empty
			if (ps != null) {
				for(int x = 0;x<ps.length;x++){
					if(ps[x]!=null)
						choice.add(ps[x].getName());
				}
			}
			
			
		}
		return choice;
	}
	
	private Panel getButtonPanel() {
		if (buttonPanel == null) {
			GridBagConstraints constraints17 = new GridBagConstraints();
			GridBagConstraints constraints6 = new GridBagConstraints();
			buttonPanel = new Panel();
			buttonPanel.setLayout(new GridBagLayout());
			constraints6.insets = new Insets(4, 4, 4, 4);
			constraints17.insets = new Insets(4, 4, 4, 4);
			buttonPanel.add(getPrintButton(),
					constraints6);
			buttonPanel.add(getCancelButton(),
					constraints17);
		}
		return buttonPanel;
	}
	private Panel getPrinterPanel() {
		if (printerPanel == null) {
			label = new Label();
			GridBagConstraints constraints3 = new GridBagConstraints();
			GridBagConstraints constraints2 = new GridBagConstraints();
			printerPanel = new Panel();
			printerPanel.setLayout(new GridBagLayout());
			// The label sits in column 0 and the Choice in column 1 of row 0, whatever order they
			// are added in.
			constraints3.gridx = 1;
			constraints3.gridy = 0;
			constraints2.gridx = 0;
			constraints2.gridy = 0;
			label.setText("Select Printer:");
			printerPanel.add(getChoice(), constraints3);
			printerPanel.add(label, constraints2);
		}
		return printerPanel;
	}
	private Button getPrintButton() {
		if (printButton == null) {
			printButton = new Button();
			printButton.setLabel("Print");
			printButton.setName("PrintButton");
			// No action command is set, so AWT reports the label "Print", which actionPerformed
			// matches.
			printButton.addActionListener(this);
		}
		return printButton;
	}
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setName("PrintDialog");
		this.setModal(true);
		this.setTitle("Print");
		this.setSize(362, 119);
		this.add(getButtonPanel(), BorderLayout.SOUTH);
		this.add(getPrinterPanel(), BorderLayout.CENTER);
	}
}
