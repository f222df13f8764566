package com.draledor.sevenminuteworkout.utils;

/**
 * Linear interpolation between two floats, either stepped or by a time fraction.
 */
public class Interpolator
{
	float start, end, step, delta;
	private float position;
	public Interpolator(float start, float end, float step)
	{
		this.start = start;
		this.end = end;
		this.step = step;
		delta = this.end - this.start;
	}
	
	public float getNext()
	{
		float r;
		// position is clamped to 1, so the last step never passes the end.
		if(position < 1.0f )
			r = this.start + this.delta * (position = Math.min(1.0f, position + step));
		else
			r = this.end;
		
		return r;
		
	}
	
	public float getInterpolation(float t)
	{
		// Only the upper bound is clamped; a negative t extrapolates back past start.
		t = Math.min(1.0f, t);
		return this.start + this.delta * t;

	}
}
