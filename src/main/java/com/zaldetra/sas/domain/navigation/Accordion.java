/*
 * Holds per-user navigation panel settings: a type string, owner id, console type and hidden flag,
 * plus sets of hidden and shown nodes and a list of bookmarks. The three collection getters create
 * an empty collection on first call and then return that same live object, so callers add to it
 * directly. The protected setters replace it. Node sets rely on Node equality, which compares
 * guids, so each node needs a guid before it is added.
 */
package com.zaldetra.sas.domain.navigation;

import com.zaldetra.sas.domain.ConsoleType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Accordion
{

  private int id;

  private String type;

  private String userId;

  private boolean isHidden;

  private ConsoleType consoleType;

  private Set<Node> hiddenNodes ;
 
  private Set<Node> shownNodes ;

  private List<Bookmark> bookmarks;

  /**
   * Type strings; toString returns the type as stored.
   */
  public static String COLLECTIONS = "Collections";

  public static String REMOTE_CELL = "Events";

  public static String REPORT = "Report";

  public static String VIEW = "View";

  public static String BOOKMARKS = "Bookmarks";

  public static String COMPONENT_SEARCH = "Find Components";

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public boolean isHidden() {
    return isHidden;
  }

  public void setHidden(boolean isHidden) {
    this.isHidden = isHidden;
  }

  public ConsoleType getConsoleType() {
    return consoleType;
  }

  public void setConsoleType(ConsoleType consoleType) {
    this.consoleType = consoleType;
  }

  /**
   * Creates a HashSet on first call, so a node added twice is kept once.
   */
  public Set<Node> getHiddenNodes() {
	  if ( hiddenNodes == null ) hiddenNodes = new HashSet<Node>();
	  return hiddenNodes;
  }
 
  public Set<Node> getShownNodes() {
	  if ( shownNodes == null ) shownNodes = new HashSet<Node>();
	  return shownNodes;
  }

  protected void setHiddenNodes(Set<Node> hiddenNodes) {
    this.hiddenNodes = hiddenNodes;
  }

  protected void setShownNodes(Set<Node> shownNodes) {
	    this.shownNodes = shownNodes;
  }

  protected void setBookmarks(List<Bookmark> bookmarks) {
	    this.bookmarks = bookmarks;
  }

  public List<Bookmark> getBookmarks() {
	    if ( bookmarks == null ) bookmarks = new ArrayList<Bookmark>();
	    return bookmarks;
  }
  
  public String toString() {
    return this.type;
  }
}
