/*
 * Dialog that asks for a voltage and adds a potential line at that value to the main window. The
 * constructor builds the content pane through lazy getters, and the second constructor also fills
 * in a starting value. The OK button and Enter in the field reach okAction through EFDialog.
 * okAction parses the text, appends it to Launcher.win.peClicks and calls Launcher.win.reDraw, and
 * the dialog closes only when that succeeds. Cancel and Escape reach the inherited cancelAction,
 * which closes the dialog.
 */
package com.alvalix.esim.gui;

import com.alvalix.esim.core.Launcher;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DrawPHere extends EFDialog
{

    public DrawPHere(Frame owner)
    {
        super(owner);
        initialize();
    }
    
    /**
     * Fills the field with d through string concatenation, e.g. 0.5 becomes "0.5", which
     * Double.parseDouble in add reads back as the same value.
     */
    public DrawPHere(Frame owner, double d)
    {
        // this(owner) must run first so that initialize has created voltageField before its text
        // is set.
        this(owner);
        voltageField.setText(d+"");
    }

    private JButton		cancelButton	= null;

    private JButton		okButton		= null;

    private JLabel		voltLabel		= null;

    private JPanel		buttonsPanel	= null;

    private JPanel		inputPanel		= null;

    private JPanel		jContentPane	= null;

    private JTextField	voltageField	= null;

    @Override
    protected void okAction()
    {
        // add returns false after showing its error message, so the dialog stays open for the user
        // to correct the text.
        if (add())
        {
            dispose();
        }
    }

    private boolean add()
    {
        // Any text that parseDouble rejects shows an error and stores nothing; the value 0 is
        // never added on failure.
        double voltage = 0;
        try
        {
            voltage = Double.parseDouble(voltageField.getText());
        }
        catch (NumberFormatException e)
        {
            JOptionPane
                    .showMessageDialog(
                            this,
                            "Error!\nPlease check voltage and try again."); //$NON-NLS-1$
            return false;
        }

        // Appended without a duplicate check, so entering the same voltage twice stores it twice;
        // EFPanel.drawPeClicks draws one potential line per entry, and only when field lines are
        // on.
        Launcher.win.peClicks.add(voltage);

        Launcher.win.reDraw();
        return true;
    }

    /**
     * Each get method builds its component on first call and returns the same instance afterwards;
     * OK is added before Cancel, so it comes first in the panel's flow.
     */
    private JPanel getButtonsPanel()
    {
        if (buttonsPanel == null)
        {
            buttonsPanel = new JPanel();
            buttonsPanel.add(getOkButton(), null);
            buttonsPanel.add(getCancelButton(), null);
        }
        return buttonsPanel;
    }

    private JButton getCancelButton()
    {
        if (cancelButton == null)
        {
            cancelButton = new JButton();
            cancelButton.setText("Cancel"); //$NON-NLS-1$
            // CANCEL and OK are the commands that EFDialog.actionPerformed compares against, so
            // they must match exactly.
            cancelButton.setActionCommand("CANCEL"); //$NON-NLS-1$
            cancelButton.addActionListener(this);
        }
        return cancelButton;
    }

    private JPanel getInputPanel()
    {
        if (inputPanel == null)
        {
            voltLabel = new JLabel();
            voltLabel.setText("Voltage:"); //$NON-NLS-1$
            inputPanel = new JPanel();
            inputPanel.add(voltLabel, null);
            inputPanel.add(getVoltageField(), null);
        }
        return inputPanel;
    }

    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getButtonsPanel(), BorderLayout.SOUTH);
            jContentPane.add(getInputPanel(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    private JButton getOkButton()
    {
        if (okButton == null)
        {
            okButton = new JButton();
            okButton.setText("OK"); //$NON-NLS-1$
            okButton.setActionCommand("OK"); //$NON-NLS-1$
            okButton.addActionListener(this);
        }
        return okButton;
    }

    private JTextField getVoltageField()
    {
        if (voltageField == null)
        {
            voltageField = new JTextField();
            voltageField.setColumns(24);
            voltageField.setInputVerifier(new DoubleVerifier());
            // Registering the dialog as key listener is what lets Enter and Escape typed in this
            // field reach okAction and cancelAction.
            voltageField.addKeyListener(this);
        }
        return voltageField;
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        this.setSize(362, 96);
        this.setTitle("Add Potential Line..."); //$NON-NLS-1$
        this.setContentPane(getJContentPane());
        // Passing null centres the dialog on the screen rather than over its owner.
        this.setLocationRelativeTo(null);

    }

}
