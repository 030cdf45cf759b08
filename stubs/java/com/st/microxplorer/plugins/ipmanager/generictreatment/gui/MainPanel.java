// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Stand-in for the host program's plug-in panel: the parameter view and a Restore Default button.
 * After an edit or a restore the host shows the plug-in's panel and state again.
 */
public class MainPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public MainPanel(final IPUIPlugin plugin, ParamManager paramManager, final IpParametersView view)
	{
		super(new BorderLayout());
		view.afterEdit = plugin::updateDiagram;
		JButton restore = new JButton("Restore Default");
		restore.addActionListener(e -> {
			view.restoreDefaultValues();
			plugin.updateDiagram();
		});
		add(new JScrollPane(view), BorderLayout.CENTER);
		add(restore, BorderLayout.SOUTH);
	}
}
