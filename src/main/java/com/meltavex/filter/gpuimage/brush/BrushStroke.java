/*
 * Holds one brush stroke: its effect type, its brush size and the points it passes through, in the
 * order they were added.
 */
package com.meltavex.filter.gpuimage.brush;

import android.graphics.Point;

import java.util.LinkedList;

public class BrushStroke {
	public BrushType type;
	public int brushSize;
	public LinkedList<Point> points;
	
	public BrushStroke(BrushType type, int brushSize){
		this.type = type;
		this.brushSize = brushSize;
		points = new LinkedList<Point>();
	}
	
	public Point getLastPoint(){
		// Returns null for a stroke with no points yet, instead of throwing.
		return !points.isEmpty() ? points.getLast() : null;
	}
	
	public void addPoint(Point p){
		points.add(p);
	}
}
