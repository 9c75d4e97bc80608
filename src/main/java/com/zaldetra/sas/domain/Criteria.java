/*
 * Event query criteria: key/value event criteria, sort criteria in map and list forms, slots, a
 * collector list, the raw criteria map and quick-find text, plus a query string derived from them
 * and a destruct call.
 */
package com.zaldetra.sas.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract interface Criteria
{
  public abstract void addEventCriteria(String key, Object value);

  public abstract String getEventQueryCriteria();

  public abstract void destruct();

  public abstract HashMap<String, String> getSortCriteria();

  public abstract List<Object> getListSortCriteria();

  public abstract void setListSortCriteria(List<Object> listSortCriteria);

  public abstract void setSlots(Vector<String> slots);

  public abstract List<Object> getCollectorList();

  public abstract void setCollectorList(List<Object> collectorList);

  public abstract HashMap<String, Object> getCriteriaMap();

  public abstract void setCriteriaMap(HashMap<String, Object> criteriaMap);

  public abstract void addToFindCriteria(String findText);
}
