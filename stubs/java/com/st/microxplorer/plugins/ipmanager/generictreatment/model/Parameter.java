// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

/** Stand-in for the host program's parameter: the current value of one RefParameter. */
public class Parameter
{
	private final RefParameter refParameter;
	private String currentValue;

	Parameter(RefParameter refParameter)
	{
		this.refParameter = refParameter;
		this.currentValue = refParameter.getDefaultValue();
	}

	public String getName()
	{
		return refParameter.getName();
	}

	public String getCurrentValue()
	{
		return currentValue;
	}

	public String getDefaultValue()
	{
		return refParameter.getDefaultValue();
	}

	public void setCurrentValue(String currentValue)
	{
		this.currentValue = currentValue;
	}
}
