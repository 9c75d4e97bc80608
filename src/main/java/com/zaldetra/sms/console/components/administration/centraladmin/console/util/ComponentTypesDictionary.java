/*
 * Maps integer component sub-type codes to display names. Codes fall in groups: 100 to 105 for
 * cells and their primary and secondary servers, 110 to 112, and 150 to 153 for other components.
 * Any other code gets a generic fallback name.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

//utility class for identification of
//IMO components types by sub_type
public class ComponentTypesDictionary {
	
	// BEM
	public final static int BEM_CELL = 100;
	public final static int BEM_PRIMARY_SERVER = 101;
	public final static int BEM_SECONDARY_SERVER = 102;
	// SIM	
	public final static int SIM_CELL = 103;
	public final static int SIM_PRIMARY_SERVER = 104;
	public final static int SIM_SECONDARY_SERVER = 105;
	// IMPACT
	public final static int BIP = 110;
	public final static int IXS = 111;
	public final static int PS = 112;
	
	// Other components
	public final static int BPM = 150;
	public final static int ARS = 151;
	public final static int ARS_S = 152;
	public final static int CMDB = 153;
	
	/**
	 * Looks up the code with a switch: 104 (SIM_PRIMARY_SERVER) returns its SIM primary name, and
	 * an unknown code such as 999 falls to default. The result is never null.
	 */
	public static String getNameByComponentTypeSlotSub_Type(int l_nsub_type_value){
		String l_str_reply_component_name = null;
		switch (l_nsub_type_value) {
		//BEM
		case BEM_CELL: l_str_reply_component_name = "BEM Cell"; break;
		case BEM_PRIMARY_SERVER: l_str_reply_component_name = "BEM Primary Cell"; break;
		case BEM_SECONDARY_SERVER: l_str_reply_component_name = "BEM Secondary Cell"; break;
		//SIM		
		case SIM_CELL: l_str_reply_component_name = "SIM Cell"; break;
		case SIM_PRIMARY_SERVER: l_str_reply_component_name = "SIM Primary Cell"; break;
		case SIM_SECONDARY_SERVER: l_str_reply_component_name = "SIM Secondary Cell"; break;
		//IMPACT
		case BIP: l_str_reply_component_name = "BMC Impact Portal"; break;
		case IXS: l_str_reply_component_name = "BMC Impact Server"; break;
		case PS: l_str_reply_component_name = "BMC Publishing Server"; break;
		//OTHER COMPONENTS
		case BPM: l_str_reply_component_name = "BMC Performance Manager"; break;
		case ARS: l_str_reply_component_name = "BMC Remedy Service Desk"; break;
		case ARS_S: l_str_reply_component_name = "BMC Remedy Service Desk Server"; break;
		case CMDB: l_str_reply_component_name = "BMC CMDB"; break;
		// Unlisted codes still get a displayable generic name rather than null.
		default:
			l_str_reply_component_name = "BMC Component";
		}
			return l_str_reply_component_name;
	}

}
