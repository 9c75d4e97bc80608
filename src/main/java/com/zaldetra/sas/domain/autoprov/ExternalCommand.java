/*
 * Describes a script or executable to run, with an optional undo file and single-user, reboot and
 * failure modes. Setting the command file also parses a caret marker: the marker is stripped from
 * the stored path and recorded as a flag that isAddExternalCommandToStart reports. isCommandExist
 * tells whether either file path was given. Mode fields left at their defaults are omitted when
 * serialized.
 */
package com.zaldetra.sas.domain.autoprov;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Contains an external command that could be a
 * script or executable that is triggered.
 * 
 */

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ExternalCommand extends BaseObject{
	
	private static final long serialVersionUID = 1L;
	
	private String commandFile;
	private String undoCommandFile;
	/**
	 * These three defaults are what NON_DEFAULT compares against on the getters, so modes that
	 * were never changed are left out of the output.
	 */
	private SingleUserMode singleUserMode = SingleUserMode.NotRequired;
	private  RebootMode rebootMode = RebootMode.NotRequired;
	private ActionOnFailure actionOnFailure = ActionOnFailure.Ignore;
	
	private boolean isAddExternalCommandToStart = false;
	
	private final char CARET = '^';
	private final char SLASH = '/';
	private final char BACKSLASH = '\\';
	
	public ExternalCommand(){
	}
	
	public String getCommandFile() {
		return commandFile;
	}
	@JsonProperty("CommandFile")
	public void setCommandFile(String commandFile) {
		// Only the last caret is examined, and a null argument throws NullPointerException here.
		// Worked cases: "^setup.sh" has the caret at 0 and becomes "setup.sh" with the flag set.
		// "bin/^run.sh" has it at 4, right after a slash, and becomes "bin/run.sh". "a^b" keeps
		// its caret and leaves the flag untouched.
		int pos = commandFile.lastIndexOf(CARET);
		if (pos == 0){//first char is ^
			setCommandFileAndPosition(commandFile, pos);
        }else if (pos > 0 && 
        	(commandFile.charAt(pos-1) == SLASH || commandFile.charAt(pos-1) == BACKSLASH)){
        	setCommandFileAndPosition(commandFile, pos);
        }else{
			this.commandFile = commandFile;
		}
	}
	
	private void setCommandFileAndPosition(String commandFile, int pos) {
		StringBuilder fileName = new StringBuilder();
		fileName.append(commandFile);
		// Removes only the marker character at pos and leaves the rest of the path intact.
		fileName.deleteCharAt(pos);
		this.commandFile = fileName.toString();
		isAddExternalCommandToStart = true;
	}
	
	public String getUndoCommandFile() {
		return undoCommandFile;
	}
	@JsonProperty("UndoCommandFile")
	public void setUndoCommandFile(String undoCommandFile) {
		this.undoCommandFile = undoCommandFile;
	}
	
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public SingleUserMode getSingleUserMode() {
		return singleUserMode;
	}
	@JsonProperty("SingleUserMode")
	public void setSingleUserMode(SingleUserMode singleUserMode) {
		this.singleUserMode = singleUserMode;
	}
	
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public RebootMode getRebootMode() {
		return rebootMode;
	}
	@JsonProperty("RebootMode")
	public void setRebootMode(RebootMode rebootMode) {
		this.rebootMode = rebootMode;
	}
	
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public ActionOnFailure getActionOnFailure() {
		return actionOnFailure;
	}
	@JsonProperty("ActionOnFailure")
	public void setActionOnFailure(ActionOnFailure actionOnFailure) {
		this.actionOnFailure = actionOnFailure;
	}
	
	/**
	 * set of single user values
	 */
	public enum SingleUserMode{
		NotRequired,
		RevertTo,
		RebootAs
	}
	
	/**
	 * set of reboot modes
	 */
	public enum RebootMode{
		NotRequired,
		AfterDeploy,
		AfterDeployWithReconfiguration,
		OutOfBand,
		AtJobEnd,
		AtJobEndWithReconfiguration
	}
	
	/**
	 * @return is commandFile/undoCommandFile exists
	 */
	@JsonIgnore
	public boolean isCommandExist() {
		// Returns true when either the command file or the undo file is a non-empty string. If
		// both are null or empty, it returns false.
		if ((commandFile != null && commandFile.length() > 0) || 
				(undoCommandFile != null && undoCommandFile.length() > 0)){
			return true;
		}
		return false;
	}
	
	/**
	 * @return is to add external command to start of install/uninstall command 
	 */
	@JsonIgnore
	public boolean isAddExternalCommandToStart() {
		return isAddExternalCommandToStart;
	}
	
}
