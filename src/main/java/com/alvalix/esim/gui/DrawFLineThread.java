package com.alvalix.esim.gui;

import com.alvalix.esim.core.Calc;

import java.awt.Graphics2D;

/**
 * Draws one field line from its start point, as a thread of the given group, so that the caller
 * can wait for the whole group.
 */
public class DrawFLineThread extends Thread {

	private int x, y;
	private Graphics2D g;

	public DrawFLineThread(int x, int y, Graphics2D g, ThreadGroup group) {
		super(group, "Field Line");
		this.x = x;
		this.y = y;
		this.g = g;
	}

	public void run() {
		Calc.drawLines(Calc.drawFieldLine(x, y), g);
	}
}
