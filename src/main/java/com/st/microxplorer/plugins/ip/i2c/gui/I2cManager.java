/*
 * Computes the I2C parameters that are derived from others. The Timing value comes from speed
 * mode, speed, rise and fall times, filter coefficient, analog filter and IP clock, computed by
 * I2cTimingTraitement. The Timeout value comes from the TEXTEN, TIDLE and TIMEOUTA/B inputs,
 * computed by I2cTimeoutTraitemt. The maximum of TIMEOUTA_idle is set from the clock period. Each
 * lookup searches the ParamManager's current list by name and falls back to the FMPI2C variant
 * where one exists. clockChange runs both computations and stores the results. An invalid-name
 * list, which the plugin clears and tests, drives the error state.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.util.ArrayList;
import java.util.List;

public class I2cManager implements I2cConstants
{
	private IP m_clIp;
	/**
	 * Set only when the instance has parameters; while it is null, every computation uses an 8 MHz
	 * default clock.
	 */
	private RCCService m_clRccService;
	private ParamManager m_clParameterManager;
	private String m_clIpInstanceName;
	private String m_sClockSourceName = "";
	/**
	 * Created only when the instance has parameters; the clear and test methods treat null as an
	 * empty list.
	 */
	private List<String> m_clParamInvalidNameList;
		
	public I2cManager(IP clIp, ParamManager clParameterManager)
	{	
		m_clIp = clIp;	

		m_clParameterManager = clParameterManager;
    	// The parameter list is refreshed before it is checked, so the size test sees the
    	// instance's current parameters.
    	m_clParameterManager.updateIpParameters();
        if(m_clParameterManager.getIpParameters().size() != 0)
        {    
        	m_clParamInvalidNameList = new ArrayList<String>();
        	
        	if (m_clRccService == null)
        	{
        		m_clRccService = Mcu.getMcu().getRCCService();
        	}
        	
        	if(m_clIpInstanceName == null)
        	{
        		m_clIpInstanceName = m_clIp.getInstanceName();
        	}
	        
        }
	}

	public List<String> getParamInvalidList()
	{
		return(m_clParamInvalidNameList);
	}
	
	public void clearParamInvalidList()
	{		
		if(m_clParamInvalidNameList != null)
		{
			m_clParamInvalidNameList.clear();
		}
	}

	public boolean isErrorDetected()
	{
		boolean bReturn = false;
		
		if(m_clParamInvalidNameList != null)
		{
			bReturn = !m_clParamInvalidNameList.isEmpty();
		}
		
		return(bReturn);
	}

	public void verifyMaxIdleTime()
	{			
		Parameter clParameter;
		RefParameter clRefParam;
		int max;
		double frequency; 
		double periode;
		double periodeNs;
									
		//===== Mode calcul ===========================================================
		clParameter = getParameter("I2C_Speed_Mode");
    		if(clParameter == null)
    	    {
    			clParameter = getParameter("FMPI2C_Speed_Mode");
    	    }
		// Assumes TIMEOUTA_idle exists whenever a speed-mode parameter is found; it is
		// dereferenced without a check.
		RefParameter clSourceParameter = m_clIp.getParameter("TIMEOUTA_idle");
		frequency =  8 * Math.pow(10,06);
		if(clParameter != null)
		{
			clRefParam = m_clIp.getRefParameter(clSourceParameter.getName());
			if (m_clRccService != null)
			{
				frequency = m_clRccService.getClockFrequency(m_clIpInstanceName);
				periode = (1/frequency);
				// Period in ns; at 8 MHz it is 125 ns, so max becomes 125*4*4096 = 2048000.
				periodeNs=(periode*Math.pow(10,9));
				// The cast truncates toward zero: at 48 MHz, 20.833 ns × 16384 = 341333.33 becomes
				// 341333. A zero clock gives an infinite period, and the cast turns that into
				// Integer.MAX_VALUE.
				max = (int) (periodeNs*4*4096);										
				clRefParam.setMax(max);														
			}	
		}							
	}
	
/**
 * With bUpdateAfter false, both result lists are written to the parameter manager. With true,
 * nothing is written and the caller has to apply them. The list returned is the one from
 * calculTimeout; the Timing list is only applied here.
 */
public List<Parameter> clockChange(boolean bUpdateAfter)
{
    List<Parameter> clUpdateParamList = null;
    

	 clUpdateParamList = calculTiming();	
	 if (!bUpdateAfter && clUpdateParamList != null)
		{
			for(Parameter clParam : clUpdateParamList)
			{
				m_clParameterManager.setParameter(clParam);
				
			}
		}
	 clUpdateParamList = calculTimeout();	
	 if (!bUpdateAfter && clUpdateParamList != null)
		{
			for(Parameter clParam : clUpdateParamList)
			{
				m_clParameterManager.setParameter(clParam);
			}
		}
return(clUpdateParamList);

}

public List<Parameter> calculTiming()	        
{
	// Fallback clock when no RCC service is available: 8 MHz, or 8000 after the kHz scaling below.
	double dIpClockFrequency =   8 * Math.pow(10,06);
	double PrescaledClocks_I2C = 8 * Math.pow(10,03);
	Parameter clParameter;
	Parameter clParameter1;
	Parameter clParameter3;
	Parameter clParameter4;
	Parameter clParameter5;
	Parameter clParameter6;
	Parameter clParameter7;
	List<Parameter> clUpdateParam=null;
    String resultat;
    
    if (m_clRccService != null)
    {
    	dIpClockFrequency = m_clRccService.getClockFrequency(m_clIp.getInstanceName());
    }
    // The clock is passed in kHz: 16 MHz gives 16000. A zero or negative clock skips the
    // computation, and the method returns null.
    PrescaledClocks_I2C = dIpClockFrequency /Math.pow(10,03); //to get kHz

    
    
	//======= Speed mode, I2C or FMPI2C ==============================================
    clParameter = getParameter("I2C_Speed_Mode");
		if(clParameter == null)
	    {
			clParameter = getParameter("FMPI2C_Speed_Mode");
	    }
   // Once a speed mode exists, Timing, Speed, the rise and fall times, the coefficient and the
   // analog filter are all assumed present and are used without null checks.
   if (clParameter != null)

   {

    if (PrescaledClocks_I2C>0)
    {
        clParameter1 = getParameter("Timing");
        
        //---- Analog Filter ---------------------------------
        clParameter6 = getParameter("Analog_Filter");
        // SMBus instances have SMBusAnalogFilter in place of Analog_Filter; its string value is
        // passed on as it stands.
        if (clParameter6 == null)
        {
		    clParameter6 = getParameter("SMBusAnalogFilter");
        }
        
        clParameter3 = getParameter("Speed");
        int speed_frequency; 
		 try
		    {      
				    // A "0b" prefix is stripped and the rest read as binary, so "0b101" gives 5.
				    // Any other text goes to Integer.decode, which takes decimal, "0x"/"#" hex and
				    // leading-zero octal, so "0x10" gives 16 and "010" gives 8.
				    if (!(clParameter3.getCurrentValue().startsWith("0b")))
		    	      {
		    	    	    speed_frequency = Integer.decode(clParameter3.getCurrentValue());
		    	      }
				    else
				      {
				    	    String value = clParameter3.getCurrentValue().substring(2);
		    	            speed_frequency = Integer.parseInt(value, 2);
				      }
		    	      
		    	    	    }
	     catch (NumberFormatException e)
	         { 
	    	 	// A failed parse in either branch falls back to the default value, which is read
	    	 	// only as plain decimal.
	    	 	speed_frequency = Integer.parseInt(clParameter3.getDefaultValue());
	    	 	
	    	 	   
	    	 }
	     
        int Rise_time_value ;
        clParameter4 = getParameter("I2C_Rise_Time");
 		if(clParameter4 == null)
 	    {
 			clParameter4 = getParameter("FMPI2C_Rise_Time");
 	    }
        
 		try
	    {
			    if (!(clParameter4.getCurrentValue().startsWith("0b")))
	    	      {
	    	    	  Rise_time_value = Integer.decode(clParameter4.getCurrentValue());
	    	      }
			   else
			      {
			    	    String value = clParameter4.getCurrentValue().substring(2);
			    	    Rise_time_value = Integer.parseInt(value, 2);
			      }
	    	    }
 	      
 	     catch (NumberFormatException e)
 	         { 
 	    	 	Rise_time_value = Integer.parseInt(clParameter4.getDefaultValue());
 	    	 }
 					    
					   
        int Fall_time_value ;
        clParameter5 = getParameter("I2C_Fall_Time");
        if(clParameter5 == null)
	    {
			clParameter5 = getParameter("FMPI2C_Fall_Time");
	    }
        
        try
	    {
			    if (!(clParameter5.getCurrentValue().startsWith("0b")))
	    	      {
	    	    	Fall_time_value = Integer.decode(clParameter5.getCurrentValue());
	    	      }
			    else
			      {
			    	    String value = clParameter5.getCurrentValue().substring(2);
		    	        Fall_time_value = Integer.parseInt(value, 2);
			      }
	    	      
	    }
  	     catch (NumberFormatException e)
  	         { 
  	    	Fall_time_value = Integer.parseInt(clParameter5.getDefaultValue());
  	    	
  	    	 }
        
        int Coeff_DF ;
        clParameter7 = getParameter("I2C_Coeff_DF");
        if (clParameter7 == null)
        {
          clParameter7 = getParameter("FMPI2C_Coeff_DF");
        	 
        }
        try
	    {
	    	// The filter coefficient has no binary form; only Integer.decode formats are accepted
	    	// before the default is used.
	    	Coeff_DF = Integer.decode(clParameter7.getCurrentValue());
	    	
	    }
	     	     catch (NumberFormatException e)
	             { 
	    	    	Coeff_DF = Integer.parseInt(clParameter7.getDefaultValue());
	    	    	 }
        
      // The speed-mode string selects the mode inside the timing computation; the frequency is the
      // kHz value from above.
      I2cTimingTraitement clI2cTraitement = new I2cTimingTraitement(clParameter.getCurrentValue(),speed_frequency,PrescaledClocks_I2C,Coeff_DF,Rise_time_value,Fall_time_value,clParameter6.getCurrentValue());
      resultat = clI2cTraitement.calculeSCLL_SCLH();				 	
      // Only Timing is changed, and the one-element list lets the caller push it to the parameter
      // manager.
      clParameter1.setCurrentValue(resultat);
      clUpdateParam= new ArrayList<Parameter>();
      clUpdateParam.add(clParameter1);
      
      
    

    }
   }
    
	return(clUpdateParam);


}

public List<Parameter> calculTimeout()	        
{
	double dIpClockFrequency = 8 * Math.pow(10,06);

    String resultat ="0x00000000";
    List<Parameter> clUpdateParam=null;
    Parameter clParameter1;
    Parameter clParameter2;
    Parameter clParameter3;
    float TIMEOUTB;
    Parameter clParameter6;
    Parameter clParameter7;
    Parameter clParameter8;
    Parameter clParameter9;
    float TIMEOUTA;
   

    if (m_clRccService != null)
    {
    	dIpClockFrequency = m_clRccService.getClockFrequency(m_clIp.getInstanceName());
    }
    // Converted to kHz as in calculTiming; a missing TEXTEN or a non-positive clock returns null.
    dIpClockFrequency = dIpClockFrequency /Math.pow(10,03);  
    
    clParameter2 = getParameter("TEXTEN");
    if ((clParameter2 != null) && (dIpClockFrequency>0))
    {
     clParameter1 = getParameter("Timeout");
     clParameter3 = getParameter("TIDLE");
     clParameter8 = getParameter("TIMEOUTB");
     clParameter8 = getParameter("TIMEOUTB_Master");
     clParameter9 = getParameter("TIMEOUTB_Slave");
     clParameter6 = getParameter("TIMEOUT_time");
     clParameter7 = getParameter("TIMEOUTA_idle");
    
     // TIMEOUT_time takes priority; TIMEOUTA_idle is read only when it is missing, and is then
     // assumed present.
     if (clParameter6 != null)
    {
    	try
    	{
    		 if (clParameter6.getCurrentValue().startsWith("0x"))
    	      {
    		      // A "0x" value is a raw 32-bit float pattern, so "0x3F800000" gives 1.0f.
    		      // Parsing as long and casting keeps the low 32 bits, so patterns with the top
    		      // bit set, such as "0xBF800000" for -1.0f, do not overflow.
    		      TIMEOUTA = Float.intBitsToFloat((int) Long.parseLong(clParameter6.getCurrentValue().substring(2),16));
    	      }
    		 else
    		     {
    		      TIMEOUTA = Float.parseFloat(clParameter6.getCurrentValue());
    		     }
    	}
    	catch(NumberFormatException e)
    	{
    		TIMEOUTA = Float.parseFloat(clParameter6.getDefaultValue());
    	}
    }
    else
    {
    	try
    	{
    	 if(clParameter7.getCurrentValue().startsWith("0x"))
	      {
		      TIMEOUTA = Float.intBitsToFloat((int) Long.parseLong(clParameter7.getCurrentValue().substring(2),16));
	      }
  		 else
  		     {
  		      TIMEOUTA = Float.parseFloat(clParameter7.getCurrentValue());
  		     }
    	}
    	catch(NumberFormatException e)
    	{
    		TIMEOUTA = Float.parseFloat(clParameter7.getDefaultValue());
    	}
    }
   // TIDLE is assumed present whenever TEXTEN is.
   String TEXTEN =clParameter2.getCurrentValue();
   String TIDLE = clParameter3.getCurrentValue();
   TIMEOUTB = 0;
   
    // The master value is used if found; the slave parameter is consulted only without it, and
    // with neither TIMEOUTB stays 0.
    if (clParameter8 != null)
    {
    	try
    	{
    	 if (clParameter8.getCurrentValue().startsWith("0x"))
    	 {
    		 
		      TIMEOUTB = Float.intBitsToFloat((int) Long.parseLong(clParameter8.getCurrentValue().substring(2),16));
	     }
    
    	 else
    	    {
    	    	TIMEOUTB = Float.parseFloat(clParameter8.getCurrentValue());
  		    }
    	}
    	 
    	 catch (NumberFormatException e){
    		 TIMEOUTB = Float.parseFloat(clParameter8.getDefaultValue());
    	 }
    }

    else
    {    
    	 // The slave value goes through the same hex-bits or decimal-float parsing, with the
    	 // default value used on failure.
    	 if ((clParameter9 != null) && !(clParameter9.getCurrentValue().startsWith("0x")))
    	 {    		
    		 try{
    		     TIMEOUTB = Float.parseFloat(clParameter9.getCurrentValue());
    		 }
    		 catch (NumberFormatException e){
        		 TIMEOUTB = Float.parseFloat(clParameter9.getDefaultValue());
        	 }		      
 		     
    	 }
    	 else
    	 {	 
    		 if ((clParameter9 != null) && clParameter9.getCurrentValue().startsWith("0x") )
    		 {
    			 try{
    		     TIMEOUTB = Float.intBitsToFloat((int) Long.parseLong(clParameter9.getCurrentValue().substring(2),16));
    			 }
    		 catch (NumberFormatException e){
        		 TIMEOUTB = Float.parseFloat(clParameter9.getDefaultValue());
        	 }		      
 		     
    		 }
    	 }
    }
    // The timeout computation gets TEXTEN and TIDLE as raw strings and the clock in kHz; its
    // result string replaces the Timeout value.
    I2cTimeoutTraitemt clI2cTraitement = new I2cTimeoutTraitemt (TEXTEN,TIDLE,dIpClockFrequency);
    resultat = clI2cTraitement.calculTimeout(TIMEOUTB,TIMEOUTA);
    
    clParameter1.setCurrentValue(resultat);
    clUpdateParam= new ArrayList<Parameter>();
    clUpdateParam.add(clParameter1);
       
           
    }
    
	return(clUpdateParam);	
}

	
	
	/**
	 * Linear search of the manager's live list on each call, so parameters reloaded by
	 * updateIpParameters are seen. It returns the first exact name match, or null.
	 */
	private Parameter getParameter(String sParameterName)
	{
		Parameter clParam = null;
		List<Parameter> clParamList = m_clParameterManager.getIpParameters();
		
		for(int iIndex = 0; (iIndex < clParamList.size()) && (clParam == null); iIndex++)
		{
			if(clParamList.get(iIndex).getName().equals(sParameterName))
			{
				clParam = clParamList.get(iIndex);
			}
		}
		
		return(clParam);
	}
}
