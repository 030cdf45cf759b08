// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the host program's parameter panel: a label and a text field row per parameter of
 * the manager's list. A row's Enter stores its text in its parameter through verifyFieldAction.
 */
public class IpParametersView extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected ParamManager paramManager;
	private final List<ParameterProperty> properties = new ArrayList<ParameterProperty>();
	/** Run after a row's Enter; MainPanel points it at the host. */
	Runnable afterEdit = () -> { };

	public IpParametersView(ParamManager paramManager)
	{
		super(new GridLayout(0, 2, 8, 4));
		this.paramManager = paramManager;
		rebuild();
	}

	public Parameter getParameter(String name)
	{
		for (Parameter parameter : paramManager.getIpParameters())
		{
			if (parameter.getName().equals(name))
			{
				return parameter;
			}
		}
		return null;
	}

	public ParameterProperty getProperty(Parameter parameter)
	{
		for (ParameterProperty property : properties)
		{
			if (property.getCorrespondingParameter() == parameter)
			{
				return property;
			}
		}
		return null;
	}

	public void verifyFieldAction(ParameterProperty property)
	{
		property.getCorrespondingParameter().setCurrentValue(property.getText().trim());
	}

	public String getTabName()
	{
		return "Parameter Settings";
	}

	public void rebuild()
	{
		removeAll();
		properties.clear();
		for (Parameter parameter : paramManager.getIpParameters())
		{
			final ParameterProperty property = new ParameterProperty(parameter);
			property.addActionListener(e -> {
				verifyFieldAction(property);
				afterEdit.run();
			});
			properties.add(property);
			add(new JLabel(parameter.getName()));
			add(property);
		}
		revalidate();
		repaint();
	}

	public boolean restoreDefaultValues()
	{
		paramManager.restoreDefaultValuesParameters(getTabName());
		rebuild();
		return true;
	}
}
