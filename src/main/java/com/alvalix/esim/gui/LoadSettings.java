/*
 * AWT file dialog that opens in the user.dir working directory and is positioned relative to its
 * parent frame; both constructors finish through initialize.
 */
package com.alvalix.esim.gui;

import java.awt.FileDialog;
import java.awt.Frame;

public class LoadSettings extends FileDialog
{
    
    public Frame own=null;
    
    public LoadSettings(Frame parent)
    {
        super(parent);
        own=parent;
        initialize();
    }
    public LoadSettings(Frame parent, String title, int mode)
    {
        super(parent, title, mode);
        own=parent;

        initialize();
    }
    
    private void initialize(){
        this.setLocationRelativeTo(own);
        this.setDirectory(System.getProperty("user.dir"));
        
    }


}
