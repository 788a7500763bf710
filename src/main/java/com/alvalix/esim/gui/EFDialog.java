package com.alvalix.esim.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Base for dialogs that confirm with Enter and cancel with Escape. Subclasses supply okAction, may
 * replace cancelAction, and register this as key listener on their components.
 */
public abstract class EFDialog extends JDialog implements KeyListener, ActionListener
{
    public EFDialog(Frame owner)
    {
        super(owner);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Runs okAction for the command "OK" and cancelAction for "CANCEL", the commands of the
     * buttons that getButton makes.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("OK"))
        {
            okAction();
        }
        else if (e.getActionCommand().equals("CANCEL"))
        {
            cancelAction();
        }
    }

    /**
     * Closes the dialog. Nothing the dialog has already stored is undone.
     */
    protected void cancelAction()
    {
        dispose();
    }

    /**
     * Only keyPressed reacts, so one Enter or Escape keystroke calls the action once.
     */
    @Override
    public void keyPressed(KeyEvent ke)
    {
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            cancelAction();
        }
        else if (ke.getKeyCode() == KeyEvent.VK_ENTER)
        {
            okAction();
        }
    }

    @Override
    public void keyReleased(KeyEvent ke)
    {
        // keyPressed has already run the action for this keystroke.
    }

    @Override
    public void keyTyped(KeyEvent ke)
    {
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            cancelAction();
        }
        else if (ke.getKeyCode() == KeyEvent.VK_ENTER)
        {
            okAction();
        }
    }

    protected abstract void okAction();

    /**
     * A button with this dialog as its listener, whose action command is its text in capitals.
     */
    protected JButton getButton(String text)
    {
        JButton b = new JButton(text);
        b.setActionCommand(text.toUpperCase());
        b.addActionListener(this);
        return b;
    }
}
