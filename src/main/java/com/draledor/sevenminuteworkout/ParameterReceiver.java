package com.draledor.sevenminuteworkout;

/**
 * Receives a parameter that a fragment can use to initialize itself.
 */
public interface ParameterReceiver {
	/** Set the value of the parameter. */
	public abstract void setParameter( Object param );
}
