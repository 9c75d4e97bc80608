/*
 * Mutable record of one job run's change against a server: job name, type and status, run start
 * and end times, the acting user and role, the template part touched, and change details. Every
 * field is filled in through setters after construction. compareTo orders records by run end time
 * alone.
 */
package com.zaldetra.sas.domain.bladelogic;

public class BladeLogicChangeRecord
{
    /**
     * Fields have package access, so classes in this package, compareTo included, can read them
     * directly without the getters.
     */
    String mServerName;
    String mJobName;
    /**
     * Run times are boxed Doubles and stay null until set, and compareTo only compares when both
     * end times are present.
     */
    Double mJobRunStartTime;
    Double mJobRunEndTime;
    String mJobType;
    String mJobRunStatus;
    String mUser;
    String mRole;
    String mTemplatePartName;
    String mTemplatePartType;
    /**
     * Kept as text rather than a boolean, so callers compare its string value; it is null until
     * set.
     */
    String mIsExternalChanges;
    /**
     * Primitive int, so an unset count reads as 0, not null.
     */
    int mTotalChangesCount;
    String mAssetItem;
    String mDiffDetail;
    
    public String getAssetItem()
    {
        return mAssetItem;
    }
    
    public void setAssetItem( String assetItem )
    {
        this.mAssetItem = assetItem;
    }
    
    public String getDiffDetail()
    {
        return mDiffDetail;
    }
    
    public void setDiffDetail( String diffDetail )
    {
        this.mDiffDetail = diffDetail;
    }
    public String getIsExternalChanges()
    {
        return mIsExternalChanges;
    }
    
    public void setIsExternalChanges( String isExternalChanges )
    {
        mIsExternalChanges = isExternalChanges;
    }
    public String getJobName()
    {
        return mJobName;
    }
    
    public void setJobName( String jobName )
    {
        mJobName = jobName;
    }
    
    public Double getJobRunEndTime()
    {
        return mJobRunEndTime;
    }
    
    public void setJobRunEndTime( Double jobRunEndTime )
    {
        mJobRunEndTime = jobRunEndTime;
    }
    
    public Double getJobRunStartTime()
    {
        return mJobRunStartTime;
    }
    
    public void setJobRunStartTime( Double jobRunStartTime )
    {
        mJobRunStartTime = jobRunStartTime;
    }
    
    public String getJobRunStatus()
    {
        return mJobRunStatus;
    }
    
    public void setJobRunStatus( String jobRunStatus )
    {
        mJobRunStatus = jobRunStatus;
    }
    
    public String getJobType()
    {
        return mJobType;
    }
    
    public void setJobType( String jobType )
    {
        mJobType = jobType;
    }
    
    public String getRole()
    {
        return mRole;
    }
    
    public void setRole( String role )
    {
        mRole = role;
    }
    
    public String getServerName()
    {
        return mServerName;
    }
    
    public void setServerName( String serverName )
    {
        mServerName = serverName;
    }
    
    public String getTemplatePartName()
    {
        return mTemplatePartName;
    }
    
    public void setTemplatePartName( String templatePartName )
    {
        mTemplatePartName = templatePartName;
    }
    
    public String getTemplatePartType()
    {
        return mTemplatePartType;
    }
    
    public void setTemplatePartType( String templatePartType )
    {
        mTemplatePartType = templatePartType;
    }
    
    public int getTotalChangesCount()
    {
        return mTotalChangesCount;
    }
    
    public void setTotalChangesCount( int totalChangesCount )
    {
        mTotalChangesCount = totalChangesCount;
    }
    
    public String getUser()
    {
        return mUser;
    }
    
    public void setUser( String user )
    {
        mUser = user;
    }
    /**
     * Compares end times through Double.compareTo. End times 5.0 and 7.0 give a negative result,
     * 7.0 and 5.0 a positive one, and equal times give 0. Double.compareTo ranks NaN above every
     * other value and 0.0 above -0.0. If either end time is null, or obj is not a
     * BladeLogicChangeRecord, it returns 1 without comparing anything.
     */
    public int compareTo( Object obj )
    {
        if( obj instanceof BladeLogicChangeRecord )
        {
            BladeLogicChangeRecord castObject = ( BladeLogicChangeRecord )obj;
            if( ( mJobRunEndTime == null ) || ( castObject.mJobRunEndTime == null ) )
            {
                return 1;
            }
            else
            {
                return mJobRunEndTime.compareTo( castObject.mJobRunEndTime );
            }
        }
        else
        {
            return 1;
        }
    }
}
