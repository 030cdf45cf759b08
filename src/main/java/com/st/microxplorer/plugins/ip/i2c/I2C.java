/*
 * Connects the I2C plugin to the MCU model: onEnable builds a ParamManager and an I2cManager for
 * this instance and listens to the Mcu for property changes, while getUI wraps both in a MainPanel
 * holding an I2cParametersView. Clock-frequency events make the I2C manager recompute and store
 * the derived timing values. Mode-change events for this instance reload the parameter list, reset
 * the error list and redraw the diagram. getUI, getConfigurationState and getDependencyList read
 * the managers, so onEnable has to run before them.
 */
package com.st.microxplorer.plugins.ip.i2c;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.i2c.gui.I2cManager;
import com.st.microxplorer.plugins.ip.i2c.gui.I2cParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.GuiChangeEvents;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class I2C extends IPUIPlugin implements ButtonStateConstants, PropertyChangeListener, GuiChangeEvents 
{
	/**
	 * Rebuilt on each getUI call; it only holds the most recent panel.
	 */
	private MainPanel m_clMainPanel;
	/**
	 * Null until the first onEnable. propertyChange tests it before acting on any event.
	 */
	private ParamManager m_clParamManager;
	/**
	 * Made together with m_clParamManager and around the same manager, so both see the same
	 * parameter list.
	 */
	private I2cManager m_clI2cManager = null;
	
	
    public I2C() 
    {
    	m_clMainPanel = null;
    	m_clParamManager = null;
    }

    
    @Override
    public Component getUI() 
    {    		
    	// Builds a new panel and view on each call from the managers made in onEnable; the view's
    	// constructor recomputes the derived values right away.
    	m_clMainPanel = new MainPanel(this, m_clParamManager,new I2cParametersView(m_clParamManager,m_clI2cManager));    	
    	
    	return m_clMainPanel;
    }

    @Override
    public void onDisable() 
    {
    	// Only the listener is removed; the managers stay, so a later onEnable does not rebuild
    	// them, but registers the listener again.
    	Mcu.getMcu().removePropertyChangeListener(this);
    }

    @Override
    public void onEnable() 
    {
    	// The managers are built on the first enable only; the listener is registered on every
    	// enable, once (removed first, so a repeated enable does not register it twice).
    	if(m_clParamManager == null)
    	{  	
    		m_clParamManager = new ParamManager(ip);      		
    		m_clI2cManager = new I2cManager(ip,m_clParamManager);
    	}
    	Mcu.getMcu().removePropertyChangeListener(this);
    	Mcu.getMcu().addPropertyChangeListener(this);
    	
    }

    
    @Override 
    public void propertyChange(PropertyChangeEvent clEvent) 
    {
        // Events that arrive before the first enable, or that come from sources other than the
        // Mcu, are ignored.
        if ((m_clParamManager != null) && (clEvent.getSource() instanceof Mcu))
        {
            switch (clEvent.getPropertyName()) 
            {
            case "UpdateRccFrequencies":
            	// Passing false makes the manager write the recomputed Timing and Timeout values
            	// into the parameter manager itself.
            	m_clI2cManager.clockChange(false);
            	
        	break;

        	case "changeMode":
            	String sOldValue = (String) clEvent.getOldValue();
	            // The old value of a changeMode event is read as an instance name, and only a
	            // change leaving this instance triggers the refresh.
	            if(sOldValue.equals(ip.getInstanceName()))
	            {
	            	// Reload the parameters first; the invalid-name list and the diagram then
	            	// follow the new set.
	            	m_clParamManager.updateIpParameters();
	            	m_clI2cManager.clearParamInvalidList();
	            	super.updateDiagram();
	            }
            
            break;
            
            }
        }
    }
  
   
    /**
     * Registers this plugin class for instance names matching "I2C.*" before the full application
     * starts.
     */
    public static void main(String[] args) 
    { 	  
    	 Class ipPluginClass = I2C.class;
    	 String ipMatch = "I2C.*";
    	 IpPluginManagement.registerViewForDebug(ipPluginClass, ipMatch);
    	 STM32CubeMX.main(args);
    }
    
    
    @Override 
    public String getConfigurationState()
    { 
    	// A non-empty invalid-name list in the I2C manager outranks any state the parameter
    	// manager reports.
    	if(m_clI2cManager!= null)
    	{
    		if(m_clI2cManager.isErrorDetected())
        	{
        		return "Error";
        	}
    	}   	
    	return(m_clParamManager.getConfigurationState());
    }
        
    @Override
  	public List<String> getDependencyList() {
  		// Taken straight from the parameter manager, so it needs onEnable to have created it.
  		List<String> dependencies = m_clParamManager.fetchSharedComponentsDependency();
  		return dependencies;
  	}
    
}
