package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Schedule with its time frames split into included and excluded lists. Both lists stay null until
 * addTimeFrame or a setter supplies them. costIn and costOut are strings and default to "0".
 */
public class ScheduleInfo implements Serializable	
{
	private String scheduleId = null;
	private String scheduleName = null;
	private String scheduleDesc = null;
	private List<TimeFrame> includedTimframes = null;
	private List<TimeFrame> excludedTimframes = null;
	private String componentPriorityIn;
	private String componentPriorityOut;
	private String costIn = "0";
	private String costOut = "0";
	private String propagatesPriority = null;
	
	/**
	 * Inner, non-static class: each TimeFrame needs an enclosing ScheduleInfo to be created.
	 * Serializing a TimeFrame also serializes that enclosing ScheduleInfo.
	 */
	public class TimeFrame implements Serializable
	{
		private String id;
		private String name;
		private String included;
		
		private static final String EMPTY_STRING = "";

		TimeFrame()
		{

		}

		/**
		 * Leaves name null and sets included to the empty string.
		 */
		TimeFrame( String id )
		{
			this(id, EMPTY_STRING);
		}

		public TimeFrame( String id, String included ) 
		{
			this.id = id;
			this.included = included;
		}

		public TimeFrame( String id, String name, String included ) 
		{
			this.id = id;
			this.included = included;
			this.name = name;
		}

		public String getId()
		{
			return id;
		}

		public String getIncluded()
		{
			return included;
		}

		public void setIncluded(String included)
		{
			this.included = included;
		}

		/**
		 * @return the name
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * @param name the name to set
		 */
		public void setName(String name)
		{
			this.name = name;
		}
		
		/**
		 * Returns name, which is null for frames made without one.
		 */
		@Override
		public String toString()
		{
			return name;
		}
		
	}
	/**
	 * @return the scheduleId
	 */
	public String getScheduleId()
	{
		return scheduleId;
	}

	/**
	 * @param scheduleId the scheduleId to set
	 */
	public void setScheduleId(String scheduleId)
	{
		this.scheduleId = scheduleId;
	}

	/**
	 * @return the includedTimframes
	 */
	public List<TimeFrame> getIncludedTimframes()
	{
		return includedTimframes;
	}

	/**
	 * @param includedTimframes the includedTimframes to set
	 */
	public void setIncludedTimframes(List<TimeFrame> includedTimframes)
	{
		this.includedTimframes = includedTimframes;
	}

	/**
	 * @return the excludedTimframes
	 */
	public List<TimeFrame> getExcludedTimframes()
	{
		return excludedTimframes;
	}

	/**
	 * @param excludedTimframes the excludedTimframes to set
	 */
	public void setExcludedTimframes(List<TimeFrame> excludedTimframes)
	{
		this.excludedTimframes = excludedTimframes;
	}

	/**
	 * @return the componentPriorityIn
	 */
	public String getComponentPriorityIn()
	{
		return componentPriorityIn;
	}

	/**
	 * @param componentPriorityIn the componentPriorityIn to set
	 */
	public void setComponentPriorityIn(String componentPriorityIn)
	{
		this.componentPriorityIn = componentPriorityIn;
	}

	/**
	 * @return the componentPriorityOut
	 */
	public String getComponentPriorityOut()
	{
		return componentPriorityOut;
	}

	/**
	 * @param componentPriorityOut the componentPriorityOut to set
	 */
	public void setComponentPriorityOut(String componentPriorityOut)
	{
		this.componentPriorityOut = componentPriorityOut;
	}

	/**
	 * @return the costIn
	 */
	public String getCostIn()
	{
		return costIn;
	}

	/**
	 * @param costIn the costIn to set
	 */
	public void setCostIn(String costIn)
	{
		this.costIn = costIn;
	}

	/**
	 * @return the costOut
	 */
	public String getCostOut()
	{
		return costOut;
	}

	/**
	 * @param costOut the costOut to set
	 */
	public void setCostOut(String costOut)
	{
		this.costOut = costOut;
	}

	/**
	 * @return the scheduleName
	 */
	public String getScheduleName()
	{
		return scheduleName;
	}

	/**
	 * @param scheduleName the scheduleName to set
	 */
	public void setScheduleName(String scheduleName)
	{
		this.scheduleName = scheduleName;
	}

	/**
	 * @return the scheduleDesc
	 */
	public String getScheduleDesc()
	{
		return scheduleDesc;
	}

	/**
	 * @param scheduleDesc the scheduleDesc to set
	 */
	public void setScheduleDesc(String scheduleDesc)
	{
		this.scheduleDesc = scheduleDesc;
	}

	/**
	 * included must not be null. Any value other than "YES" (any case) goes to the excluded list;
	 * for example, "no", "" or "Y" are all excluded. Each list is created as a LinkedList on first
	 * use.
	 */
	public void addTimeFrame(String id, String name,
			String included)
	{
		TimeFrame tf = new TimeFrame( id,  name,  included);
		
		if( included.equalsIgnoreCase( "YES" ))
		{
			if( null == this.includedTimframes )
				this.includedTimframes = new LinkedList<TimeFrame>();
			
			this.includedTimframes.add( tf );
		}
		else
		{
			if( null == this.excludedTimframes  )
				this.excludedTimframes = new LinkedList<TimeFrame>();
			
			this.excludedTimframes.add( tf );
		}
			
		
	}

	/**
	 * @return the propagatesPriority
	 */
	public String getPropagatesPriority()
	{
		return propagatesPriority;
	}

	/**
	 * @param propagatesPriority the propagatesPriority to set
	 */
	public void setPropagatesPriority(String propagatesPriority)
	{
		this.propagatesPriority = propagatesPriority;
	}
}
