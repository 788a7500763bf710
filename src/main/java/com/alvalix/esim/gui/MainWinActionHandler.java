/*
 * Dispatches main-window menu and button commands by their action command string, acting on the
 * shared Launcher.win and Launcher.dat. Most branches change the charge list or peClicks and then
 * refresh with updateScales, updateList or reDraw. Other branches open a dialog, or load and save
 * settings through a file dialog. An unknown command is reported in an error message box and not
 * ignored.
 */
package com.alvalix.esim.gui;

import com.alvalix.esim.core.Calc;
import com.alvalix.esim.core.Launcher;
import com.alvalix.esim.gui.printing.PrintDialog;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Objects;

import javax.swing.JOptionPane;

public class MainWinActionHandler implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {

        // Commands are compared exactly and with case, so "DRAWHERE" and "DRAWHERE..." are
        // separate entries.
        String action = e.getActionCommand();
        
        if (action.equals("EXIT"))
        {
            Launcher.Exit(0);
        }
        else if (action.equals("CLEAR"))
        {
            // Empties only the clicked potential lines; the charges stay. Setting the flag makes
            // the grid get rebuilt on its next use.
            Launcher.win.peClicks.clear();
            Launcher.dat.updateScales();
            Launcher.win.EFPanel.reDrawBackground=true;
            Launcher.win.reDraw();
        }
        else if(action.equals("REDRAW"))
        {
            Launcher.win.reDraw();
            Launcher.win.EFPanel.reDrawBackground=true;
        }
        else if (action.equals("ADD"))
        {
            (new AddCharge(Launcher.win)).setVisible(true);
            Launcher.win.updateList();
            Launcher.win.reDraw();
        }
        else if (action.equals("REMOVE"))
        {
            // Removes the current charge, and nextCurrent runs before the scales, list and picture
            // are refreshed so that they reflect the changed selection.
            Launcher.dat.removeCharge(Launcher.win.currentCharge);
            Launcher.win.nextCurrent();
            Launcher.dat.updateScales();
            Launcher.win.updateList();
            Launcher.win.reDraw();
        }
        else if (action.equals("ABOUT"))
        {
            (new About(Launcher.win)).setVisible(true);
        }
        else if (action.equals("EDIT") && Launcher.win.currentCharge != null)
        {
            (new EditCharge(Launcher.win)).setVisible(true);
        }
        else if (action.equals("DRAWHERE"))
        {
            // Adds a potential line through the last clicked point (clickX, clickY) at that point's
            // total potential.
            Launcher.win.peClicks.add(Calc.totalPE(Launcher.win.clickX,
                    Launcher.win.clickY));
            Launcher.win.reDraw();
        }
        else if (action.equals("DRAWHERE..."))
        {
            (new DrawPHere(Launcher.win, Calc.totalPE(Launcher.win.clickX,
                    Launcher.win.clickY))).setVisible(true);
            // The dialog opened above starts with the potential at the clicked point, which the
            // user can change before adding it.
            Launcher.win.reDraw();
        }

        else if (action.equals("ADDPOINTHERE"))
        {
            (new AddCharge(Launcher.win, Launcher.win.clickX, Launcher.win.clickY))
                    .setVisible(true);
            Launcher.win.updateList();
            Launcher.win.reDraw();

        }
        else if (action.equals("ADDLINEHERE"))
        {
            (new AddCharge(Launcher.win, Launcher.win.clickX, Launcher.win.clickY))
                    .setVisible(true);
            Launcher.win.updateList();
            Launcher.win.reDraw();
        }
        else if (action.equals("OPTIONS"))
        {
            // Creates a new OptionsFrame each time and stores it in Launcher.win.optwin, replacing
            // the earlier reference.
            Launcher.win.optwin=new OptionsFrame(Launcher.win);
            Launcher.win.optwin.setVisible(true);
        }
        else if (action.equals("REMOVE ALL"))
        {
            // Only a YES answer removes the charges; the picture is redrawn either way.
            int answer = JOptionPane.showConfirmDialog(Launcher.win,
                    "Do you want to remove all charges?", "E-Field",
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION)
            {
                Launcher.win.removeAll();
            }
            Launcher.win.reDraw();
        }
        else if (action.equals("LOAD"))
        {
            LoadSettings ld = new LoadSettings(Launcher.win, "Load",
                    FileDialog.LOAD);
            ld.setVisible(true);
            
            // FileDialog.getFile returns null when the user cancels, so nothing is loaded then.
            if (ld.getFile() != null)
            {
                // Loaded data replaces Launcher.dat entirely; a file that does not load leaves it as
                // it was. Shapes and scales are rebuilt before the window refreshes.
                Launcher.dat = Objects.requireNonNullElse(
                        Launcher.Load(new File(ld.getDirectory(), ld.getFile()).getPath()), Launcher.dat);
                Launcher.dat.rebuildAllShapes();
                Launcher.dat.updateScales();
                Launcher.win.updateAll();
                Launcher.win.reDraw();
            }

        }
        else if (action.equals("SAVE"))
        {
            LoadSettings ld = new LoadSettings(Launcher.win, "Save",
                    FileDialog.SAVE);
            ld.setVisible(true);

            if (ld.getFile() != null)
            {
                // The path joins the chosen directory and file name; as with LOAD, a cancelled
                // dialog gives null from getFile and nothing is saved.
                Launcher.Save(new File(ld.getDirectory(), ld.getFile()).getPath());
            }

        }
        else if (action.equals("PRINT")) 
        {
            (new PrintDialog(Launcher.win)).setVisible(true);
        }
        else if (action.equals("PSETUP")) 
        {
            System.out.println("not working yet");
        }
        else
        {
            // Any command without a branch reaches this message box, including EDIT when no charge
            // is selected, because that branch's condition is then false.
            JOptionPane.showMessageDialog(Launcher.win, action, "Unknow Action", JOptionPane.ERROR_MESSAGE);
        }
    }

}
