/*
 * Interpolates linearly between two points in one of two ways: stepwise, where getNext moves
 * position forward by step and clamps it at 1, or directly, through getInterpolation(t). set
 * copies the points and resets position to 0. atEnd and inTransit report where the stepwise
 * position is.
 */
package com.draledor.sevenminuteworkout.utils;

import android.graphics.PointF;

public class InterpolatorPoint
{
	PointF start, end, delta;
	float step;
	private float position;
	
	public InterpolatorPoint(PointF start, PointF end, float step)
	{
		set(start, end);
		this.step = step;
	}
	
	public void set(PointF start, PointF end)
	{
		// Copies are taken, so later changes to the caller's points do not affect the
		// interpolation.
		this.start = new PointF(start.x, start.y);
		this.end = new PointF(end.x, end.y);
		this.delta = new PointF();
		this.delta.x = this.end.x - this.start.x;
		this.delta.y = this.end.y - this.start.y;
		this.position = 0;
	}
	
	public PointF getNext()
	{
		PointF r;
		if(position < 1.0f )
		{
			// Example with step 0.4 from (0,0) to (10,20): the calls return (4,8), (8,16),
			// (10,20), and every call after that returns end.
			position = Math.min(1.0f, (position+=step));
			r = new PointF(this.start.x + this.delta.x * position, 
						   this.start.y + this.delta.y * position);
		}
		else
			r = this.end;
		
		return r;
	}
	
	public boolean atEnd()
	{
		return this.position >= 1.0f;
	}
	
	public boolean inTransit()
	{
		return this.position > 0.0f && this.position < 1.0f;
	}
	
	public PointF getInterpolation(float t)
	{
		// Only the upper bound is clamped; a negative t gives a point before start on the same
		// line.
		t = Math.min(1.0f, t);
		return new PointF(this.start.x + this.delta.x * t, 
				   		  this.start.y + this.delta.y * t);

	}
}
