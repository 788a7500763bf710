/*
 * Draws the field display using three images of panel size: backgroundImage caches the grid,
 * offScreen receives each new render, and offScreen1 keeps the last finished render. rdtDraw
 * paints the enabled layers into offScreen, and finishDraw then copies offScreen into offScreen1.
 * rdtDraw stops with InterruptedException when the current ReDrawThread rdt is interrupted. paint
 * shows offScreen1 and draws every non-null charge over it, so charges appear at their current
 * positions even while a render is running. resetSize must succeed before rdtDraw can draw
 * anything, since it is what sets offGraphics; drawOffScreen interrupts any running rdt, waits for
 * it to end and starts a fresh one.
 */
package com.alvalix.esim.gui;

import com.alvalix.esim.core.Calc;
import com.alvalix.esim.core.Charge;
import com.alvalix.esim.core.Launcher;
import com.alvalix.esim.core.ReDrawThread;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ConcurrentModificationException;
import java.util.logging.Level;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class EFPanel extends JPanel
{
    /**
     * Set by resetSize when a new background buffer is made, and by the window's CLEAR and REDRAW
     * commands; cleared by reDrawBackground once the grid is complete. volatile so a write from
     * one thread is seen by the next read on another.
     */
    public volatile boolean	reDrawBackground	= true;
    /**
     * drawLines checks this before starting each field-line thread and returns at once when it is
     * true, skipping the wait for the threads it has already started.
     */
    public volatile boolean	restartPaint		= false;

    private Image		backgroundImage;
    private Image offScreen;
    private Image offScreen1;
    /**
     * The current redraw thread; rdtDraw, drawGrid, drawP and drawScale poll its interrupt flag,
     * so a render whose thread has been interrupted stops at the next check.
     */
    private ReDrawThread rdt		= new ReDrawThread();

    /**
     * Read from Launcher.dat at construction and read again at the start of every rdtDraw; getRes
     * returns the latest value.
     */
    private int res						= Launcher.dat.getPeRes();

    /**
     * Graphics of offScreen, replaced on every successful resetSize; while it is null, rdtDraw
     * logs a warning and draws nothing.
     */
    private volatile Graphics2D offGraphics			= null;

    public EFPanel()
    {

        setDoubleBuffered(true);
        initialize();
    }

    public void drawOffScreen()
    {

        Launcher.win.setStatusLabel("Please wait, redrawing...");

        // Interrupting makes the next isInterrupted check in rdtDraw and its helpers throw, which
        // ends the earlier render before offScreen is complete.
        if (rdt.isAlive())
        {
            rdt.interrupt();
        }
        // Busy-wait until the previous redraw thread has finished
        while (rdt.isAlive())
        {
        }

        // A Thread cannot be started twice, so each redraw needs a new ReDrawThread instance.
        if (!rdt.isAlive())
        {
            rdt = new ReDrawThread();
            rdt.start();
        }
    }

    /**
     * Clears offScreen1 and copies the whole of offScreen into it, so that paint shows the last
     * complete render and not offScreen while it is being drawn. Synchronized on the panel like
     * rdtDraw, so the copy cannot run during a render inside rdtDraw.
     */
    public synchronized void finishDraw()
    {
        clearScreen((Graphics2D) offScreen1.getGraphics());
        offScreen1.getGraphics().drawImage(offScreen, 0, 0, this);
    }

    public int getRes()
    {
        return res;
    }

    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2 =(Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
            try
            {
                clearScreen(g2);
                g2.drawImage(offScreen1, 0, 0, this);
                // Charges are drawn straight onto the screen on each paint and not into the
                // buffers, so they follow the current charge list even before the buffered lines
                // are redrawn.
                for (Charge aCharge : Launcher.dat.getCharges())
                {
                    if(aCharge!=null)
                        aCharge.paint(g2);
                }
            }
            catch(Throwable t)
            {
                // Any failure while painting is logged as severe and then Launcher.Exit(1) is
                // called, since paint has no way to report an error to its caller.
                Launcher.critical.log(Level.SEVERE, "Unhandled exception while painting", t);
                Launcher.Exit(1);
            }

    }

    /**
     * Draws into offScreen in this order: background colour, cached grid, field lines with clicked
     * potential lines, potential lines, and scale, each only when its flag in Launcher.dat is on.
     * Returns false if offGraphics is not yet set and true once every enabled layer is drawn. An
     * interruption leaves offScreen partly drawn.
     */
    public synchronized boolean rdtDraw() throws InterruptedException, ConcurrentModificationException
    {
        if (rdt.isInterrupted())
        {
            throw new InterruptedException("ReDraw Interrupted");
        }
        if(offGraphics == null)
        {
            Launcher.info.log(Level.WARNING, "Attempted paint with null offScreen graphics");
            return false;
        }

        res = Launcher.dat.getPeRes();

        clearScreen(offGraphics);

        if (Launcher.dat.gridOn)
        {
            // The grid comes from backgroundImage, which is only redrawn when reDrawBackground is
            // set, so changing the grid colour or spacing needs that flag set.
            offGraphics.drawImage(getBackgroundImage(), 0, 0, this);
        }

        if (rdt.isInterrupted())
            throw new InterruptedException("ReDraw Interrupted");

        if (Launcher.dat.fieldLinesOn)
        {

            drawLines(offGraphics);
            // Clicked potential lines from peClicks are drawn only inside this branch, so they are
            // hidden whenever field lines are turned off.
            drawPeClicks(offGraphics);
        }

        if (rdt.isInterrupted())
            throw new InterruptedException("ReDraw Interrupted");

        if (Launcher.dat.potentialLinesOn)
        {
            drawP(offGraphics);
        }

        if (rdt.isInterrupted())
            throw new InterruptedException("ReDraw Interrupted");
        if (Launcher.dat.ticksOn)
        {
            drawScale(offGraphics);
        }

        return true;
    }

    /**
     * Each buffer is reallocated only when the panel size changed. Returns false while the panel
     * has no area or allocation fails. A new backgroundImage marks the grid for redrawing.
     */
    public boolean resetSize()
    {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0)
            return false; // Panel is not displayed or is too small
        // Each buffer is compared with the current panel size on its own, e.g. a resize from
        // 400x300 to 500x300 reallocates all three, while a repeated call at the same size
        // reallocates none.
        if (offScreen == null || width != offScreen.getWidth(null)
                || height != offScreen.getHeight(null))
        {
            try
            {
                offScreen = new BufferedImage(width, height,
                        BufferedImage.TYPE_INT_RGB);
            }
            catch (RuntimeException e)
            {
                return false;
            }
        }
        if (offScreen1 == null || width != offScreen1.getWidth(null)
                || height != offScreen1.getHeight(null))
        {
            try
            {
                offScreen1 = new BufferedImage(width, height,
                        BufferedImage.TYPE_INT_RGB);
            }
            catch (RuntimeException e)
            {
                return false;
            }
        }
        if (backgroundImage == null || width != backgroundImage.getWidth(null)
                || height != backgroundImage.getHeight(null))
        {
            try
            {
                backgroundImage = new BufferedImage(width, height,
                        BufferedImage.TYPE_INT_RGB);
                reDrawBackground = true;
            }
            catch (RuntimeException e)
            {
                return false;
            }
        }
        // Renewed on every successful call, even when no buffer was reallocated.
        offGraphics=(Graphics2D)offScreen.getGraphics();

        return true;
    }

    private void clearScreen(Graphics2D g)
    {
        g.setColor(Launcher.dat.backgroundColor);
        // Fills using the panel's current size and not the image's; resetSize keeps the images the
        // same size as the panel.
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    private void drawGrid(Graphics2D g2) throws InterruptedException
    {
        g2.setColor(Launcher.dat.gridColor);
        // Lines are spaced tickSpacing pixels apart starting at 0, e.g. with 50 on a panel 120
        // pixels wide the vertical lines fall at x = 0, 50 and 100.
        int ts = Launcher.dat.tickSpacing;
        for (int r = 0; r < getWidth(); r += ts)
        {
            if (rdt.isInterrupted())
                throw new InterruptedException("ReDraw Interrupted");
            g2.drawLine(r, 0, r, getHeight());
        }
        for (int r = 0; r < getHeight(); r += ts)
        {
            if (rdt.isInterrupted())
                throw new InterruptedException("ReDraw Interrupted");
            g2.drawLine(0, r, getWidth(), r);
        }
    }

    /**
     * Starts one DrawFLineThread per field line, all drawing into g2, and then waits for the whole
     * group to finish. Charges of zero or less start no lines.
     */
    private synchronized void drawLines(Graphics2D g2) throws InterruptedException
    {
        double lineTotal = Launcher.dat.getNumLines();
        ThreadGroup fLineTs = new ThreadGroup("Field Line Group");

        for (Charge charge : Launcher.dat.getCharges())
        {
            if (charge.getCharge() > 0)
            {
                // Each positive charge gets a share of the total line count in proportion to its
                // charge, e.g. 20 lines in total with charges 3 and 1 and totalPositiveCharge 4
                // gives 15 and 5. A fractional share rounds up, since lc < 7.5 runs for lc 0 to 7.
                double lines = lineTotal
                        * (charge.getCharge() / Launcher.dat.totalPositiveCharge);
                for (int lc = 0; lc < lines; lc++)
                {
                    // Calculate the new point on a circle around the charge
                    if (restartPaint)
                    {
                        return;
                    }
                    // Start points are spread evenly around a circle of radius 12.5 centred on the
                    // charge's paint position, e.g. with 4 lines theta is 0, π/2, π and 3π/2; lc /
                    // lines is a floating-point division because lines is a double.
                    double theta = 2 * StrictMath.PI * (lc / lines);

                    double xPos = charge.getPaintX() + 12.5 * StrictMath.cos(theta);

                    // Adding 0.5 before the int cast rounds half up for positive coordinates, e.g.
                    // 100.6 becomes 101.
                    int yPos = (int) (12.5 * StrictMath.sin(theta) + charge
                            .getPaintY() + 0.5);

                    // Starts a new thread to draw field line from point

                    new DrawFLineThread((int) (xPos + 0.5), yPos, g2, fLineTs).start();
                }
            }
        }
        // Waits until every field-line thread in the group has finished before returning. An
        // interruption during this wait ends the pass once the threads are done.
        boolean interrupted = false;
        while(fLineTs.activeCount() > 0)
        {
            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException e)
            {
                interrupted = true;
            }
        }
        if (interrupted)
            throw new InterruptedException("ReDraw Interrupted");
    }

    /**
     * Draws pLines pairs of potential lines, the level potOffset - pl * spacing and its negation,
     * from pl = pLines down to 1. For example pLines 3, potspacing 100 and potOffset 0 give -300
     * and 300, then -200 and 200, then -100 and 100. pLines 0 draws nothing.
     */
    private void drawP(Graphics2D g2) throws InterruptedException
    {
        int pCount = Launcher.dat.pLines;
        long currentV = 0;

        long spacing = Launcher.dat.potspacing;

        for (int pl = pCount; pl > 0; pl--)
        {

            if (rdt.isInterrupted())
                throw new InterruptedException("ReDraw Interrupted");
            currentV = Launcher.dat.potOffset - pl * spacing;

            // Draw line here

            Calc.drawPELine(currentV, g2);

            Calc.drawPELine(-currentV, g2);
        }
    }

    /**
     * Draws one potential line at each stored voltage in insertion order; an empty list draws
     * nothing.
     */
    private void drawPeClicks(Graphics2D g2)
    {
        for (int q = 0; q < Launcher.win.peClicks.size(); q++)
        {
            Calc.drawPELine(Launcher.win.peClicks.get(q), g2);
        }
    }

    /**
     * Draws ticks every tickSpacing pixels along the top and left edges, and labels every second
     * tick with its pixel offset divided by siFactor, e.g. tickSpacing 25 and siFactor 50 label x
     * = 50 as "1m" and x = 100 as "2m". Only the x labels carry the "m" suffix.
     */
    private void drawScale(Graphics2D g2) throws InterruptedException
    {
        int y = 12;
        int x = 2;
        int tickLen = 10;
        double textChange = 0;
        String text = "";

        g2.setColor(Launcher.dat.tickColor);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // Draw x ticks
        g2.setColor(Launcher.dat.text);

        for (int c = 1; c < getWidth(); c++)
        {
            if (rdt.isInterrupted())
                throw new InterruptedException("ReDraw Interrupted");
            if (c % Launcher.dat.tickSpacing == 0)
            {
                g2.drawLine(c, y - tickLen, c, y + (tickLen / 2));
                if (c % (Launcher.dat.tickSpacing * 2) == 0)
                {
                    textChange = c / Launcher.dat.siFactor;
                    text = "" + (int) textChange + "m";
                    // Labels are cut to four characters, e.g. "12345m" becomes "1234".
                    if (text.length() > 4)
                        text = text.substring(0, 4);
                    g2.drawString(text, c - 7, y);
                }
            }
        }
        // draw y ticks
        textChange = 0;
        for (int r = 1; r < getHeight(); r++)
        {
            if (rdt.isInterrupted())
                throw new InterruptedException("ReDraw Interrupted");
            if (r % Launcher.dat.tickSpacing == 0)
            {
                g2.drawLine(x, r, x + (tickLen / 2), r);
                if (r % (Launcher.dat.tickSpacing * 2) == 0)
                {
                    textChange = r / Launcher.dat.siFactor;
                    text = "" + (int) textChange;
                    if (text.length() > 4)
                        text = text.substring(0, 4);
                    g2.drawString(text, x + 2, r + 3);
                }
            }
        }
    }

    /**
     * Redraws the grid into backgroundImage first when the flag is set, then returns the cached
     * image.
     */
    private Image getBackgroundImage()
    {
        if(reDrawBackground)
            reDrawBackground();
        return backgroundImage;
    }

    private void initialize()
    {
        this.setBackground(Launcher.dat.backgroundColor);
        // A newly constructed panel has zero size, so resetSize returns false here and offScreen
        // stays null; the check below then leaves offGraphics null until a later resetSize
        // succeeds.
        resetSize();
        if (offScreen != null)
        {
            offGraphics = (Graphics2D) offScreen.getGraphics();
        }

    }

    /**
     * If drawGrid is interrupted the flag stays set, so the next getBackgroundImage call draws the
     * grid again in full. With the grid off, the image holds only the background colour and the
     * flag is cleared.
     */
    private void reDrawBackground()
    {
        Graphics2D g2 = (Graphics2D) backgroundImage.getGraphics();
        clearScreen(g2);
        if (Launcher.dat.gridOn)
        {
            try
            {
                drawGrid(g2);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
        reDrawBackground = false;

    }
}
