/*
 * Loader over MM, CM, CU and CT plugins that, on first getInstance, returns either a
 * PluginComplex3 built on the MM plugin or the CM loader's own instance. With no IMSI, or a
 * non-CMCC operator, MM is chosen. On CMCC, a UMeng online config value keyed by the switch name
 * plus the app version code decides: "0" selects MM, and a missing or any other value selects CM.
 * When CM is chosen, it is given the MM plugin's UMeng channel id.
 */
package com.lormenia.common;

import android.app.Application;

import com.om.umeng.UMeng;
import com.lormenia.utils.LogUtils;
import com.lormenia.utils.PluginUtils;

public class PluginLoaderComplex4 implements IPluginLoader {
	private int pluginID_MM;
	private int pluginID_CM;
	private int pluginID_CU;
	private int pluginID_CT;
	private int pluginID;
	private int supportedOperators;
	private IPayPlugin instance = null;
	
	private static final String UNION4_NETWORK_SWITCH = "Swith_CM#V";
	private static final String SWITCH_VALUE_MM = "0";
	private static final String SWITCH_VALUE_AND = "1";
	private static final String TAG = "PluginLoaderComplex4";
	
	public PluginLoaderComplex4(int pluginID_mm, int pluginID_cm, int pluginID_cu,
			int pluginID_ct, int supportedOperators) {
		this.pluginID_MM = pluginID_mm;
		this.pluginID_CM = pluginID_cm;
		this.pluginID_CU = pluginID_cu;
		this.pluginID_CT = pluginID_ct;
		// The CM id is left out of the combined id, although exists still requires the CM loader.
		this.pluginID = pluginID_mm | pluginID_cu | pluginID_ct;

		this.supportedOperators = supportedOperators;
	}

	public int getPluginID() {
		return pluginID;
	};

	public int getSupportedOperators() {
		return supportedOperators;
	}

	public boolean exists() {
		IPluginLoader loader = PayManager.getPluginLoader(pluginID_MM);
		IPluginLoader loaderCU = PayManager.getPluginLoader(pluginID_CU);
		IPluginLoader loaderCT = PayManager.getPluginLoader(pluginID_CT);
		IPluginLoader loaderCM = PayManager.getPluginLoader(pluginID_CM);
		// All four loaders must exist before either branch of getInstance can run.
		return loader.exists() && loaderCU.exists() && loaderCT.exists() && loaderCM.exists();
	}

	public IPayPlugin getInstance() {
		if (instance == null && exists()){
			// The choice is made only once, on first creation; later network or config changes do
			// not alter the cached instance.
			if(Union4CurrentSelectMM()){
				instance = new PluginComplex3(pluginID_MM);
			}
			else{
				instance = PayManager.getPluginLoader(pluginID_CM).getInstance();
				// Overwrites the CM plugin's UMeng channel id with the one reported by the MM
				// plugin.
				instance.setUMengChannelID(PayManager.getPluginLoader(pluginID_MM).getInstance().getUMengChannelID());
			}
		}
		return instance;
	}

	public void install(Application application) {
		// no install
	}
	
	/**
	 * Returns true to select MM, false to select CM.
	 */
	private boolean Union4CurrentSelectMM(){
		boolean IS_CHINAMOBILE_RMM_MODE = false;
		String imsi = PluginUtils.getIMSI();
	    // When PluginUtils.IsIMSINull reports the IMSI missing, MM is chosen without looking up
	    // the operator.
	    if(PluginUtils.IsIMSINull(imsi))
	    {
	    	IS_CHINAMOBILE_RMM_MODE = true;
	    	return IS_CHINAMOBILE_RMM_MODE;
	    }
	    int network = PluginUtils.getOperatorType(imsi);
	    switch(network) {
	    // The default label sits before the CMCC case, but Java matches by value, so only non-CMCC
	    // operators land here.
	    default:
	        IS_CHINAMOBILE_RMM_MODE = true;
	        LogUtils.d(TAG, "CURRENT NETWORK IS:" + network);
	        break;
	    case Operator.OperatorCMCC:
	    	// The key is the switch name followed by the version code; for example, version code
	    	// 12 gives "Swith_CM#V12".
	    	String key = UNION4_NETWORK_SWITCH + PluginUtils.getVersionCode();
	        String networkSwith = UMeng.getConfigParams(key);
	        LogUtils.d(TAG, "======================== network switch =====" + key + " = " + networkSwith);
	        // A missing config value selects CM, the same as "1" or any unrecognised value.
	        if(networkSwith == null)
	            IS_CHINAMOBILE_RMM_MODE = false;
	        else 
	        if(networkSwith.equals(SWITCH_VALUE_MM))//网络开关等于0，走MM
	            IS_CHINAMOBILE_RMM_MODE = true;
	        else
	        if(networkSwith.equals(SWITCH_VALUE_AND))
	            IS_CHINAMOBILE_RMM_MODE = false;
	        else
	            IS_CHINAMOBILE_RMM_MODE = false;
	        break;
	    }
	    return IS_CHINAMOBILE_RMM_MODE;
	}
}
