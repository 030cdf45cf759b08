// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host program's main window: for each instance of the description that a
 * registered plug-in matches, the mode (Disable, then the instance's modes) and the clock in Hz at
 * the top, the plug-in's panel in the centre, its configuration state and dependencies below.
 */
public class STM32CubeMX extends JFrame
{
	private static final long serialVersionUID = 1L;
	private static final String DISABLE = "Disable";

	private final IPUIPlugin plugin;
	private final JPanel centre = new JPanel(new BorderLayout());
	private final JLabel state = new JLabel();
	private boolean enabled = true;

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			for (IP ip : Mcu.getMcu().getIps())
			{
				try
				{
					IPUIPlugin plugin = IpPluginManagement.createPlugin(ip);
					if (plugin != null)
					{
						new STM32CubeMX(ip, plugin).setVisible(true);
					}
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private STM32CubeMX(final IP ip, IPUIPlugin plugin)
	{
		super(ip.getInstanceName());
		this.plugin = plugin;
		final RCCService rccService = Mcu.getMcu().getRCCService();
		final JComboBox<String> mode = new JComboBox<String>();
		mode.addItem(DISABLE);
		for (String name : ip.getModes())
		{
			mode.addItem(name);
		}
		mode.setSelectedItem(ip.getMode());
		mode.addActionListener(e -> {
			String choice = (String) mode.getSelectedItem();
			if (DISABLE.equals(choice))
			{
				plugin.onDisable();
				enabled = false;
			}
			else
			{
				if (!enabled)
				{
					plugin.onEnable();
					enabled = true;
				}
				Mcu.getMcu().changeMode(ip, choice);
			}
			showPlugin();
		});
		final JTextField clock = new JTextField(String.valueOf(rccService.getClockFrequency(ip.getInstanceName())), 10);
		clock.addActionListener(e -> {
			rccService.setClockFrequency(ip.getInstanceName(), Long.parseLong(clock.getText().trim()));
			showPlugin();
		});
		JPanel top = new JPanel();
		top.add(new JLabel("Mode"));
		top.add(mode);
		top.add(new JLabel("Clock (Hz)"));
		top.add(clock);
		add(top, BorderLayout.NORTH);
		add(centre, BorderLayout.CENTER);
		add(state, BorderLayout.SOUTH);
		plugin.setHost(this::showPlugin);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		showPlugin();
	}

	/** Shows the plug-in's panel, configuration state and dependencies again. */
	private void showPlugin()
	{
		centre.removeAll();
		centre.add(plugin.getUI());
		state.setText("Configuration: " + plugin.getConfigurationState() + "   Dependencies: " + plugin.getDependencyList());
		pack();
		repaint();
	}
}
