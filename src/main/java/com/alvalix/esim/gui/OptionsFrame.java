/*
 * Modal options dialog that edits the shared Launcher.dat settings object. setVars copies its
 * values into text fields, check boxes and colour swatches, and Sync parses them back when OK is
 * pressed. Colours take a separate path: each Change button opens a ColorChooser seeded with the
 * current colour from data. The swatches are then redrawn from data by updateColors after every
 * action and whenever the dialog regains focus. The lazy get* builders must all run inside
 * initialize before setVars, because setVars and updateColors dereference the components they
 * create.
 */
package com.alvalix.esim.gui;

import com.alvalix.esim.core.Data;
import com.alvalix.esim.core.Launcher;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Relies on EFDialog for cancelAction and for the key-listener methods, since the class passes
 * itself to addKeyListener and addActionListener but declares only actionPerformed here.
 */
public class OptionsFrame extends EFDialog   {

	public Color background = null;
	public Color neg = null;
	public Color pos = null;

	private JLabel backgroundColorLabel = null;
	private JLabel gradMaxLabel = null;
	private JLabel gradMinLabel = null;
	private JLabel gridOnOffLabel = null;
	private JLabel gridSpacingLabel = null;
	private JLabel negChargeColorLabel = null;
	private JLabel numPotLinesLabel = null;
	private JLabel posChargeLabel = null;
	private JLabel potLineLabel = null;
	private JLabel potOffsetLabel = null;
	private JLabel potResLabel = null;
	private JLabel potSpacingLabel = null;
	private JLabel prefixLabel = null;
	private JLabel pxPerMeterLabel = null;
	private JLabel textColorLabel = null;
	private JLabel tickMarkLabel = null;
	/**
	 * AWT Labels used as colour swatches: updateColors paints each one's foreground and background
	 * the same colour, so its placeholder text disappears into a solid block.
	 */
	private Label bgColor = null;
	private Label negCharge = null;
	private Label posCharge = null;
	private Label potColor = null;
	private Label textColor = null;
	private JButton backgroundButton = null;
	private JButton potLineButton = null;
	private JButton posChargeButton = null;
	private JButton negChargeButton = null;
	private JButton textColorButton = null;
	private JButton cancelButton = null;
	private JButton okButton = null;
	private JButton reset = null;
	/**
	 * Prefix selector built disabled, so the user cannot change it, though its item listener still
	 * forwards any index change to data.setPrefix.
	 */
	private Choice choice = null;
	private JPanel colorPanel = null;
	private JPanel okPanel = null;
	private JPanel optionsPanel = null;
	/**
	 * Captured once when the dialog is built; if Launcher.dat is later replaced, this dialog keeps
	 * reading and writing the object it started with.
	 */
	private Data data = Launcher.dat;
	private JTextField gradientMax = null;
	private JTextField gradientMin = null;
	private JTextField gridSpace = null;
	private JTextField pLines = null;
	private JTextField pOff = null;
	private JTextField pSpace = null;
	private JTextField potResField = null;
	private JTextField siConv = null;
	private JCheckBox gridOnOff = null;
	private JCheckBox tickOnOff = null;
	/**
	 * Parent frame handed to each ColorChooser; it is assigned only after initialize, so it is
	 * still null while the components are being built.
	 */
	private Frame owner = null;

	/**
	 * Constructs the dialog with the given parent frame.
	 * @param parent parent frame
	 */
	public OptionsFrame(JFrame parent) {
		super(parent);
		// Builds and fills every component before owner is set; nothing reached from initialize
		// reads owner, so the order is harmless.
		initialize();
		owner=parent;
		// Passing null centres the dialog on the screen rather than over the parent frame.
		this.setLocationRelativeTo(null);
	} // end constructor
	/**
	 * Handles and calls the correct method to deal with the action taken by the user.
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// Refreshing before dispatch as well as after keeps the swatches in step with data even if
		// a chooser changed it since the last refresh.
		updateColors();
		String cmd=e.getActionCommand();
		// The OK button sets no action command, so Swing reports its label text "OK" here.
		if (cmd.equals("OK")) {
			okAction();
		} else if (cmd.equals("CANCEL")) {
			cancelAction();
		} else if (cmd.length() > 9) {
			if (cmd.substring(0,9).equals("PICKCOLOR")) {
				if (cmd.substring(9).equals("B")) {
					ColorChooser c = new ColorChooser(owner);
					c.jColorChooser.setColor(data.backgroundColor);
					c.sel = 1;
					c.setVisible(true);
				} else if (cmd.substring(9).equals("P")) {
					ColorChooser c = new ColorChooser(owner);
					c.jColorChooser.setColor(data.posColor);
					c.sel = 2;
					c.setVisible(true);
				} else if (cmd.substring(9).equals("N")) {
					ColorChooser c = new ColorChooser(owner);
					c.jColorChooser.setColor(data.negColor);
					c.sel = 3;
					c.setVisible(true);
				} else if (cmd.substring(9).equals("T")) {
					ColorChooser c = new ColorChooser(owner);
					c.jColorChooser.setColor(data.text);
					c.sel = 4;
					c.setVisible(true);
				} else if (cmd.substring(9).equals("O")) {
					ColorChooser c = new ColorChooser(owner);
					c.jColorChooser.setColor(data.potentialColor);
					c.sel = 5;
					c.setVisible(true);
				}
			}
		} else if (cmd.equals("RESET")) {
			// Reset writes straight into data rather than going through Sync, so it stands even if
			// the dialog is then cancelled; setVars then overwrites every field with the reset
			// values.
			data.resetAll();
			setVars();
		} // end if else chain
		// Redraws the swatches after the action; if the chooser blocks until closed its colour
		// shows at once, otherwise the focus listener added in initialize picks it up when focus
		// returns.
		updateColors();
	} // end actionPerformed()
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	public void initialize() {
		this.setLayout(new BorderLayout());
		this.setTitle("Options");
		this.setSize(328, 475);
		// Modal, so while the dialog is showing, input to the parent frame is blocked.
		this.setModal(true);
		// Colour rows go at the top, the OK, Cancel and Reset row at the bottom and the numeric
		// options in the centre; getColorPanel has to run before setVars because it creates the
		// swatch Labels that updateColors paints.
		this.add(getColorPanel(), BorderLayout.NORTH);
		this.add(getOkPanel(), BorderLayout.SOUTH);
		this.add(getOptionsPanel(), BorderLayout.CENTER);
		this.addKeyListener(this);
		// Repaints the swatches whenever the dialog regains focus, which is how a colour chosen in
		// a separate ColorChooser window shows up here.
		this.addFocusListener(new FocusAdapter () {
			public void focusGained(FocusEvent e) {
				updateColors();
			}
		});
		// Closing from the title bar only disposes the dialog without calling Sync, so edited text
		// fields never reach data.
		this.addWindowListener(new WindowAdapter () {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		// Loads data into the freshly built widgets; it must come last because it touches
		// components from every panel.
		setVars();
	} // end initialize()

	/**
	 * Copies each data value into its widget as text by string concatenation, for example a
	 * gradMax of 2.5 shows as "2.5". It runs at start-up and after a reset, so any unsaved edits
	 * in the fields are overwritten.
	 */
	public void setVars() {
		gradientMax.setText(""+data.gradMax);
		gradientMin.setText(""+data.gradMin);
		potResField.setText(""+data.getPeRes());
		pLines.setText(""+data.pLines);
		pOff.setText(""+data.potOffset);
		pSpace.setText(""+data.potspacing);
		siConv.setText(""+data.siFactor);
		gridOnOff.setSelected(data.gridOn);
		tickOnOff.setSelected(data.ticksOn);
		gridSpace.setText(""+data.tickSpacing);

		// Snapshots three of the colours into the public fields; the swatches themselves are
		// always drawn from data.
		background = data.backgroundColor;
		pos = data.posColor;
		neg = data.negColor;
		updateColors();
	}

	/**
	 * Gives each swatch its colour from data for both foreground and background, hiding the
	 * placeholder text, then repaints all five Labels.
	 */
	public void updateColors() {
		potColor.setBackground(data.potentialColor);
		potColor.setForeground(data.potentialColor);
		bgColor.setBackground(data.backgroundColor);
		bgColor.setForeground(data.backgroundColor);
		posCharge.setBackground(data.posColor);
		posCharge.setForeground(data.posColor);
		negCharge.setBackground(data.negColor);
		negCharge.setForeground(data.negColor);
		textColor.setBackground(data.text);
		textColor.setForeground(data.text);
		potColor.repaint();
		textColor.repaint();
		bgColor.repaint();
		posCharge.repaint();
		negCharge.repaint();
	}
	/**
	 * This method initializes backgroundButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBackgroundButton() {
		// Lazy builder that creates the button once; its command "PICKCOLORB" routes clicks to the
		// background-colour branch of actionPerformed with sel 1.
		if (backgroundButton == null) {
			backgroundButton = new JButton("Change");
			backgroundButton.setName("Background Color Change JButton");
			backgroundButton.setActionCommand("PICKCOLORB");
			backgroundButton.addActionListener(this);
		}
		return backgroundButton;
	}
	/**
	 * This method initializes potLineButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getPotLineButton() {
		if (potLineButton == null) {
			potLineButton = new JButton("Change");
			potLineButton.setName("Potential Line Color Change JButton");
			// "PICKCOLORO" selects the potential-line colour branch, sel 5.
			potLineButton.setActionCommand("PICKCOLORO");
			potLineButton.addActionListener(this);
		}
		return potLineButton;
	}
	/**
	 * This method initializes posChargeButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getPosChargeButton() {
		if (posChargeButton == null) {
			posChargeButton = new JButton("Change");
			posChargeButton.setName("Positive Charge Color Change JButton");
			// "PICKCOLORP" selects the positive-charge branch, sel 2.
			posChargeButton.setActionCommand("PICKCOLORP");
			posChargeButton.addActionListener(this);
		}
		return posChargeButton;
	}
	/**
	 * This method initializes negChargeButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getNegChargeButton() {
		if (negChargeButton == null) {
			negChargeButton = new JButton("Change");
			// The name is a component identifier only and is never displayed; "PICKCOLORN" selects
			// the negative-charge branch, sel 3.
			negChargeButton.setName("Negtive Charge Color Change JButton");
			negChargeButton.setActionCommand("PICKCOLORN");
			negChargeButton.addActionListener(this);
		}
		return negChargeButton;
	}
	/**
	 * This method initializes textColorButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getTextColorButton() {
		if (textColorButton == null) {
			textColorButton = new JButton("Change");
			textColorButton.setName("Charge Text Color Change JButton");
			// "PICKCOLORT" selects the text-colour branch, sel 4.
			textColorButton.setActionCommand("PICKCOLORT");
			textColorButton.addActionListener(this);
		}
		return textColorButton;
	}

	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton("Cancel");
			// "CANCEL" is dispatched to the inherited cancelAction.
			cancelButton.setActionCommand("CANCEL");
			cancelButton.addActionListener(this);
		}
		return cancelButton;
	}
	/**
	 * This method initializes choice	
	 * 	
	 * @return java.awt.Choice	
	 */
	private Choice getChoice() {
		if (choice == null) {
			choice = new Choice();
			choice.setEnabled(false);
			choice.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e){
					// Sends the selected position straight to data.setPrefix, which relies on the
					// list order matching Data.prefixes as built below.
					data.setPrefix(choice.getSelectedIndex());
				}
			});
			// Adds one entry for each of Data.prefixes, so getPrefixIndex() must be a valid index
			// into it or the select call fails.
			for (int i=0; i<Data.prefixes.length; i++) {
				choice.add(Data.prefixes[i].toString());
			}
			choice.select(data.getPrefixIndex());
		}
		return choice;
	}
	/**
	 * This method initializes colorPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getColorPanel() {
		if (colorPanel == null) {
			// Nine-character placeholder that only sets each swatch's size; because it is drawn in
			// the swatch's own colour it is never readable.
			String tmpStr = "#########";
			potColor = new Label(tmpStr);
			bgColor = new Label(tmpStr);
			posCharge = new Label(tmpStr);
			negCharge = new Label(tmpStr);
			textColor = new Label(tmpStr);
			potLineLabel = new JLabel("Potential Line");
			textColorLabel = new JLabel("Text:");
			negChargeColorLabel = new JLabel("Negtive Charge:");
			posChargeLabel = new JLabel("Postive Charge:");
			backgroundColorLabel = new JLabel("Background:");
			colorPanel = new JPanel();
			colorPanel.setLayout(new GridBagLayout());

			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();


			// Three-column grid: east-anchored captions in column 0, swatches in column 1 and
			// Change buttons in column 2. Rows 1 to 5 hold background, positive charge, negative
			// charge, text and potential line.
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 1;
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.gridy = 1;
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.gridy = 1;
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.gridy = 2;
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.gridy = 2;

			gridBagConstraints13.gridx = 2;
			gridBagConstraints13.gridy = 2;
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.gridy = 3;
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.gridy = 3;
			gridBagConstraints16.gridx = 0;
			gridBagConstraints16.gridy = 4;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 4;
			// The 1,2,1,2 insets leave a small gap around each swatch so neighbouring colour
			// blocks do not touch.
			gridBagConstraints10.insets = new java.awt.Insets(1,2,1,2);
			gridBagConstraints12.insets = new java.awt.Insets(1,2,1,2);
			gridBagConstraints15.insets = new java.awt.Insets(1,2,1,2);
			gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints11.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints14.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints16.anchor = java.awt.GridBagConstraints.EAST;

			gridBagConstraints1.insets = new java.awt.Insets(1,2,1,2);
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.gridy = 4;
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.gridy = 3;
			gridBagConstraints30.gridx = 2;
			gridBagConstraints30.gridy = 5;
			// The potential-line row uses a bottom inset of 1 instead, so its swatch has no side
			// gap.
			gridBagConstraints30.insets = new java.awt.Insets(0,0,1,0);
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.gridy = 5;
			gridBagConstraints8.insets = new java.awt.Insets(0,0,1,0);
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 5;
			gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints6.insets = new java.awt.Insets(0,0,1,0);
			colorPanel.add(bgColor, gridBagConstraints10);
			colorPanel.add(posCharge, gridBagConstraints12);
			colorPanel.add(negCharge, gridBagConstraints15);
			colorPanel.add(textColor, gridBagConstraints1);
			colorPanel.add(backgroundColorLabel, gridBagConstraints5);
			colorPanel.add(posChargeLabel, gridBagConstraints11);
			colorPanel.add(negChargeColorLabel, gridBagConstraints14);
			colorPanel.add(textColorLabel, gridBagConstraints16);
			colorPanel.add(getBackgroundButton(), gridBagConstraints9);
			colorPanel.add(getPosChargeButton(), gridBagConstraints13);
			colorPanel.add(getTextColorButton(), gridBagConstraints2);
			colorPanel.add(getNegChargeButton(), gridBagConstraints7);
			colorPanel.add(getPotLineButton(), gridBagConstraints30);
			colorPanel.add(potColor, gridBagConstraints8);
			colorPanel.add(potLineLabel, gridBagConstraints6);
			// Key events on the panel go to the dialog's inherited key handling, as they do for
			// the dialog itself and three of the text fields.
			colorPanel.addKeyListener(this);
		}
		return colorPanel;
	}
	/**
	 * This method initializes gradientMax	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getGradientMax() {
		if (gradientMax == null) {
			gradientMax = new JTextField();
			gradientMax.addKeyListener(this);
			// The verifier checks the text only when focus tries to leave the field; Sync parses
			// it again on OK and reports its own error if that parse fails.
			gradientMax.setInputVerifier(new DoubleVerifier());
		}
		return gradientMax;
	}
	/**
	 * This method initializes gradientMin	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getGradientMin() {
		if (gradientMin == null) {
			gradientMin = new JTextField();
			gradientMin.addKeyListener(this);
			gradientMin.setInputVerifier(new DoubleVerifier());
		}
		return gradientMin;
	}
	/**
	 * This method initializes gridOnOff	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getGridOnOff() {
		if (gridOnOff == null) {
			// No listener is attached; the check box state is read only in Sync.
			gridOnOff = new JCheckBox();
		}
		return gridOnOff;
	}
	/**
	 * This method initializes gridSpace	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getGridSpace() {
		if (gridSpace == null) {
			gridSpace = new JTextField();
			// Sync parses this field with Integer.parseInt, so text such as "2.5" is rejected
			// there with a number format error.
			gridSpace.setInputVerifier(new DoubleVerifier());
		}
		return gridSpace;
	}
	/**
	 * This method initializes okButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton("OK");
			okButton.addActionListener(this);
		}
		return okButton;
	}
	/**
	 * This method initializes okPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getOkPanel() {
		if (okPanel == null) {
			okPanel = new JPanel();
			// A JPanel lays out with FlowLayout by default, so the three buttons sit in one row in
			// the order OK, Cancel, Reset.
			okPanel.add(getOkButton(), null);
			okPanel.add(getCancelButton(), null);
			okPanel.add(getReset(), null);
		}
		return okPanel;
	}
	/**
	 * This method initializes optionsPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getOptionsPanel() {
		if (optionsPanel == null) {
			potResLabel = new JLabel("Potential Resolution:");
			gradMinLabel = new JLabel("Gradient Min");
			tickMarkLabel = new JLabel("Tick Marks on/off");
			prefixLabel = new JLabel("Charge Prefix:");
			gridSpacingLabel = new JLabel("Grid Spacing (Pixels)");
			pxPerMeterLabel = new JLabel("Pixels per meter");
			potOffsetLabel = new JLabel("Potential Offset (V)");
			potSpacingLabel = new JLabel("Potential Spacing (V)");
			gridOnOffLabel = new JLabel("Grid on/off");
			numPotLinesLabel = new JLabel("# Potential Lines");
			gradMaxLabel = new JLabel("Gradient Max");
			optionsPanel = new JPanel();
			optionsPanel.setLayout(new GridBagLayout());
			// Two-column form: east-anchored captions in column 1 and inputs in column 2, where
			// weightx 1 and horizontal fill make the text fields stretch with the dialog. Rows run
			// from 0 to 11 and row 4 is left empty.
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridy = 0;
			gridBagConstraints13.weightx = 1.0;
			gridBagConstraints13.gridx = 2;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 2;
			gridBagConstraints12.gridy = 11;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.gridx = 1;
			gridBagConstraints24.gridy = 5;
			gridBagConstraints24.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints24.insets = new java.awt.Insets(0,0,1,0);
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 1;
			gridBagConstraints23.gridy = 10;
			gridBagConstraints23.anchor = java.awt.GridBagConstraints.EAST;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 2;
			gridBagConstraints22.gridy = 10;
			// Check boxes are anchored west and not filled, so they stay at their natural size
			// beside the caption.
			gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 1;
			gridBagConstraints21.gridy = 11;
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 1;
			gridBagConstraints17.gridy = 8;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 2;
			gridBagConstraints14.gridy = 8;
			gridBagConstraints14.weightx = 1.0;
			gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 6;
			gridBagConstraints11.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints11.insets = new java.awt.Insets(0,0,1,0);
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.gridy = 7;
			gridBagConstraints10.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints10.insets = new java.awt.Insets(0,0,1,0);
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.gridy = 6;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.gridy = 7;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.gridy = 5;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 9;
			gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints6.insets = new java.awt.Insets(0,0,1,0);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 2;
			gridBagConstraints5.gridy = 9;
			gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 3;
			gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints4.insets = new java.awt.Insets(0,0,1,0);
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.gridy = 3;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints1.insets = new java.awt.Insets(0,0,1,0);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.gridy = 0;
			// The resolution caption starts at column 0 and spans two columns, so it shares the
			// right edge of the other captions in column 1.
			gridBagConstraints15.gridwidth = 2;
			gridBagConstraints15.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints15.insets = new java.awt.Insets(0,0,1,0);
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 1;
			gridBagConstraints20.gridy = 1;
			gridBagConstraints20.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints20.insets = new java.awt.Insets(0,0,1,0);
			optionsPanel.add(potResLabel, gridBagConstraints15);
			optionsPanel.add(gradMinLabel, gridBagConstraints20);
			optionsPanel.add(getGradientMin(), gridBagConstraints2);
			optionsPanel.add(gradMaxLabel, gridBagConstraints1);
			optionsPanel.add(getGradientMax(), gridBagConstraints);
			optionsPanel.add(numPotLinesLabel, gridBagConstraints4);
			optionsPanel.add(getPLines(), gridBagConstraints3);
			optionsPanel.add(gridOnOffLabel, gridBagConstraints6);
			optionsPanel.add(getGridOnOff(), gridBagConstraints5);
			optionsPanel.add(potSpacingLabel, gridBagConstraints24);
			optionsPanel.add(potOffsetLabel, gridBagConstraints11);
			optionsPanel.add(pxPerMeterLabel, gridBagConstraints10);
			optionsPanel.add(getPOff(), gridBagConstraints9);
			optionsPanel.add(getPSpace(), gridBagConstraints7);
			optionsPanel.add(getSiConv(), gridBagConstraints8);
			optionsPanel.add(gridSpacingLabel, gridBagConstraints17);
			optionsPanel.add(getGridSpace(), gridBagConstraints14);
			optionsPanel.add(getChoice(), gridBagConstraints12);
			optionsPanel.add(prefixLabel, gridBagConstraints21);
			optionsPanel.add(tickMarkLabel, gridBagConstraints23);
			optionsPanel.add(getTickOnOff(), gridBagConstraints22);
			optionsPanel.add(getPotResField(), gridBagConstraints13);
		}
		return optionsPanel;
	}
	/**
	 * This method initializes pLines	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPLines() {
		if (pLines == null) {
			pLines = new JTextField();
			// Only the two gradient fields and this one get the key listener; the other text
			// fields do not.
			pLines.addKeyListener(this);
			pLines.setInputVerifier(new DoubleVerifier());
		}
		return pLines;
	}
	/**
	 * This method initializes pOff	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPOff() {
		if (pOff == null) {
			pOff = new JTextField();
			pOff.setInputVerifier(new DoubleVerifier());
		}
		return pOff;
	}
	/**
	 * This method initializes potResField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPotResField() {
		if (potResField == null) {
			potResField = new JTextField();
			potResField.setInputVerifier(new DoubleVerifier());
		}
		return potResField;
	}
	/**
	 * This method initializes pSpace	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPSpace() {
		if (pSpace == null) {
			pSpace = new JTextField();
			pSpace.setInputVerifier(new DoubleVerifier());
		}
		return pSpace;
	}
	/**
	 * This method initializes reset	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getReset() {
		if (reset == null) {
			reset = new JButton("Reset All Settings");
			reset.setActionCommand("RESET");
			reset.addActionListener(this);
		}
		return reset;
	}
	/**
	 * This method initializes siConv	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getSiConv() {
		if (siConv == null) {
			siConv = new JTextField();
			siConv.setInputVerifier(new DoubleVerifier());
		}
		return siConv;
	}
	/**
	 * This method initializes tickOnOff	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getTickOnOff() {
		if (tickOnOff == null) {
			tickOnOff = new JCheckBox();
		}
		return tickOnOff;
	}
	// Copies the field values into the data; returns 1 on a number format error, else 0
	private int Sync() {
		int retVal = 0;
		// The check boxes are copied before the try, so they are saved even when a number later
		// fails to parse.
		data.gridOn = gridOnOff.isSelected();
		data.ticksOn = tickOnOff.isSelected();
		// Fields are parsed in this fixed order and parsing stops at the first bad one, so earlier
		// values are already stored. For example, with "abc" as gradient max, pLines and the
		// resolution are written, but gradMax and everything after keep their old values.
		try {
			// Whole-number parse, so input such as "3.0" throws here and no later field is read.
			data.pLines = Integer.parseInt(pLines.getText());
			data.setPeRes(Integer.parseInt(potResField.getText()));
			data.gradMax = Double.parseDouble(gradientMax.getText());
			data.gradMin = Double.parseDouble(gradientMin.getText());
			// Offset and spacing are parsed with Long.parseLong: "-20" is accepted, while "0.5"
			// raises the error.
			data.potOffset = Long.parseLong(pOff.getText());
			data.potspacing = Long.parseLong(pSpace.getText());
			data.siFactor = Double.parseDouble(siConv.getText());
			data.tickSpacing = Integer.parseInt(gridSpace.getText());
		} catch (NumberFormatException nfe) {
			// The exception itself is passed as the message, so the dialog shows its text,
			// including the input that failed.
			JOptionPane.showMessageDialog(this,nfe,"Number Format Error",JOptionPane.ERROR_MESSAGE);
			retVal=1;
		}
		// Runs even after an error, so the main window is refreshed against whatever part of the
		// data was already written.
		Launcher.win.updateList();
		return retVal;
	} // end Sync()
	protected void okAction () {
		// A nonzero result leaves the dialog open with the user's text intact so the bad field can
		// be corrected; only a clean Sync closes it.
		if (Sync() == 0) this.dispose();
	} // end okAction
} // end OptionsFrame
