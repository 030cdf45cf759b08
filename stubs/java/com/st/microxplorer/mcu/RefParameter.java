// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.mcu;

/**
 * Stand-in for the host program's parameter reference: a name, a default value and an optional
 * minimum and maximum (null when the description gives none).
 */
public class RefParameter
{
	private final String name;
	private final String defaultValue;
	private final Double min;
	private Double max;

	RefParameter(String name, String defaultValue, Double min, Double max)
	{
		this.name = name;
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
	}

	public String getName()
	{
		return name;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public Double getMin()
	{
		return min;
	}

	public Double getMax()
	{
		return max;
	}

	public void setMax(int max)
	{
		this.max = Double.valueOf(max);
	}
}
