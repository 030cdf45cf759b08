// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import javax.swing.JTextField;

/** Stand-in for the host program's field row: the text field that edits one parameter, named after it. */
public class ParameterProperty extends JTextField
{
	private static final long serialVersionUID = 1L;

	private final Parameter parameter;

	public ParameterProperty(Parameter parameter)
	{
		super(parameter.getCurrentValue(), 12);
		this.parameter = parameter;
		setName(parameter.getName());
	}

	public Parameter getCorrespondingParameter()
	{
		return parameter;
	}
}
