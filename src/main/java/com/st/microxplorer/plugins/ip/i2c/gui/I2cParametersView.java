/*
 * Shows the I2C parameter page and keeps the derived values in step with user edits. It uses the
 * generic IpParametersView for field handling, and after each verified field it asks the I2C
 * manager to recompute the TIMEOUTA_idle maximum, Timing and Timeout. The results are pushed into
 * the parameter manager and the view is rebuilt. The constructor runs the same computation once,
 * so the first display already holds values matching the current clock.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

public class I2cParametersView extends IpParametersView implements I2cConstants
{
	private static final long serialVersionUID = -8484660612570171869L;
	
	private I2cManager m_clI2cManager;
	private ParamManager m_clParameterManager;
	/**
	 * Refilled on each update with the property names of parameters recomputed from another
	 * field's change.
	 */
	private List<String> m_clParamPropertyNameList;
	private boolean m_bLock = false;
		
	public I2cParametersView(ParamManager clParameterManager,I2cManager clI2cManager) 
	{
		super(clParameterManager); 
		m_clParameterManager = clParameterManager;
		Parameter clParameter;
		List<Parameter> clUpdateParamList;
		
    	// A view made for an instance without parameters keeps no I2C manager, so later edits and
    	// resets do no recomputation.
    	if(m_clParameterManager.getIpParameters().size() != 0)
        {
    		m_clI2cManager = clI2cManager;
    		m_clParamPropertyNameList = new ArrayList<String>();
    		  				
    		// The idle maximum is set before values are computed, so the first display shows the
    		// limit for the current clock.
    		m_clI2cManager.verifyMaxIdleTime();

    		//===== Mode calcul ===========================================================
    		clParameter = getParameter("I2C_Speed_Mode");
    		if(clParameter == null)
    	    {
    			clParameter = getParameter("FMPI2C_Speed_Mode");
    	    }
    		
    		if(clParameter != null)
    		{
    			clUpdateParamList = m_clI2cManager.clockChange(false);
		        // bFirst is true here, so values are stored but no names are recorded as
		        // indirectly changed.
		        updateParameters(true,clParameter, clUpdateParamList);
	        }
        }
	}
	
	

    @Override
    public void verifyFieldAction(final ParameterProperty clParameterProperty)
    {
   	 	final Parameter clSourceParameter;
    	List<Parameter> clUpdateParamList1=null;
    	List<Parameter> clUpdateParamList2=null;
    	// The base class checks the field first; the derived values are then recomputed from
    	// whatever it accepted.
    	super.verifyFieldAction(clParameterProperty);
    					     
		
		m_bLock = true;
		
		if(m_clI2cManager != null)
		{
			clSourceParameter = clParameterProperty.getCorrespondingParameter();
			
			if(clSourceParameter != null)
			{
				
				// The max is refreshed first, since the clock or mode may have changed; then both
				// values are recomputed without storing, and updateParameters stores them.
				m_clI2cManager.verifyMaxIdleTime();				
				clUpdateParamList1 = m_clI2cManager.calculTiming();
				clUpdateParamList2 = m_clI2cManager.calculTimeout();
						
				updateParameters(false,clSourceParameter, clUpdateParamList1);
				if(clUpdateParamList2 != null)
				{
					// calculTimeout returns null when the instance has no TEXTEN parameter, so
					// that update is skipped.
					updateParameters(false,clSourceParameter, clUpdateParamList2);
				}
				
			}				
		}
		m_bLock = false;
     }
    
    
    
    public boolean restoreDefaultValues() 
    {
    	paramManager.restoreDefaultValuesParameters(getTabName());
    	// After reset the derived values must be recomputed, since the defaults do not match the
    	// current clock. A view made with no parameters has no I2C manager and nothing to recompute.
    	if(m_clI2cManager != null)
    	{
    		m_clI2cManager.clockChange(false);
    	}
    	// Rebuilt after the recompute so the restored page shows derived values for the current
    	// clock.
    	rebuild();
        return true;
    }
    
    private void updateParameters(boolean bFirst, Parameter clSourceParameter,List<Parameter> clUpdateParamList)
    {
    	 ParameterProperty  clParameterProperty = null;
    	 // Cleared even when the list is null, so names from an earlier edit never carry over.
    	 m_clParamPropertyNameList.clear();
 	
    	if ( clUpdateParamList != null)
	     {
	         
		    for(Parameter clParam : clUpdateParamList)
		    {
			
			
			  paramManager.setParameter(clParam);
			  
			  if(!bFirst)
			  {
				  // The edited parameter is left out, so only values that changed as a consequence
				  // are recorded.
				  if(clParam != clSourceParameter)
				  {
					  clParameterProperty = getProperty(clParam);
					  if(clParameterProperty != null)
					  {
						  m_clParamPropertyNameList.add(clParameterProperty.getName());
					  }
				  }
			  } 
		   }
	     }
    	 // Runs even when nothing was updated, so the view always reflects the parameter manager
    	 // after a verify.
    	 rebuild();	
    }

}
